/*
 * Holds one shared OkHttp client and a cache of Retrofit instances keyed by base URL. init
 * replaces the plain default client with one that has a disk cache, a custom user-agent header,
 * logging interceptors that retry through the network after a NullPointerException, and a network
 * interceptor that appends the device qualifier to each request sent to the network. build wraps
 * whatever client is current at that moment, so instances built before init keep the default
 * client; call init first. Responses decode to String through ToStringConverterFactory and to
 * other types through Gson.
 */
package com.ralnedor.android.widget;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.gson.Gson;
import com.ralnedor.android.utils.DeviceQualifier;

import io.gsonfire.GsonFireBuilder;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitMaanger {
    /**
     * Single shared instance; its constructor gives a usable default client before init runs.
     */
    public static RetrofitMaanger sInstance = new RetrofitMaanger();

    public OkHttpClient httpClient;
    /**
     * Read by init for the connect, read and write timeouts in milliseconds, so it must be set
     * before init; OkHttp treats 0 as no timeout.
     */
    public static int API_TIMEOUT;
    private static int DEBUG_TIMEOUT = 7500;

    /**
     * Retrofit instances cached by exact base URL string, so two spellings of one host build two
     * instances.
     */
    private HashMap<String, Retrofit> clients = new HashMap<String, Retrofit>();

    public RetrofitMaanger() {
        httpClient = new OkHttpClient();
    }

    public void init(Application context) {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();

        Dispatcher dispatcher = new Dispatcher(Executors.newCachedThreadPool());
        okHttpClientBuilder.dispatcher(dispatcher);
        okHttpClientBuilder.connectTimeout(API_TIMEOUT, TimeUnit.MILLISECONDS);
        okHttpClientBuilder.readTimeout(API_TIMEOUT, TimeUnit.MILLISECONDS);
        okHttpClientBuilder.writeTimeout(API_TIMEOUT, TimeUnit.MILLISECONDS);
        okHttpClientBuilder.retryOnConnectionFailure(true);
        okHttpClientBuilder.followRedirects(true);
        okHttpClientBuilder.followSslRedirects(true);

        // 600 * 1024 * 1024 = 629,145,600 bytes, a 600 MiB disk cache in the app cache directory;
        // the product still fits in an int.
        okHttpClientBuilder.cache(new Cache(context.getCacheDir(), 600 * 1024 * 1024));

        // Application interceptors run in the order added: the user-agent one wraps the logging
        // and retry one, which wraps the cache and network stages.
        okHttpClientBuilder.addInterceptor(new UserAgentInterceptor(context));
        final Context appContext = (Context) context;
        okHttpClientBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // A NullPointerException from the rest of the chain is logged and the same request
                // is retried with FORCE_NETWORK, skipping the cache; an IllegalStateException
                // becomes a plain IOException so the call reports an ordinary failure.
                try {
                    Response response = chain.proceed(chain.request());
                    Log.d("RetrofitMaanger", "Response Code: " + response.code());
                    return response;
                } catch (NullPointerException npe) {
                    Log.d("RetrofitMaanger", npe.getMessage());
                    // Retry bypassing the cache
                    return chain.proceed(chain.request().newBuilder().cacheControl(CacheControl.FORCE_NETWORK).build());
                } catch (IllegalStateException ie) {
                    Log.d("RetrofitMaanger", ie.getMessage());
                    throw new IOException();
                }
            }
        });

        // Network interceptors run only for requests that reach the network, after the cache is
        // checked, so the device parameter is not part of the cache key and cache hits skip this
        // code.
        okHttpClientBuilder.addNetworkInterceptor(new Interceptor() {

            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder builder = request.newBuilder();

                HttpUrl.Builder editedURL = request.url().newBuilder();
                // Adds device=android,small or device=android,large, built anew for each request
                // from the current screen metrics.
                editedURL.addQueryParameter("device", new DeviceQualifier(appContext).getDevice());
                builder.url(editedURL.build());
                Response response;
                try {
                    response = chain.proceed(builder.build());
                } catch (NullPointerException npe) {
                    Log.d("RetrofitMaanger", npe.getMessage());
                    // The retry keeps the device parameter because it reuses the edited builder.
                    response = chain.proceed(builder.cacheControl(CacheControl.FORCE_NETWORK).build());
                } catch (IllegalStateException ie) {
                    Log.d("RetrofitMaanger", ie.getMessage());
                    // Force the load failure
                    throw new IOException();
                }
                Log.d("RetrofitMaanger", "Network Response Code: " + response.code());
                return response;
            }
        });
        // Only now is the shared client replaced; Retrofit instances built earlier still hold the
        // old one.
        httpClient = okHttpClientBuilder.build();
    }

    /**
     * Sets User-Agent-Plus to a fixed prefix followed by the app's version name, read from the
     * package manager when the interceptor is built.
     */
    private static final class UserAgentInterceptor implements Interceptor {
        private static final String USER_AGENT_HEADER_NAME = "User-Agent-Plus";
        /**
         * Static, so each new interceptor overwrites the value for all; if the package lookup
         * throws, it keeps its earlier value, null on first use.
         */
        private static String userAgentHeaderValue;

        UserAgentInterceptor(Context context) {
            String versionName = "";
            try {
                PackageInfo packageInfo;
                PackageManager packageManager;

                packageManager = context.getPackageManager();
                packageInfo = packageManager.getPackageInfo(
                        context.getPackageName(), 0);
                versionName = packageInfo.versionName;
                userAgentHeaderValue = "huffpost/android/" + versionName;
            } catch (Exception e) {
                Log.d("RetrofitMaanger", e.getMessage());
            }
        }

        @Override public Response intercept(Chain chain) throws IOException {
            // Removing before adding leaves exactly one such header; if building the header
            // throws, for example on a null value, the request goes on unchanged.
            try {
                return chain.proceed(
                        chain.request().newBuilder()
                                .removeHeader(USER_AGENT_HEADER_NAME)
                                .addHeader(USER_AGENT_HEADER_NAME, userAgentHeaderValue)
                                .build());
            } catch (Exception e) {
                return chain.proceed(chain.request());
            }
        }
    }

    /**
     * Returns the cached instance for baseUrl if present; otherwise builds one around the current
     * httpClient and remembers it.
     */
    public Retrofit build(final String baseUrl) {
        Retrofit retrofit = clients.get(baseUrl);
        if(retrofit != null) return retrofit;

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl);
        // Excluding only static fields replaces Gson's default exclusion, so transient fields are
        // also read and written; setLenient accepts JSON that strict mode would reject, and
        // enableHooks turns on gson-fire hooks for Entry.
        Gson gson = new GsonFireBuilder()
                .enableHooks(Entry.class)
                .createGsonBuilder()
                .excludeFieldsWithModifiers(Modifier.STATIC)
                .setLenient()
                .create();
        // Retrofit asks factories in the order added and uses the first non-null converter, so
        // String bodies go through ToStringConverterFactory and every other type falls through to
        // Gson.
        builder.addConverterFactory(new ToStringConverterFactory());
        builder.addConverterFactory(GsonConverterFactory.create(gson));
        builder.client(httpClient);
        retrofit = builder.build();

        clients.put(baseUrl, retrofit);
        return retrofit;
    }

    /**
     * Handles only String: responses are read whole as text and request strings are sent as
     * text/plain; returning null for other types passes them on to the next factory.
     */
    public class ToStringConverterFactory extends Converter.Factory {
        private final MediaType MEDIA_TYPE = MediaType.parse("text/plain");

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            if(String.class.equals(type)) {
                return new Converter<ResponseBody, String>() {
                    @Override public String convert(ResponseBody value) throws IOException {
                        return value.string();
                    }
                };
            }
            return null;
        }

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                              Annotation[] methodAnnotations, Retrofit retrofit) {
            if (String.class.equals(type)) {
                return new Converter<String, RequestBody>() {
                    @Override public RequestBody convert(String value) throws IOException {
                        return RequestBody.create(MEDIA_TYPE, value);
                    }
                };
            }
            return null;
        }
    }
}
