/*
 * Retrofit-based fetcher: setBaseUrl builds or reuses a Retrofit kept per base URL in the shared
 * RetrofitManager, then calls createApi so the subclass can make its service from restAdapter.
 * Responses come back through retrofitCallback, which turns a success or a 304 with a body into
 * onSuccess and anything else into onFailure with a DataResponseError.
 */
package com.ralnedor.android.data;

import com.crashlytics.android.Crashlytics;
import com.fuzz.android.util.FZLog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralnedor.android.ads.Modulous;
import com.ralnedor.android.entry.nativecontent.EntryContentApiResponse;
import com.ralnedor.android.utils.NetworkUtils;

import io.gsonfire.GsonFireBuilder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class ApiDataFetcher<TResponse> extends DataFetcher<TResponse> {
    protected String baseUrl;
    public Retrofit restAdapter;

    public ApiDataFetcher(String baseUrl, IDataCallback<TResponse> callback) {
        super(callback);
        // setBaseUrl calls the abstract createApi from this constructor, before a subclass's own
        // fields are initialized, so createApi must not rely on them.
        setBaseUrl(baseUrl);
    }

    final void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        RetrofitManager retrofitManager = RetrofitManager.sInstance;
        // Retrofit instances are cached per base url
        if (!retrofitManager.clients.containsKey(baseUrl)) {
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.baseUrl(baseUrl);
            GsonBuilder gsonBuilder = new GsonFireBuilder().enableHooks(EntryContentApiResponse.ContentListItem.class)
                    .enableHooks(EntryContentApiResponse.ContentEntry.class)
                    .enableHooks(EntryContentApiResponse.ContentListItemData.class)
                    .enableHooks(EntryContentApiResponse.EntryContentResult.class)
                    .createGsonBuilder();
            // 8 is java.lang.reflect.Modifier.STATIC; this replaces Gson's default exclusion of
            // static and transient fields, so only static fields are skipped and transient ones
            // are kept.
            Gson gson = gsonBuilder.excludeFieldsWithModifiers(8)
                    .setExclusionStrategies(new ModelAdapterExclusionStrategy(retrofitManager))
                    .setLenient()
                    .registerTypeAdapter(Modulous.class, retrofitManager.new ModulousDeserializer())
                    .registerTypeAdapter(EntryContentApiResponse.PartnerLogo.class,
                            retrofitManager.new PartnerLogoDeserializer())
                    .registerTypeAdapter(EntryContentApiResponse.Headshot.class,
                            retrofitManager.new HeadshotDeserializer())
                    .create();
            // Retrofit asks converter factories in order, so the to-string factory gets the first
            // chance before Gson.
            retrofitBuilder.addConverterFactory(retrofitManager.new ToStringConverterFactory());
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));
            retrofitBuilder.client(retrofitManager.httpClient);
            if (DataControllerManager.testMode) {
                // In test mode callbacks go through the manager's SynchronousExecutor instead of
                // Retrofit's default executor.
                retrofitBuilder.callbackExecutor(retrofitManager.new SynchronousExecutor());
            }
            retrofitManager.clients.put(baseUrl, retrofitBuilder.build());
        }
        restAdapter = retrofitManager.clients.get(baseUrl);
        createApi();
    }

    protected abstract void createApi();

    public final Callback<TResponse> retrofitCallback = new Callback<TResponse>() {
        @Override
        public final void onResponse(Call<TResponse> call, Response<TResponse> response) {
            FZLog.d(ApiDataFetcher.class.getSimpleName(), "Response Code: " + response.code());
            // A 304 with a non-null body counts as success, while a 200 with a null body becomes a
            // failure carrying 200 and its message.
            if ((response.isSuccessful() || response.code() == 304) && null != response.body()) {
                ApiDataFetcher.this.onSuccess(response.body());
            } else {
                ApiDataFetcher.this.onFailure(new DataResponseError(response.code(), response.message()));
            }
        }

        @Override
        public final void onFailure(Call<TResponse> call, Throwable t) {
            // Transport failures are reported to Crashlytics only while a connection is present;
            // the caller is notified either way.
            if(NetworkUtils.haveNetworkConnection()) {
                Crashlytics.logException(t);
            }

            ApiDataFetcher.this.onFailure(new DataResponseError(t.getMessage()));
        }
    };
}
