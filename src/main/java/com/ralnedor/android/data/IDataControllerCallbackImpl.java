/*
 * Each outcome method is final and calls the matching safe method inside a try block. Any
 * Exception is logged to FZLog and reported to Crashlytics instead of propagating to the caller.
 */
package com.ralnedor.android.data;

import android.content.Intent;

import com.crashlytics.android.Crashlytics;
import com.fuzz.android.util.FZLog;

public abstract class IDataControllerCallbackImpl<T> implements IDataControllerCallback<T> {

    @Override
    public final void onSuccess(final Intent intent, final T data) {
        try {
            // Only the data is passed on; the Intent argument is dropped.
            safeOnSuccess(data);
        } catch (Exception ex) {
            FZLog.throwable(IDataControllerCallbackImpl.class.getSimpleName(), ex);
            Crashlytics.logException(ex);
        }
    }

    @Override
    public final void onFailure(final DataResponseError error) {
        try {
            // The DataResponseError is not passed on, so implementations cannot read its status
            // code or message.
            safeOnFailure();
        } catch (Exception ex) {
            FZLog.throwable(IDataControllerCallbackImpl.class.getSimpleName(), ex);
            Crashlytics.logException(ex);
        }
    }

    @Override
    public final void onEmpty() {
        try {
            safeOnEmpty();
        } catch (Exception ex) {
            FZLog.throwable(IDataControllerCallbackImpl.class.getSimpleName(), ex);
            Crashlytics.logException(ex);
        }
    }

    @Override
    public final void onStartLoading(final Intent receivedIntent) {
        try {
            safeOnStartLoading();
        } catch (Exception ex) {
            FZLog.throwable(IDataControllerCallbackImpl.class.getSimpleName(), ex);
            Crashlytics.logException(ex);
        }
    }

    /**
     * Final and empty, so closing never reaches subclass code.
     */
    @Override
    public final void onClosed() {}

    public abstract void safeOnSuccess(T data);
    public abstract void safeOnFailure() throws Exception;
    public abstract void safeOnEmpty() throws Exception;
    public abstract void safeOnStartLoading();
}
