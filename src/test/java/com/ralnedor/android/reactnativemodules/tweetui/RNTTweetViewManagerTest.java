/*
 * Shows an RNTTweetView for tweet id 20 where no Twitter service is available. It checks that the
 * view reports a single onLoadFailure event carrying the error text and zeroed numbers, and leaves
 * its tweet wrapper empty.
 */
package com.ralnedor.android.reactnativemodules.tweetui;

import android.view.ViewGroup;

import com.facebook.react.bridge.JavaOnlyMap;
import com.ralnedor.android.MainApplication;
import com.ralnedor.android.R;
import com.ralnedor.android.RnHost;
import com.ralnedor.android.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(Start.WithProviders.class)
@Config(application = MainApplication.class)
public class RNTTweetViewManagerTest {
    @Test
    public void reportsATweetThatTwitterKitCannotLoad() {
        RnHost rn = new RnHost();
        RNTTweetView view = rn.shown("RNTTweetView", 4, JavaOnlyMap.of("id", "20"));

        // Numbers cross the bridge as doubles, hence the 0.0 values. The leading 4 is the view tag
        // given to shown.
        assertEquals(List.of("4 onLoadFailure {errorMessage=Tweet 20 can't be loaded: no Twitter service, errorCode=0.0, "
                + "statusCode=0.0, height=0.0}"), rn.sent);
        assertEquals(0, ((ViewGroup) view.findViewById(R.id.tweet_wrapper)).getChildCount());
    }
}
