/*
 * Listener for controller outcomes. onSuccess and onStartLoading also receive an Intent.
 */
package com.ralnedor.android.data;

import android.content.Intent;

public interface IDataControllerCallback<TResponse>
{
    void onSuccess(final Intent receivedIntent, final TResponse data);

    void onFailure(final DataResponseError error);

    void onEmpty();

    void onStartLoading(final Intent receivedIntent);

    void onClosed();
}
