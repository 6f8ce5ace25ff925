package com.ralnedor.android.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.fuzz.android.util.FZLog;
import com.ralnedor.android.utils.SerializationUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Base for a named data source that registers itself. It keeps the latest response in an optional
 * IDataStore, loads through a DataFetcher, and broadcasts every State change to receivers
 * registered on this controller's own local broadcast manager.
 */
public abstract class DataController<TResponse extends Serializable>
{
    private static final String EXTRA_STATE_CHANGED = "DataController:DataStateChanged";

    private IDataStore<TResponse> dataStore;
    private IntentFilter intentFilter;

    protected DataFetcher<TResponse> fetcher;
    protected int backedUpFailureOrEmptyCountThreshold;
    private int failureOrEmptyCount = 0;
    private String STORED_DATA_KEY;
    public String uniqueName;

    private IRefreshStrategy refreshStrategy = null;
    private State state = State.NONE;

    private DataResponseError responseError;
    SimpleLocalBroadcastManager localBroadcastManager;

    public DataController(final Context context, final String uniqueName, final boolean isABackedUpDataController)
    {
        this.uniqueName = uniqueName;
        localBroadcastManager = new SimpleLocalBroadcastManager();

        // The constructor registers the controller under uniqueName, so a later controller with
        // the same name replaces this one in the manager's map.
        DataControllerManager.registerDataController(this);
        // A backed-up controller needs two failure or empty reports per request before FAILURE or
        // EMPTY is broadcast; any other controller needs one.
        backedUpFailureOrEmptyCountThreshold = isABackedUpDataController ? 2 : 1;
        // This call runs from the base constructor, so an override runs before the subclass's own
        // field initializers and must not rely on them.
        STORED_DATA_KEY = overrideInstanceDataKey();
    }

    /**
     * Bundle key used by onSaveInstanceState; every controller that does not override it shares
     * the same key.
     */
    protected String overrideInstanceDataKey()
    {
        return "DEFAULT_STORED_DATA_KEY";
    }

    public void init(final Context context) {}
    public void setDataStore(IDataStore<TResponse> dataStore)
    {
        this.dataStore = dataStore;
    }

    public void setRefreshStrategy(IRefreshStrategy strategy)
    {
        this.refreshStrategy = strategy;
    }

    /**
     * Returns the stored data at once, which may be null. If no load is running and the refresh
     * strategy allows it, an async fetch also starts, and its result arrives later by broadcast.
     */
    public TResponse requestData()
    {
        final TResponse toReturn = getStoredData();
        // Skipping the fetch while LOADING keeps at most one fetch started per load.
        if (!state.equals(State.LOADING) && shouldRefresh())
        {
            onPreLoad();
            setState(State.LOADING);
            requestDataAsync();
        }
        return toReturn;
    }

    /**
     * Same as requestData but ignores the refresh strategy; it still does nothing while LOADING.
     */
    public void forceRequestData()
    {
        if (!state.equals(State.LOADING))
        {
            onPreLoad();
            setState(State.LOADING);
            requestDataAsync();
        }
    }

    public String getUniqueName()
    {
        return uniqueName;
    }

    public TResponse getStoredData()
    {
        return getDataStore() != null ? getDataStore().get() : null;
    }

    /**
     * The cast is unchecked, so a wrong Store type fails with ClassCastException at the caller.
     */
    public <Store extends IDataStore<TResponse>> Store getDataStore()
    {
        return (Store) dataStore;
    }

    public boolean hasStoredData()
    {
        return !isEmpty(getStoredData());
    }

    public boolean shouldRefresh()
    {
        // With no strategy set, every request refreshes.
        return refreshStrategy == null || refreshStrategy.shouldRefresh();
    }

    /**
     * @return The error resulting from the last failed data refresh action, or null if no errors.
     */
    public DataResponseError getResponseError()
    {
        return responseError;
    }

