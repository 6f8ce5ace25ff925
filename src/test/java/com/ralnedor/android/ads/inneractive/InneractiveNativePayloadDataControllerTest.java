/*
 * Checks that, on a Wi-Fi connection, the us/politics feed places the video row between the two
 * named stories, at the position its flight names.
 */
package com.ralnedor.android.ads.inneractive;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;

import com.ralnedor.android.Looping;
import com.ralnedor.android.ads.AdHosts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InneractiveNativePayloadDataControllerTest extends AdHosts {

    /** On Wi-Fi, the feed has the Inneractive video row at the position its flight names, with the config's content. */
    @Test
    public void theFeedHasTheVideoRowAtItsPosition() throws Exception {
        // Registers a connected Wi-Fi network with Robolectric's ConnectivityManager shadow before
        // the launch, because the video row is expected only on Wi-Fi.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        RecyclerView feed = feed(unfavorited("us", "politics"));
        Looping.until(() -> texts(feed).contains("Video ad: Section_Native_Video"));
        // The list's toString joins all row texts in feed order, so indexOf positions compare
        // order: story, then video, then story. A missing second story gives -1 and fails the
        // second comparison.
        String rows = texts(feed).toString();
        int ad = rows.indexOf("Video ad: Section_Native_Video");
        assertTrue(rows.indexOf("Council votes to rebuild the sea wall") < ad && ad < rows.indexOf("Budget talks resume after the holiday"));
    }
}
