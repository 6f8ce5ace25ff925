/*
 * Sets up process-wide services when the app starts and supplies the React Native host the
 * activity runs on. onCreate first records startup wall and CPU time, then initializes
 * preferences, native library loading, networking, GlobalContext, a Picasso singleton, an ANR
 * watchdog, push notifications, a Sentry breadcrumb, Google Analytics and ad registration, and
 * refreshes the widget on a pool thread. The host adds three app packages to the autolinked ones
 * and loads the "index" module with Hermes, without the new architecture or developer support. As
 * a process lifecycle observer it tracks foreground state, and it builds the Analytics tracker
 * lazily.
 */
package com.ralnedor.android

import android.app.Application
import android.net.Uri
import android.os.Process
import android.os.SystemClock
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.MRAIDPolicy
import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.defaults.DefaultReactNativeHost
import com.facebook.react.soloader.OpenSourceMergedSoMapping
import com.facebook.soloader.SoLoader
import com.github.anrwatchdog.ANRError
import com.github.anrwatchdog.ANRWatchDog
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.Tracker
import com.ralnedor.android.pushnotifications.PushNotificationManager
import com.ralnedor.android.reactnativemodules.ReactModulesPackage
import com.ralnedor.android.reactnativemodules.connatix.ConnatixPlayerPackage
import com.ralnedor.android.reactnativemodules.googleadmanager.RNAdMobPackage
import com.ralnedor.android.utils.AsyncUtils
import com.ralnedor.android.utils.GlobalContext
import com.ralnedor.android.utils.SafeRunnable
import com.ralnedor.android.widget.HighlightsWidgetProvider
import com.ralnedor.android.widget.OkHttpDownloader
import com.ralnedor.android.widget.RetrofitMaanger
import com.squareup.picasso.Cache
import com.squareup.picasso.Picasso
import io.sentry.Breadcrumb
import io.sentry.IScope
import io.sentry.Sentry
import io.sentry.SentryLevel
import java.util.concurrent.Executors

class MainApplication : Application(), ReactApplication, LifecycleObserver {
    private val mReactNativeHost: ReactNativeHost =

        object : DefaultReactNativeHost(this) {
            // Both flags are fixed here and exposed only through isNewArchEnabled and
            // isHermesEnabled below.
            private val newArchEnabled = false
            private val hermesEnabled = true

            override fun getPackages(): MutableList<ReactPackage> {
                // PackageList yields the autolinked library packages; the app's own native modules
                // are appended after them.
                val packages = PackageList(this).getPackages().toMutableList()
                packages.add(ReactModulesPackage())
                packages.add(RNAdMobPackage())
                packages.add(ConnatixPlayerPackage())

                return packages
            }

            override fun getJSMainModuleName(): String {
                return "index"
            }

            override val isNewArchEnabled: Boolean
                get() = newArchEnabled

            override val isHermesEnabled: Boolean?
                get() = hermesEnabled

            override fun getUseDeveloperSupport(): Boolean {
                // False makes the host load the bundled JavaScript instead of connecting to a
                // development server.
                return false
            }
        }

    private var mAppInForeground = false

    override val reactNativeHost: ReactNativeHost
        get() = mReactNativeHost

    override val reactHost: ReactHost?
        get() = null

    override fun onCreate() {
        // Captured before super.onCreate so the measurements start as early as the app's own code
        // can run.
        STARTUP_ELAPSED_REAL_TIME = SystemClock.elapsedRealtime()
        STARTUP_ELAPSED_CPU_TIME = Process.getElapsedCpuTime()
        super.onCreate()

        // Registers this object so its annotated methods receive process-wide start and stop
        // events.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        Preferences.getInstance().init(this)

        // SoLoader must be initialized with the merged mapping before React Native loads any of
        // its native libraries.
        SoLoader.init(this, OpenSourceMergedSoMapping)

        RetrofitMaanger.sInstance.init(this)
        GlobalContext.initialize(this)

        val builder: Picasso.Builder = Picasso.Builder(this)
        // Image downloads run on four fixed threads.
        builder.executor(Executors.newFixedThreadPool(4))
        builder.downloader(OkHttpDownloader(this))
        // Logs each failed image load at debug level together with its exception.
        builder.listener(Picasso.Listener { picasso: Picasso?, uri: Uri?, e: Exception? ->
            Log.d(
                "MainApplication",
                e!!.message, e
            )
        })
        // Disabling the Picasso memory cache
        builder.memoryCache(Cache.NONE);
        val picasso = builder.build()
        picasso.setLoggingEnabled(false)
        // Picasso accepts a singleton only once and only before its default instance is first
        // used, so this must stay early in onCreate.
        Picasso.setSingletonInstance(picasso)

        Preferences.getInstance()

        // ANR detection is started, but reported ANRs are ignored
        val watchdog = ANRWatchDog()
        watchdog.setANRListener { error: ANRError? ->
            //NO-OP
        }
        watchdog.start()

        // The widget refresh runs on the pool executor, off the main thread, so startup does not
        // wait for it.
        AsyncUtils.poolExecutor.execute(SafeRunnable.safeRun({
            HighlightsWidgetProvider.refreshWidget(
                this@MainApplication
            )
        }))

        PushNotificationManager.init(getApplicationContext())

        // Adds an INFO breadcrumb to the current scope so later Sentry events show that onCreate
        // completed.
        Sentry.configureScope({ scope: IScope ->
            val crumb: Breadcrumb = Breadcrumb()
            crumb.setCategory("mainapp")
            crumb.setMessage("Android onCreate finished")
            crumb.setLevel(SentryLevel.INFO)
            scope.addBreadcrumb(crumb)
        })
        // Must be assigned before getGoogleAnalyticsTracker is first called, since that method
        // dereferences it with !!.
        sGoogleAnalytics = GoogleAnalytics.getInstance(this)

        AdRegistration.getInstance(
            "YOUR_AMAZON_APP_ID",
            getApplicationContext()
        )
        AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM)
        // Declares MRAID versions 1.0, 2.0 and 3.0 as supported for the custom policy set above.
        AdRegistration.setMRAIDSupportedVersions(arrayOf("1.0", "2.0", "3.0") as Array<out String?>?)
    }

    /**
     * Synchronized so concurrent first callers create a single tracker from the ga_trackingId
     * string; later calls return the same cached instance.
     */
    @Synchronized
    fun getGoogleAnalyticsTracker(): Tracker {
        if (sGoogleAnalyticsTracker == null) {
            sGoogleAnalyticsTracker = sGoogleAnalytics!!.newTracker(getString(R.string.ga_trackingId))
        }
        return sGoogleAnalyticsTracker!!
    }

    /**
     * With ProcessLifecycleOwner, ON_START fires when the first activity of the process starts.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForegrounded() {
        mAppInForeground = true
    }

    /**
     * ON_STOP fires after the last visible activity of the process stops.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackgrounded() {
        mAppInForeground = false
    }

    companion object {
        /**
         * Read by MainActivity into the React launch options; false unless set before launch.
         */
        @JvmField
        var brickApp: Boolean = false
        @JvmField
        var STARTUP_ELAPSED_REAL_TIME: Long = 0
        @JvmField
        var STARTUP_ELAPSED_CPU_TIME: Long = 0
        @JvmField
        var sGoogleAnalytics: GoogleAnalytics? = null
        @JvmField
        var sGoogleAnalyticsTracker: Tracker? = null
    }
}
