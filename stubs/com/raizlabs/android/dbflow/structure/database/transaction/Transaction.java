// Stand-in for DBFlow 3.1 (com.raizlabs.android.dbflow, served by no registry), written from its callers in this tree.
// Work run later, in order, on its database's transaction thread, inside one SQLite transaction. Its error
// callback runs on the main thread, or on the transaction thread when asked.
package com.raizlabs.android.dbflow.structure.database.transaction;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

/**
 * Unlike DBFlow's Transaction, which also takes a success callback, this stub tells its caller
 * only of a failure, and logs it first.
 */
public final class Transaction {
    private final ITransaction transaction;
    private final DatabaseDefinition database;
    private final Error error;
    private final boolean runCallbacksOnSameThread;

    public interface Error {
        void onError(Transaction transaction, Throwable error);
    }

    Transaction(Builder builder) {
        transaction = builder.transaction;
        database = builder.database;
        error = builder.error;
        runCallbacksOnSameThread = builder.runCallbacksOnSameThread;
    }

    public void execute() {
        database.transactionQueue.execute(() -> {
            try {
                database.executeTransaction(transaction);
            } catch (Throwable throwable) {
                Log.e("DBFlow", "Transaction failed", throwable);
                if (error != null) {
                    runCallback(() -> error.onError(this, throwable), runCallbacksOnSameThread);
                }
            }
        });
    }

    static void runCallback(Runnable callback, boolean onSameThread) {
        if (onSameThread) {
            callback.run();
        } else {
            new Handler(Looper.getMainLooper()).post(callback);
        }
    }

    public static final class Builder {
        final ITransaction transaction;
        final DatabaseDefinition database;
        Error error;
        boolean runCallbacksOnSameThread;

        public Builder(ITransaction transaction, DatabaseDefinition database) {
            this.transaction = transaction;
            this.database = database;
        }

        public Builder error(Error error) {
            this.error = error;
            return this;
        }

        public Builder runCallbacksOnSameThread(boolean runCallbacksOnSameThread) {
            this.runCallbacksOnSameThread = runCallbacksOnSameThread;
            return this;
        }

        public Transaction build() {
            return new Transaction(this);
        }
    }
}
