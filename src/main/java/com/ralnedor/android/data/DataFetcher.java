/*
 * Base for fetchers: call() starts the fetch, and the onSuccess, onFailure and onEmpty helpers
 * forward each outcome to the fixed callback.
 */
package com.ralnedor.android.data;

public abstract class DataFetcher<TResponse>
{
    public final IDataCallback<TResponse> callback;

    public DataFetcher(final IDataCallback<TResponse> callback) {this.callback = callback;}

    public abstract void call();

    public void onSuccess(final TResponse data)
    {
        callback.onSuccess(data);
    }

    public void onFailure(final DataResponseError error)
    {
        callback.onFailure(error);
    }

    public void onEmpty()
    {
        callback.onEmpty();
    }
}
