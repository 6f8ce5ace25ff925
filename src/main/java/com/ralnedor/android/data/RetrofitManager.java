/*
 * Keeps one shared OkHttpClient on the singleton sInstance and swaps it for a rebuilt copy
 * whenever timeouts change. The new timeouts are either a fixed 15 seconds or API_TIMEOUT, which
 * initMicroApiTimeout derives from the connection type. Nested types supply the parts used to
 * build clients: interceptors for the user agent, device query and cache headers, a String
 * converter factory, Gson deserializers that return null on bad JSON, and an executor that runs
 * tasks inline. The non-static nested classes need an enclosing instance, for example
 * sInstance.new CacheHeaderInterceptor(context). initMicroApiTimeout must run before
 * restoreDefaultTimeouts, or API_TIMEOUT is still 0.
 */
package com.ralnedor.android.data;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.fuzz.android.common.GlobalContext;
import com.fuzz.android.util.FZLog;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.ralnedor.android.ads.Modulous;
import com.ralnedor.android.configuration.AppOptionsProvider;
import com.ralnedor.android.entry.nativecontent.EntryContentApiResponse;
import com.ralnedor.android.utils.NetworkUtils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * An Object which abstracts the getting &amp; creation of RetroFit Clients.
 * THP uses many Rest Clients to manage retrieving content for the app.
 */
public class RetrofitManager {

  // ===========================================================
  // Constants
  // ===========================================================

  ////////////
  // Debug value
  static boolean DEBUG;
  static int DEBUG_TIMEOUT = 7500;

  ////////////
  // Set from the connection type in initMicroApiTimeout().
  public static int API_TIMEOUT;

  // ===========================================================
  // Singleton
  // ===========================================================

  public static RetrofitManager sInstance = new RetrofitManager();
  /**
   * The two timeout methods replace this client rather than change it, so code that kept a
   * reference to an earlier client keeps that client's timeouts.
   */
  public OkHttpClient httpClient = new OkHttpClient();

  // ===========================================================
  // Fields
  // ===========================================================

  HashMap<String, Retrofit> clients = new HashMap<>();

  // ===========================================================
  // Public API
  // ===========================================================

  public void overrideTimeouts() {
    // newBuilder copies the current configuration, interceptors included, and shares the
    // connection pool and dispatcher, so only the three timeouts differ in the new client.
    OkHttpClient.Builder builder = httpClient.newBuilder();
    builder.connectTimeout(15000L, TimeUnit.MILLISECONDS);
    builder.readTimeout(15000L, TimeUnit.MILLISECONDS);
    builder.writeTimeout(15000L, TimeUnit.MILLISECONDS);
    httpClient = builder.build();
  }

  public void restoreDefaultTimeouts() {
    OkHttpClient.Builder builder = httpClient.newBuilder();
    // The int API_TIMEOUT widens to long, and all three timeouts take the same value, for example
    // 20000 ms off Wi-Fi.
    builder.connectTimeout(API_TIMEOUT, TimeUnit.MILLISECONDS);
    builder.readTimeout(API_TIMEOUT, TimeUnit.MILLISECONDS);
    builder.writeTimeout(API_TIMEOUT, TimeUnit.MILLISECONDS);
    httpClient = builder.build();
  }

  // ===========================================================
  // Methods
  // ===========================================================

  public static void initForceApiDelay() {
    // Check the flag to override the speed of the api
    boolean delayedUrl;
    AppOptionsProvider.getSharedProvider();
    delayedUrl = false;
    DEBUG = delayedUrl;
  }

  public static void initMicroApiTimeout() {
    AppOptionsProvider.getSharedProvider();
    // The connection type is checked only when this runs, not per request. A later switch between
    // Wi-Fi and mobile data takes effect only after this runs again and restoreDefaultTimeouts
    // rebuilds the client.
    API_TIMEOUT = (NetworkUtils.haveWifiConnection()) ? 7500 : 20000;
  }

  // ===========================================================
  // Inner and Anonymous Classes
  // ===========================================================

  /**
   * Adds a custom user agent.
   */
  public static final class UserAgentInterceptor implements Interceptor {
    /**
     * The field is static, so each new instance overwrites the value for all instances. If the
     * package lookup fails, the previous value stays, which is null before any lookup has
     * succeeded.
     */
    private static String userAgentHeaderValue;
    public UserAgentInterceptor(Context context) {
      try {
        PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        String version = pInfo.versionName;
        userAgentHeaderValue = "Version: " + version;
      } catch (Exception e) {
        FZLog.throwable(RetrofitManager.class.getSimpleName(), e);
      }
    }
    @Override public Response intercept(Chain chain) throws IOException {
      Response response;
      try {
        String userAgent = "User-Agent-Plus";
        Request originalRequest = chain.request();
        // Removing the header first leaves the request with exactly one User-Agent-Plus header,
        // even if the caller already set one.
        Request.Builder requestBuilder = originalRequest.newBuilder()
                .removeHeader(userAgent)
                .addHeader(userAgent, userAgentHeaderValue);
        Request request = requestBuilder.build();
        response = chain.proceed(request);
      } catch (Exception e) {
        // Any exception from the try block lands here, including OkHttp rejecting a null header
        // value or an IOException from the first proceed. In that case the unmodified request is
        // sent once more, and any failure of this second attempt propagates.
        Request request = chain.request();
        response = chain.proceed(request);
      }
      return response;
    }
  }

