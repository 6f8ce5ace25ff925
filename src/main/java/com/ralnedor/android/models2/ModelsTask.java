/*
 * AsyncTask that runs one ModelsDelegate and reports to a ModelsCallback: onWorking before the
 * work, then onComplete on success or onFailed when the delegate throws ApiException. The callback
 * is held through a SoftReference, and each step is skipped once it has been cleared or the task
 * has been cancelled.
 */
package com.ralnedor.android.models2;

import android.os.AsyncTask;

import com.ralnedor.android.api.rest.ApiException;

import java.lang.ref.SoftReference;

public class ModelsTask extends AsyncTask<Void, Void, Boolean> {

    private final SoftReference<ModelsCallback> ref;
    private final ModelsDelegate runnable;

    public ModelsTask(ModelsCallback callback, ModelsDelegate runnable) {
        this.ref = new SoftReference<ModelsCallback>(callback);
        this.runnable = runnable;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Boolean result = false;
        ModelsCallback callback = ref.get();
        // If the callback is gone or the task is cancelled, the work is skipped and false is
        // returned.
        if (callback != null && !isCancelled()) {
            try {
                runnable.runDelegate();
                result = true;
            } catch (ApiException e) {
                result = false;
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        ModelsCallback callback = ref.get();
        if (callback != null && !isCancelled()) {
            if (result == Boolean.TRUE) {
                callback.onComplete();
            } else {
                callback.onFailed();
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ModelsCallback callback = ref.get();
        if (callback != null && !isCancelled()) {
            callback.onWorking();
        }
    }

}
