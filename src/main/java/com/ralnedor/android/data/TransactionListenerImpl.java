package com.ralnedor.android.data;

import com.fuzz.android.util.FZLog;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;

/**
 * This class suppresses any exceptions coming from the user to ensure stability of queryResultCallbacks.
 * Place all of your code in the safeOnResultReceived(ResultClass result) method.
 * @param <ResultClass> The result class to parse.
 */
public abstract class TransactionListenerImpl<ResultClass> implements QueryTransaction.QueryResultSingleCallback {

  // ===========================================================
  // Methods for/from SuperClass/Interfaces
  // ===========================================================

  @Override
  public final void onSingleQueryResult(QueryTransaction transaction, Object result) {
    try {
      // The cast is unchecked. A result of the wrong type surfaces as a ClassCastException in the
      // subclass and is caught here. A null result is passed through as null.
      safeOnResultReceived((ResultClass) result);
    } catch (Exception e) {
      // Any Exception is logged and dropped, so the query caller never sees the failure. Errors
      // are not caught and still propagate.
      FZLog.throwable(TransactionListenerImpl.class.getSimpleName(), e);
      // make sure to avoid crashes from users
    }
  }

  // ===========================================================
  // Methods
  // ===========================================================

  /**
   * This method is used to add in your code to perform on the query result. The onSingleQueryResult
   * avoids having try catch blocks at each of the different method calls.
   * @param result The result object to act on.
   */
  public abstract void safeOnResultReceived(ResultClass result);

}