  /**
   * Adds the device query (and the stats parameters of trending requests) to every request, through
   * DeviceQueryInterceptor.
   */
  public final class MicroApiInterceptor implements Interceptor {
    /**
     * Built once per MicroApiInterceptor, using the application context taken from GlobalContext,
     * and every request is delegated to it.
     */
    private final DeviceQueryInterceptor deviceQueryInterceptor =
            new DeviceQueryInterceptor(RetrofitManager.this, (Application) GlobalContext.getContext().getApplicationContext());

    @Override public Response intercept(Chain chain) throws IOException {
      return deviceQueryInterceptor.intercept(chain);
    }
  }

  /**
   * A network interceptor: makes every successful response storable in the disk cache whatever
   * the server sends, as "max-age=0", so a later request revalidates it (ETag, Last-Modified)
   * instead of downloading it again.
   */
  public final class CacheHeaderInterceptor implements Interceptor {
    public CacheHeaderInterceptor(Context context) {
    }

    @Override public Response intercept(Chain chain) throws IOException {
      Response response = chain.proceed(chain.request());
      // isSuccessful means a 2xx code. Anything else, including 304, is returned with its original
      // headers.
      if (!response.isSuccessful()) {
        return response;
      }
      return response.newBuilder().removeHeader("Pragma").header("Cache-Control", "public, max-age=0").build();
    }
  }

  /**
   * Converts all response or request bodies to a String.
   */
  public final class ToStringConverterFactory extends Converter.Factory {
    private final MediaType MEDIA_TYPE = MediaType.parse("text/plain");
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
      // Only the exact String type matches. Returning null tells Retrofit this factory declines,
      // so Retrofit asks the next registered factory.
      if (String.class.equals(type)) {
        return new Converter<ResponseBody, Object>() {
          @Override
          public Object convert(ResponseBody responseBody)
                  throws IOException {
            // string() reads the whole body into memory and closes it.
            return responseBody.string();
          }
        };
      }
      return null;
    }
    @Override
    public Converter<?, RequestBody> requestBodyConverter(final Type type,
                                                          Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
      if (String.class.equals(type)) {
        return new Converter<Object, RequestBody>() {
          @Override
          public RequestBody convert(Object o) throws IOException {
            String str = (String) o;
            // The text/plain media type carries no charset, so OkHttp encodes the string as UTF-8.
            return RequestBody.create(MEDIA_TYPE, str);
          }
        };
      }
      return null;
    }
  }

  /**
   * This is utilized to convert the partner logo json.
   */
  final class PartnerLogoDeserializer implements JsonDeserializer<EntryContentApiResponse.PartnerLogo> {
    @Override
    public EntryContentApiResponse.PartnerLogo deserialize(final JsonElement json, final Type typeOfT,
                                                           final JsonDeserializationContext context)
            throws JsonParseException {
      return deserialize(json);
    }
    private EntryContentApiResponse.PartnerLogo deserialize(final JsonElement src)
            throws JsonParseException {
      EntryContentApiResponse.PartnerLogo logo;
      try {
        // A fresh plain Gson is used instead of the context argument, because context.deserialize
        // for the same type would come back into this deserializer. This plain Gson also has none
        // of the adapters or strategies registered alongside this one.
        Gson gson = new Gson();
        logo = gson.fromJson(src, EntryContentApiResponse.PartnerLogo.class);
      } catch (Exception e) {
        // Malformed JSON yields a null PartnerLogo instead of failing the whole response parse,
        // and the error is only logged.
        logo = null;
        FZLog.throwable(RetrofitManager.class.getSimpleName(), e);
      }
      return logo;
    }
  }

  /**
   * This is utilized to convert the headshot json.
   */
  final class HeadshotDeserializer implements JsonDeserializer<EntryContentApiResponse.Headshot> {
    @Override
    public EntryContentApiResponse.Headshot deserialize(final JsonElement json, final Type typeOfT,
                                                        final JsonDeserializationContext context)
            throws JsonParseException {
      return deserialize(json);
    }
    private EntryContentApiResponse.Headshot deserialize(final JsonElement src)
            throws JsonParseException {
      EntryContentApiResponse.Headshot object;
      try {
        Gson gson = new Gson();
        // Same approach as the partner logo: a plain Gson parse, with null and a log entry on
        // failure.
        object = gson.fromJson(src, EntryContentApiResponse.Headshot.class);
      } catch (Exception e) {
        object = null;
        FZLog.throwable(RetrofitManager.class.getSimpleName(), e);
      }
      return object;
    }
  }

  /**
   * This is utilized to convert the modulous json.
   */
  final class ModulousDeserializer implements JsonDeserializer<Modulous> {
    @Override
    public Modulous deserialize(final JsonElement json, final Type typeOfT,
                                                        final JsonDeserializationContext context)
            throws JsonParseException {
      return deserialize(json);
    }
    private Modulous deserialize(final JsonElement src)
            throws JsonParseException {
      Modulous object;
      try {
        Gson gson = new Gson();
        // Same approach again: a plain Gson avoids re-entering this deserializer, and a parse
        // failure gives null instead of an exception.
        object = gson.fromJson(src, Modulous.class);
      } catch (Exception e) {
        object = null;
        FZLog.throwable(RetrofitManager.class.getSimpleName(), e);
      }
      return object;
    }
  }

  /**
   * Runs each task directly on the calling thread.
   */
  public final class SynchronousExecutor implements Executor {
    @Override
    public void execute(Runnable r) {
      // r runs on the caller's thread and finishes before execute returns, so an exception from r
      // reaches the caller.
      r.run();
    }
  }

}
