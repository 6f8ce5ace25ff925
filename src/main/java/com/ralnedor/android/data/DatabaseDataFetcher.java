/*
 * Fetches data from AppDatabase as a DBFlow async query. createTransaction builds the query.
 * Results come back through one of two callbacks, a single-model one and a list one, which
 * getListener returns. Both callbacks route their outcome through the inherited onSuccess or
 * onEmpty and on to the stored callback.
 */
package com.ralnedor.android.data;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.CursorResult;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

import java.util.List;

public abstract class DatabaseDataFetcher<TResponse> extends DataFetcher<TResponse>
{
    private final QueryTransaction.QueryResultCallback transactionModelListenerAdapter = new QueryTransaction.QueryResultCallback()
    {
        @Override
        public final void onQueryResult(final QueryTransaction transaction, final CursorResult tResult)
        {
            // toModelClose reads the cursor into one model and closes it. A null model means no
            // row matched, which is reported as empty.
            final TResponse model = (TResponse) tResult.toModelClose();
            if(model == null)
                onEmpty();
            else
                onSuccess(model);
        }
    };

    private final QueryTransaction.QueryResultCallback transactionCollectionListenerAdapter = new QueryTransaction.QueryResultCallback()
    {
        @Override
        public final void onQueryResult(final QueryTransaction transaction, final CursorResult tResult)
        {
            final TResponse collection = (TResponse) tResult.toListClose();
            // Here TResponse must be a List, or the cast throws. A null or empty list is reported
            // as empty.
            if (collection == null || ((List) collection).isEmpty())
                onEmpty();
            else
                onSuccess(collection);
        }
    };

    protected abstract QueryTransaction createTransaction();

    public DatabaseDataFetcher(final IDataCallback<TResponse> callback) {super(callback);}

    @Override
    public final void call()
    {
        final Transaction.Builder builder = FlowManager.getDatabase(AppDatabase.class).beginTransactionAsync(createTransaction());
        builder.error(new Transaction.Error()
        {
            @Override
            public final void onError(final Transaction transaction, final Throwable error)
            {
                // The Throwable is not forwarded, so the callback's onFailure receives a null
                // error.
                onFailure(null);
            }
        });

        builder.build().execute();
    }

    public final QueryTransaction.QueryResultCallback getListener(final int type)
    {
        final QueryTransaction.QueryResultCallback listener;
        // Only MODEL gets the single-model adapter. COLLECTION and any other value, such as 0, get
        // the list adapter.
        switch (type)
        {
            case Type.MODEL:
            {
                listener = transactionModelListenerAdapter;
                break;
            }
            default:
            {
                listener = transactionCollectionListenerAdapter;
                break;
            }
        }

        return listener;
    }

    /**
     * Result shapes accepted by getListener().
     */
    public static final class Type
    {
        public static final int MODEL = 1;
        public static final int COLLECTION = 2;
    }
}