    public final void requestDataAsync()
    {
        // The count is reset before the fetch, so the threshold only counts reports for this
        // request.
        resetFailureCount();
        if (getDataFetcher() != null)
        {
            getDataFetcher().call();
        }
    }

    /**
     * Registers a receiver for this controller's broadcasts.
     */
    public void registerForBroadcasts(final BroadcastReceiver observer)
    {
        final SimpleLocalBroadcastManager manager = localBroadcastManager;
        final IntentFilter filter = getIntentFilter();
        // Registration follows the LocalBroadcastManager pattern: the filter is recorded under the
        // observer, and a ReceiverRecord under each action, all while holding the mReceivers lock.
        // Registering the same observer twice adds a second record.
        synchronized (manager.mReceivers)
        {
            final SimpleLocalBroadcastManager.ReceiverRecord record = new SimpleLocalBroadcastManager.ReceiverRecord(filter, observer);
            ArrayList<IntentFilter> filters = manager.mReceivers.get(observer);
            if (filters == null)
            {
                filters = new ArrayList<>(1);
                manager.mReceivers.put(observer, filters);
            }
            filters.add(filter);
            for (int i = 0; i < filter.countActions(); i++)
            {
                final String action = filter.getAction(i);
                ArrayList<SimpleLocalBroadcastManager.ReceiverRecord> records = manager.mActions.get(action);
                if (records == null)
                {
                    records = new ArrayList<>(1);
                    manager.mActions.put(action, records);
                }
                records.add(record);
            }
        }
    }

