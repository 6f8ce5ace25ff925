/*
 * Data controller bound to an API base URL: it creates its data store through the subclass hook on
 * first request, treats a null or empty response as empty, and writes the base URL into saved
 * instance state so it survives recreation.
 */
package com.ralnedor.android.data;

import android.content.Context;
import android.os.Bundle;

import com.fuzz.android.util.FZLog;
import com.ralnedor.android.api.ApiDataStore;
import com.ralnedor.android.api.ApiResponse;

public abstract class ApiDataController<ApiClass extends ApiResponse<Result>, Result> extends DataController<ApiClass> {
    private String baseUrl;

    private static final String BASE_URL = "BASE_URL";

    public ApiDataController(Context context, String baseUrl, String filename, final boolean isABackedUpDataController) {
        super(context, filename, isABackedUpDataController);
        this.baseUrl = baseUrl;
    }

    @Override
    public <Store extends IDataStore<ApiClass>> Store getDataStore() {
        Store store = super.getDataStore();
        // A store set earlier is reused; otherwise createDataStore is called once and its result
        // read back through the superclass.
        if(null == store) {
            setDataStore(createDataStore());
            store = super.getDataStore();
        }
        return store;
    }

    @Override
    public boolean isEmpty(ApiClass response) {
        return null == response || response.isEmpty();
    }

    protected abstract ApiDataStore<ApiClass, Result> createDataStore();

    public String getBaseUrl() {
        FZLog.d(ApiDataController.class.getSimpleName(), "Base Url: " + baseUrl);
        return baseUrl;
    }

    /**
     * Also pushes the URL to the fetcher, so the fetcher must be an ApiDataFetcher, which then
     * switches to the Retrofit cached for that URL.
     */
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        ((ApiDataFetcher) getDataFetcher()).setBaseUrl(this.baseUrl);
    }

    @Override
    public Bundle onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putString(BASE_URL, baseUrl);
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        if (null != bundle && bundle.containsKey(BASE_URL)) {
            baseUrl = bundle.getString(BASE_URL);
        }
    }
}
