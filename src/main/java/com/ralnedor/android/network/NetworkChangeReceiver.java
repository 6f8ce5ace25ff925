package com.ralnedor.android.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fuzz.android.util.FZLog;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A {@link android.content.BroadcastReceiver} that tracks connectivity changes and
 * notifies the registered {@link NetworkChangeListener}s whenever the connection
 * state switches between connected and disconnected.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * Static, so every receiver instance shares one listener list. Iteration works on a snapshot,
     * so a listener may add or remove listeners during a callback without a
     * ConcurrentModificationException. Adding the same listener twice notifies it twice. A null
     * entry is kept and skipped when notifying.
     */
    private static final CopyOnWriteArrayList<NetworkChangeListener> networkChangeListenerSet =
            new CopyOnWriteArrayList<>();

    /**
     * Static, so the last known state carries over between broadcasts even when a new receiver
     * instance handles each one. It starts as UNKNOWN so the first reading only initializes it.
     */
    private static int state = State.UNKNOWN;

    /**
     * State - the possible states of the
     * network connection.
     */
    static final class State {

        private State() {}

        public static final int UNKNOWN = 1;

        public static final int CONNECTED = 2;

        public static final int DISCONNECTED = 3;

        /**
         * getState -
         * Maps the user's current network connection to a state.
         *
         * @param hasConnectivity -
         *                        true | false, does the user have connectivity.
         * @return State.
         */
        public static int getState(final boolean hasConnectivity) {
            return hasConnectivity ? CONNECTED : DISCONNECTED;
        }
    }

    /**
     * Reads the current state of the active network and, if it changed
     * since the last known state, notifies the listeners accordingly.
     * The first state seen only initializes the known state.
     *
     * @param context -
     *                The {@link android.content.Context}
     *                for resources.
     * @param intent -
     *               {@link android.content.Intent}
     */
    @Override
    public void onReceive(final Context context,
                          final Intent intent) {
        boolean hasStateChanged = false;
        if (null != context) {
            try {
                final ConnectivityManager connectivityManager =
                        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

                // When no network is active, the reading counts as DISCONNECTED.
                if (null != connectivityManager) {
                    final NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                    // A network that is still connecting already counts as CONNECTED.
                    final int conectivityState =
                            State.getState(null != info && info.isConnectedOrConnecting());

                    // Leaving UNKNOWN only records the reading. Only a later switch between
                    // CONNECTED and DISCONNECTED sets hasStateChanged.
                    switch(state) {

                        case State.CONNECTED:
                        case State.DISCONNECTED:
                            if (state != conectivityState) {
                                state = conectivityState;
                                hasStateChanged = true;
                            }
                            break;
                        default:
                            state = conectivityState;
                            break;
                    }

                    if (hasStateChanged) {

                        FZLog.d(NetworkChangeReceiver.class.getSimpleName(),
                                "Broadcasting connectivity change");

                        for (final NetworkChangeListener networkChangeListener: networkChangeListenerSet) {
                            if (null != networkChangeListener) {
                                // State can only be CONNECTED or DISCONNECTED here, because
                                // hasStateChanged is set only in those branches.
                                switch(state) {
                                    case State.CONNECTED:
                                        networkChangeListener.onNetworkAvailable();
                                        break;
                                    case State.DISCONNECTED:
                                        networkChangeListener.onNoNetwork();
                                        break;
                                }
                            }
                        }
                    }
                }
            } catch (final NullPointerException e) {
                FZLog.throwable(NetworkChangeListener.class.getSimpleName(), e);
            }
        }
    }

    /**
     * NetworkChangeListener -
     * An interface that is implemented by any class
     * that cares about network connectivity changing.
     */
    public interface NetworkChangeListener {

        /**
         * onNetworkAvailable -
         * Callback that notifies all classes waiting for network connectivity
         * restored.
         */
        void onNetworkAvailable();

        /**
         * onNoNetwork -
         * Callback that notifies all classes
         * when network connectivy has been severed.
         */
        void onNoNetwork();

    }

    /**
     * addNetworkChangeListener()
     *
     * @param networkChangeListener -
     *                extends NetworkChangeListener
     */
    public static void addNetworkChangeListener(NetworkChangeListener networkChangeListener) {
        networkChangeListenerSet.add(networkChangeListener);
    }

    /**
     * removeNetworkChangeListener()
     *
     * @param networkChangeListener - an instance of the incoming listener
     */
    public static void removeNetworkChangeListener(NetworkChangeListener networkChangeListener) {
        networkChangeListenerSet.remove(networkChangeListener);
    }

}
