/*
 * Sets a series of Wi-Fi states on the connectivity manager's shadow, broadcasting
 * CONNECTIVITY_ACTION after each, and records what a registered listener hears. The expected list
 * shows that only changes are reported. The first CONNECTED brings nothing, so connected is
 * already the state held. The second DISCONNECTED repeats the first and also brings nothing.
 */
package com.ralnedor.android.network;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {

    @Test
    public void tellsItsListenersWhenTheConnectionComesAndGoes() {
        List<String> heard = new ArrayList<>();
        NetworkChangeReceiver.NetworkChangeListener listener = new NetworkChangeReceiver.NetworkChangeListener() {
            @Override
            public void onNetworkAvailable() {
                heard.add("available");
            }

            @Override
            public void onNoNetwork() {
                heard.add("none");
            }
        };
        // Listeners are kept statically, so removing this one at the end stops it from hearing
        // later tests.
        NetworkChangeReceiver.addNetworkChangeListener(listener);
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo.State state : new NetworkInfo.State[]{NetworkInfo.State.CONNECTED, NetworkInfo.State.DISCONNECTED,
                NetworkInfo.State.DISCONNECTED, NetworkInfo.State.CONNECTED}) {
            // The DetailedState is looked up by the State's name; CONNECTED and DISCONNECTED exist
            // in both enums.
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(state.name()),
                    ConnectivityManager.TYPE_WIFI, 0, true, state));
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // Runs the main looper so the broadcast reaches the receiver before the next state is
            // set.
            ShadowLooper.idleMainLooper();
        }
        NetworkChangeReceiver.removeNetworkChangeListener(listener);
        assertEquals(Arrays.asList("none", "available"), heard);
    }
}
