/*
 * Adapter giving empty bodies for every IDataControllerCallback method, so subclasses override
 * only the events they need; onClosed is final and stays a no-op.
 */
package com.ralnedor.android.data;

import android.content.Intent;

public abstract class DataControllerCallback<TResponse> implements IDataControllerCallback<TResponse>
{
    @Override
    public void onSuccess(Intent data, TResponse allSectionsData) {}

    @Override
    public void onFailure(DataResponseError error) {}

    @Override
    public void onEmpty() {}

    @Override
    public void onStartLoading(Intent data) {}

    @Override
    public final void onClosed() { }
}
