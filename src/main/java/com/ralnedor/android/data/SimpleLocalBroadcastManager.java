/*
 * Routes intents to receivers by action. mActions maps each action to its receiver records.
 * broadcastIntent copies that list while holding the mReceivers lock, then calls each receiver
 * with the app-wide context after releasing it.
 */
package com.ralnedor.android.data;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import com.fuzz.android.common.GlobalContext;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A LocalBroadcastManager without a Context, one per DataController. DataController registers and
 * deregisters receivers in the maps; broadcastIntent delivers at once, on the calling thread, to
 * every receiver registered for the intent's action.
 */
public final class SimpleLocalBroadcastManager {
    public final HashMap<BroadcastReceiver, ArrayList<IntentFilter>> mReceivers = new HashMap<>();
    public final HashMap<String, ArrayList<ReceiverRecord>> mActions = new HashMap<>();

    public void broadcastIntent(final Intent intent) {
        final ArrayList<ReceiverRecord> records;
        synchronized (mReceivers) {
            // Only the action is matched; the record's filter is not consulted. An action with no
            // receivers gives an empty list, so nothing is delivered.
            final ArrayList<ReceiverRecord> registered = mActions.get(intent.getAction());
            // A copy, so a receiver may deregister while the intent is delivered.
            records = registered == null ? new ArrayList<ReceiverRecord>() : new ArrayList<>(registered);
        }
        for (ReceiverRecord record : records) {
            record.receiver.onReceive(GlobalContext.getContext(), intent);
        }
    }

    /**
     * One receiver paired with a filter; the mActions lists hold these.
     */
    static final class ReceiverRecord {
        final IntentFilter filter;
        final BroadcastReceiver receiver;

        ReceiverRecord(final IntentFilter filter, final BroadcastReceiver receiver) {
            this.filter = filter;
            this.receiver = receiver;
        }
    }
}
