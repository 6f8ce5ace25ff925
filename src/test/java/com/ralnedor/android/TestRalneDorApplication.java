package com.ralnedor.android;

import android.provider.Settings;

import com.ralnedor.android.data.RetrofitManager;

import java.lang.reflect.Field;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.List;

import okhttp3.Dispatcher;

import static org.robolectric.Shadows.shadowOf;

/**
 * The fuzz program's Application on a test machine. Robolectric starts a class named Test + the manifest's Application
 * in its place, so every test without an application of its own gets this one; Start uses it for fuzz. It makes the
 * machine a device without Play Services, then runs the real onCreate: under Robolectric a bind to a service that
 * nothing declares answers with a null binder, which MetricsUtil's advertising id lookup would queue and fail on the
 * first time the main looper idles (a device never passes null). Unbindable, the lookup falls back to ANDROID_ID.
 * The program's test mode (DataControllerManager.testMode) takes Retrofit's answers on the calling thread, "so results
 * arrive before the call returns": the test machine's HTTP client runs each call at once on the thread that makes it,
 * so the answers reach the screens on the main thread, as Retrofit's main-thread executor hands them on a device.
 */
public class TestRalneDorApplication extends RalneDorApplication {
    @Override
    public void onCreate() {
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        super.onCreate();
        try {
            Field executor = Dispatcher.class.getDeclaredField("executorServiceOrNull");
            executor.setAccessible(true);
            executor.set(RetrofitManager.sInstance.httpClient.dispatcher(), new AbstractExecutorService() {
                @Override public void execute(Runnable call) { call.run(); }
                @Override public void shutdown() { }
                @Override public List<Runnable> shutdownNow() { return List.of(); }
                @Override public boolean isShutdown() { return false; }
                @Override public boolean isTerminated() { return false; }
                @Override public boolean awaitTermination(long timeout, TimeUnit unit) { return true; }
            });
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
