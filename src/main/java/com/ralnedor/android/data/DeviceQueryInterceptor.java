/*
 * Rewrites each outgoing request's URL before it is sent. A device query parameter is always
 * appended, and three fixed statistics parameters are added when the URL mentions trending. The
 * request then goes down the OkHttp chain, with one retry that bypasses the cache if the first
 * attempt throws NullPointerException. Any response code other than 200 or 304 is reported to
 * Crashlytics, and the response is returned unchanged.
 */
package com.ralnedor.android.data;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.fuzz.android.util.FZLog;
import com.ralnedor.android.configuration.AppOptionsProvider;
import com.ralnedor.android.device.DeviceQualifier;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Appends the device query parameter to every request, and stats parameters to trending requests.
 */
public final class DeviceQueryInterceptor implements Interceptor {

  // ===========================================================
  // Fields
  // ===========================================================

  final Application context;
  final RetrofitManager retrofitManager;

  // ===========================================================
  // Constructors
  // ===========================================================

  public DeviceQueryInterceptor(RetrofitManager retrofitManager, Application context) {
    this.retrofitManager = retrofitManager;
    this.context = context;
  }

  // ===========================================================
  // Methods for/from News=Superclass/Interface
  // ===========================================================

  /**
   * Appends our GET parameters and then forwards the request on.
   *
   * @param chain The intercepted chain.
   * @return The Response.
   * @throws IOException If the response has an issue.
   */
  @Override public Response intercept(Chain chain) throws IOException {
    Response response;
    Request originalRequest = chain.request();
    Request.Builder requestBuilder = originalRequest.newBuilder();
    HttpUrl.Builder httpUrlBuilder = originalRequest.url().newBuilder();
    AppOptionsProvider.getSharedProvider();
    AppOptionsProvider.getSharedProvider();
    // A new DeviceQualifier is built for every request, so the device value is read fresh each
    // time and is not held by this interceptor.
    DeviceQualifier qualifier = new DeviceQualifier(context);
    httpUrlBuilder.addQueryParameter("device", qualifier.getDevice());

    // The test runs on the whole URL string, which covers host, path and query and includes the
    // device parameter just added. For example, a URL with the path /v1/trending/posts matches and
    // gains statsType=rawPageView&platform=mobileApp&algo=trending after the device parameter.
    boolean isTrending = httpUrlBuilder.build().url().toString().contains("trending");
    if (isTrending) {
      httpUrlBuilder.addQueryParameter("statsType", "rawPageView");
      httpUrlBuilder.addQueryParameter("platform", "mobileApp");
      httpUrlBuilder.addQueryParameter("algo", "trending");
    }

    requestBuilder.url(httpUrlBuilder.build());
    try {
      Request request = requestBuilder.build();
      response = chain.proceed(request);
    } catch (NullPointerException npe) {
      // Retry while bypassing the cache
      FZLog.throwable(RetrofitManager.class.getSimpleName(), npe);
      // The same builder is reused and already holds the rewritten URL, so the retry carries the
      // same query parameters and only adds FORCE_NETWORK. Nothing thrown by this second proceed
      // is caught.
      Request request = requestBuilder.cacheControl(CacheControl.FORCE_NETWORK).build();
      response = chain.proceed(request);
    } catch (IllegalStateException ise) {
      FZLog.throwable(RetrofitManager.class.getSimpleName(), ise);
      // Turning the IllegalStateException into an IOException stays within the throws clause of
      // Interceptor, so callers see an ordinary network failure. The original exception is only
      // logged.
      throw new IOException();
    }
    FZLog.d(RetrofitManager.class.getSimpleName(), "Network Response Code: " + response.code());

    // Log unexpected response codes to Crashlytics
    try {
      // Only 200 and 304 count as expected. For example, a 201, 302 or 404 is reported with its
      // message and the original URL, which lacks the parameters added above.
      if (response.code() != 200 && response.code() != 304) {
        String message = response.message();
        int code = response.code();
        Exception logExtraError = new Exception("Bad response code: " + code + ",  " + message + ", for url: " + originalRequest.url());
        Crashlytics.logException(logExtraError);
      }
    } catch (Exception e) {
      // logging failures are ignored
    }

    return response;
  }

}
