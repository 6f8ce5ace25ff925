/*
 * Fetcher that races a network call against a delayed database read: call posts the database fetch
 * on a handler, then starts callWithNetwork. A network success removes the pending database fetch;
 * a network failure does not, so the stored data still arrives later. Database results are
 * checked, converted with convertDatabaseResultToResponse and passed to the same onSuccess,
 * onFailure and onEmpty as network results. A database failure is reported as empty.
 */
package com.ralnedor.android.data;

import com.fuzz.android.common.GlobalContext;
import com.fuzz.android.util.FZLog;
import com.ralnedor.android.R;
import com.ralnedor.android.utils.AsyncUtils;
import com.ralnedor.android.utils.NetworkUtils;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;

import java.io.Serializable;

public abstract class BackedUpApiDataFetcher<TResponse extends Serializable, TDatabaseType>
        extends ApiDataFetcher<TResponse> {
    private int type;
    public DataController<TResponse> dataController;
    /**
     * One Runnable instance, so the same object can be both posted to the handler and removed from
     * it.
     */
    private DelayedDatabaseFetcherCall delayedDatabaseFetcherCall = new DelayedDatabaseFetcherCall();

    private final class DelayedDatabaseFetcherCall implements Runnable {
        @Override
        public final void run() {
            databaseDataFetcher.call();
            FZLog.d(BackedUpApiDataFetcher.class.getSimpleName(), "Database DataFetcher call invoked");
        }
    }

    private final IDataCallback<TDatabaseType> mapToEntryApiReponseCallback = new IDataCallback<TDatabaseType>() {
        @Override
        public final void onSuccess(TDatabaseType resultType) {

            // With no usable result, the controller's stored error is reported, or a generic
            // refresh error if it has none.
            if(null == resultType || BackedUpApiDataFetcher.this.isRawResponseEmpty(resultType)) {
                FZLog.d(BackedUpApiDataFetcher.class.getSimpleName(), "databaseFetcher - isEmpty()");
                if (null == dataController.getResponseError()) {
                    BackedUpApiDataFetcher.this.onFailure(new DataResponseError(GlobalContext.getString(R.string.NetworkError_Refresh)));
                } else {
                    BackedUpApiDataFetcher.this.onFailure(dataController.getResponseError());
                }
                return;
            }

            TResponse mappedResult = BackedUpApiDataFetcher.this.convertDatabaseResultToResponse(resultType);
            // A result that converts to nothing is treated as empty rather than as a failure.
            if(null == mappedResult || BackedUpApiDataFetcher.this.isConvertedResponseEmpty(mappedResult)) {
                onEmpty();
                return;
            }

            FZLog.d(BackedUpApiDataFetcher.class.getSimpleName(), "databaseFetcher - onSuccess()");
            BackedUpApiDataFetcher.this.onSuccess(mappedResult);
        }

        @Override
        public final void onFailure(final DataResponseError dataResponseError) {
            FZLog.d(BackedUpApiDataFetcher.class.getSimpleName(), "databaseFetcher - onFailure()");
            onEmpty();
        }

        @Override
        public final void onEmpty() {
            FZLog.d(BackedUpApiDataFetcher.class.getSimpleName(), "databaseFetcher - onEmpty()");
            BackedUpApiDataFetcher.this.onEmpty();
        }
    };

    /**
     * Declared after mapToEntryApiReponseCallback, so that callback is already set when this
     * initializer runs; the query listener is built from type.
     */
    private final DatabaseDataFetcher<TDatabaseType> databaseDataFetcher =
            new DatabaseDataFetcher<TDatabaseType>(mapToEntryApiReponseCallback) {
                @Override
                protected QueryTransaction createTransaction() {
                    return BackedUpApiDataFetcher.this.createTransaction(getListener(BackedUpApiDataFetcher.this.type));
                }
            };

    /**
     * These hooks default to false; override them to treat a raw or converted result as empty.
     */
    protected boolean isRawResponseEmpty(final TDatabaseType resultType) {
        return false;
    }
    protected boolean isConvertedResponseEmpty(final TResponse converted) {
        return false;
    }

    protected abstract QueryTransaction createTransaction(QueryTransaction.QueryResultCallback<TDatabaseType> callback);

    protected abstract TResponse convertDatabaseResultToResponse(Object dbResult);

    public BackedUpApiDataFetcher(String baseUrl, DataController<TResponse> dataController, int type) {
        // Results go to the controller's callback. setBaseUrl runs inside super, before
        // dataController and type are assigned.
        super(baseUrl, dataController.getCallback());
        this.dataController = dataController;
        this.type = type;
    }

    @Override
    public final void call() {
        if (!DataControllerManager.testMode) {
            // With a connection the database read waits 2500 ms, giving the network a chance to
            // succeed and cancel it; without one it is queued with no delay. Test mode skips it
            // entirely.
            AsyncUtils.handler.postDelayed(delayedDatabaseFetcherCall,
                    (NetworkUtils.haveNetworkConnection()) ? 2500 : 0);
        }
        callWithNetwork();
        FZLog.d(BackedUpApiDataFetcher.class.getSimpleName(), "API DataFetcher call invoked");
    }

    protected abstract void callWithNetwork();

    @Override
    public void onSuccess(TResponse response) {
        AsyncUtils.handler.removeCallbacks(delayedDatabaseFetcherCall);
        super.onSuccess(response);
    }
}