    public void deregisterForBroadcasts(final BroadcastReceiver observer)
    {
        final SimpleLocalBroadcastManager manager = localBroadcastManager;
        synchronized (manager.mReceivers)
        {
            // The observer's entry is removed first, so a repeated deregister finds nothing and
            // returns.
            final ArrayList<IntentFilter> filters = manager.mReceivers.remove(observer);
            if (filters != null)
            {
                for (int i = 0; i < filters.size(); i++)
                {
                    final IntentFilter filter = filters.get(i);
                    for (int actionIndex = 0; actionIndex < filter.countActions(); actionIndex++)
                    {
                        final String action = filter.getAction(actionIndex);
                        final ArrayList<SimpleLocalBroadcastManager.ReceiverRecord> records = manager.mActions.get(action);
                        if (records != null)
                        {
                            for (int recordIndex = 0; recordIndex < records.size(); recordIndex++)
                            {
                                if (records.get(recordIndex).receiver == observer)
                                {
                                    records.remove(recordIndex);
                                    // Step back after a removal so the element shifted into this
                                    // slot is also checked.
                                    recordIndex--;
                                }
                            }
                            // Actions left without receivers are removed, so mActions only holds
                            // actions that still have receivers.
                            if (records.size() <= 0)
                            {
                                manager.mActions.remove(action);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears the data and broadcasts NONE to remaining receivers, then leaves the manager;
     * getDataControllerByName returns null for it afterwards.
     */
    public void close()
    {
        clearStoredData();
        setState(State.NONE);
        DataControllerManager.unregisterDataController(this);
    }

    public void clearStoredData()
    {
        if (getDataStore() != null)
            getDataStore().clear();
    }

    public boolean shouldClose()
    {
        // True once no receiver is registered.
        final boolean shouldClose = localBroadcastManager.mReceivers.isEmpty();
        return shouldClose;
    }

    /**
     * Returns true if the received intent is indicative of a data state change
     *
     * @param receivedIntent - the intent that given by onReceiver(Context context, Intent receivedIntent) of a BroadcastReceiver
     * @return true if intent indicates data state change
     */
    public boolean isStateChanged(Intent receivedIntent)
    {
        // The extra key carries uniqueName, so an intent from another controller with the same
        // action string does not count as a change here.
        final boolean stateDiff = receivedIntent.hasExtra(getKeyForIntent(EXTRA_STATE_CHANGED));
        return stateDiff;
    }

    /**
     * Returns the state of the data controller that is held by the received intent.  Typically used along with isStateChanged(Intent receivedIntent)
     *
     * @param receivedIntent - BroadcastReceiver's format
     * @return the state of the data controller as received by the intent
     */
    public State getState(Intent receivedIntent)
    {
        return (State) receivedIntent.getSerializableExtra(getKeyForIntent(EXTRA_STATE_CHANGED));
    }

    /**
     * Convenience method clients can call to access the active refresh strategy
     */
    public <Strategy extends IRefreshStrategy> Strategy getRefreshStrategy()
    {
        return (Strategy) refreshStrategy;
    }

    protected IntentFilter getIntentFilter()
    {
        // The filter is created once and reused, so every registration uses the same actions.
        if (intentFilter == null)
        {
            intentFilter = createBroadcastIntentFilter();
        }

        return intentFilter;
    }

    /**
     * @param data - data to store
     */
    public void storeResponseData(TResponse data)
    {
        if (getDataStore() != null)
            getDataStore().store(data);
    }

    public void storeError(DataResponseError error)
    {
        this.responseError = error;
    }

    protected IntentFilter createBroadcastIntentFilter()
    {
        final IntentFilter toReturn = new IntentFilter(getIntentFilterString());
        return toReturn;
    }

    protected abstract DataFetcher<TResponse> createDataFetcher();

    public abstract boolean isEmpty(TResponse response);

    protected abstract String getIntentFilterString();

    /**
     * Every call broadcasts, even when the state is unchanged. Any state other than FAILURE clears
     * the stored error.
     */
    public synchronized void setState(State state)
    {
        this.state = state;

        if (!state.equals(State.FAILURE))
        {
            responseError = null;
        }

        broadcastStateChanged(state);
    }

    public void onPreLoad() {}


    public State getCurrentState()
    {
        return state;
    }

    protected void broadcastStateChanged(final State state)
    {
        synchronized (this)
        {
            // The action is getIntentFilterString(), which matches the filter receivers registered
            // with.
            final Intent intent = new Intent(getIntentFilterString());
            intent.putExtra(getKeyForIntent(EXTRA_STATE_CHANGED), state);
            configureIntentForStateChanged(state, intent);
            localBroadcastManager.broadcastIntent(intent);
        }
    }

    public synchronized void broadcastIntent(Intent intent)
    {
        localBroadcastManager.broadcastIntent(intent);
    }


    /**
     * Stores the error and broadcasts the FAILURE state once the failure/empty count reaches the threshold.
     *
     * @param error
     */
    protected void onFailure(final DataResponseError error)
    {
        // The error is stored even below the threshold, so getResponseError returns it before
        // FAILURE is broadcast.
        storeError(error);
        if (shouldProcessOnFailure())
        {
            setState(State.FAILURE);
        }

        FZLog.d(DataController.class.getSimpleName(), uniqueName + " - isFailure(), failureOrEmptyCount: " + failureOrEmptyCount);
    }

    /**
     * Broadcasts the EMPTY state once the failure/empty count reaches the threshold.
     */
    public void onEmpty()
    {
        if (shouldProcessOnEmpty())
        {
            setState(State.EMPTY);
        }

        FZLog.d(DataController.class.getSimpleName(), uniqueName + " - isEmpty(), failureOrEmptyCount: " + failureOrEmptyCount);
    }

    /**
     * Stores the data and broadcasts SUCCESS, or EMPTY when the data is empty: an answer is final,
     * as no second report follows it (a network answer cancels the database read).
     */
    protected void onSuccess(TResponse data)
    {
        // Data goes to the store even when it is null or empty.
        storeResponseData(data);
        if (data == null || isEmpty(data))
        {
            setState(State.EMPTY);
        }
        else
        {
            FZLog.d(DataController.class.getSimpleName(), uniqueName + " - isSuccess(), failureOrEmptyCount: " + failureOrEmptyCount);
            setState(State.SUCCESS);
        }
    }

    /**
     * Hook for subclasses to add extras to the state-changed broadcast.
     *
     * @param state
     * @param intent
     */
    protected void configureIntentForStateChanged(final State state, final Intent intent)
    {
    }

    /**
     * For example, key "DataController:DataStateChanged" with uniqueName "Search" gives
     * "DataController:DataStateChanged:Search".
     */
    protected String getKeyForIntent(final String key)
    {
        final String toReturn = key + ":" + uniqueName;
        return toReturn;
    }

    public <TFetcher extends DataFetcher> TFetcher getDataFetcher()
    {
        // The fetcher is created on first use and then reused.
        if (fetcher == null)
            fetcher = createDataFetcher();

        return (TFetcher) fetcher;
    }

    /**
     * One callback per controller that forwards to its overridable handlers; subclasses hand it to
     * their fetcher.
     */
    private final IDataCallback<TResponse> callback = new IDataCallback<TResponse>() {
        @Override
        public final void onSuccess(final TResponse t)
        {
            DataController.this.onSuccess(t);
        }

        @Override
        public final void onFailure(final DataResponseError error)
        {
            DataController.this.onFailure(error);
        }

        @Override
        public final void onEmpty()
        {
            DataController.this.onEmpty();
        }
    };

    public IDataCallback<TResponse> getCallback()
    {
        return callback;
    }

    public enum State
    {
        /**
         * A condition in which there is neither an active request or a cached result.
         */
        NONE,
        /**
         * A condition in which a request for data is in progress.
         */
        LOADING,
        /**
         * A condition in which a request has successfully completed, but the system has
         * determined that the response does not contain any useful information.
         */
        EMPTY,
        /**
         * A condition in which a request has successfully completed and has useful data to report.
         */
        SUCCESS,
        /**
         * A condition in which a request has completed, but the system has decided that the
         * request has failed in some way.
         */
        FAILURE
    }

    public Bundle onSaveInstanceState(Bundle outstate)
    {
        try
        {
            // The data is saved as a byte array. If saving fails, the error is logged and the
            // Bundle comes back without the entry.
            outstate.putSerializable(STORED_DATA_KEY, SerializationUtils.convertToBytes(getStoredData()));
        }
        catch (Throwable e)
        {
            FZLog.throwable(DataController.class.getSimpleName(), e);
        }

        return outstate;
    }

    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        // Restores only when the key is present and the result is not empty; failures are only
        // logged.
        if (savedInstanceState != null && savedInstanceState.containsKey(STORED_DATA_KEY))
        {
            try
            {
                final TResponse restored = (TResponse) SerializationUtils.convertFromBytes((byte[]) savedInstanceState.getSerializable(STORED_DATA_KEY));
                if (!isEmpty(restored)) {getDataStore().restore(restored);}
            }
            catch (Throwable e)
            {
                FZLog.throwable(DataController.class.getSimpleName(), e);
            }
        }
    }

    private void resetFailureCount()
    {
        failureOrEmptyCount = 0;
    }

    private void incrementFailureCount()
    {
        failureOrEmptyCount++;
    }

    /**
     * Only the report that makes the count exactly equal to the threshold triggers. With threshold
     * 2, the first failure just stores the error, the second broadcasts FAILURE, and a third does
     * nothing until requestDataAsync resets the count.
     */
    protected boolean shouldProcessOnFailure()
    {
        incrementFailureCount();
        return failureOrEmptyCount == backedUpFailureOrEmptyCountThreshold;
    }

    /**
     * Failures and empties share one counter, so one failure followed by one empty reaches a
     * threshold of 2 and broadcasts EMPTY.
     */
    protected boolean shouldProcessOnEmpty()
    {
        incrementFailureCount();
        return failureOrEmptyCount == backedUpFailureOrEmptyCountThreshold;
    }

    @Override
    public boolean equals(Object object)
    {
        // Equality uses uniqueName alone.
        return uniqueName.equals(((DataController)object).uniqueName);
    }
}
