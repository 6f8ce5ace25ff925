/*
 * Receives a fetch outcome: data, an error, or empty.
 */
package com.ralnedor.android.data;

public interface IDataCallback<TResponse>
{
    void onSuccess(final TResponse data);

    void onFailure(final DataResponseError error);

    void onEmpty();
}
