/*
 * Sets up the process-wide state this app needs when it starts. It fills shared singletons in a
 * fixed order: preferences, the DBFlow config, an OkHttp client for Retrofit, data controllers,
 * metrics agents, Picasso, push notifications and the ad SDK. Slower work is queued as three tasks
 * on AsyncUtils.poolExecutor, so onCreate returns before they finish. The static accessors at the
 * end cast any Context's application context back to this class and read the fields that onCreate
 * and those tasks fill.
 */
package com.ralnedor.android;

import android.app.ActivityManager;
import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.os.SystemClock;
import android.support.multidex.MultiDexApplication;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;

import com.adobe.mobile.Config;
import com.adobe.mobile.Visitor;
import com.garrobex.metrics.AOLMetrics;
import com.garrobex.metrics.AdobeMetricsAgent;
import com.garrobex.metrics.ComscoreMetricsAgent;
import com.garrobex.metrics.MetricsUtil;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.pelsatro.lib.data.IDataProvider;
import com.pelsatro.lib.data.VolleyDataProvider;
import com.fuzz.android.common.GlobalContext;
import com.fuzz.android.device.DeviceInfo;
import com.fuzz.android.util.FZLog;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.common.io.ByteStreams;
import com.google.common.io.Closer;
import com.ralnedor.android.api.OkHttpDownloader;
import com.ralnedor.android.base.widget.OffscreenPageCountManager;
import com.ralnedor.android.configuration.AppOptionsProvider;
import com.ralnedor.android.data.AppDatabase;
import com.ralnedor.android.data.DataControllerManager;
import com.ralnedor.android.data.RetrofitManager;
import com.ralnedor.android.edition.SelectedEditionDataController;
import com.ralnedor.android.entry.Entry;
import com.ralnedor.android.metrics.AOLMetricsManager;
import com.ralnedor.android.metrics.ATInternetAgent;
import com.ralnedor.android.metrics.IVWTrackingAgent;
import com.ralnedor.android.metrics.LocalDataLayerMetricsAgent;
import com.ralnedor.android.metrics.ParselyTrackingAgent;
import com.ralnedor.android.network.NetworkChangeReceiver;
import com.ralnedor.android.settings.OfflineSettingsManager;
import com.ralnedor.android.utils.AsyncUtils;
import com.ralnedor.android.utils.CssUtil;
import com.ralnedor.android.utils.EasyDns;
import com.ralnedor.android.utils.EnterReveal;
import com.ralnedor.android.utils.Preferences;
import com.ralnedor.android.utils.Proxy;
import com.ralnedor.android.utils.SafeRunnable;
import com.ralnedor.android.widget.HighlightsWidgetProvider;
import com.millennialmedia.AppInfo;
import com.millennialmedia.MMSDK;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.squareup.leakcanary.RefWatcher;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.tune.Tune;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.tweetui.TweetUi;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;
import com.urbanairship.push.notifications.DefaultNotificationFactory;

import io.fabric.sdk.android.Fabric;

import java.io.InputStream;
import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import uk.co.senab.photoview.log.LogManager;
import uk.co.senab.photoview.log.LoggerDefault;

/**
 * Holds the data provider, the Picasso memory cache and the timing values that the static
 * accessors and the background tasks read.
 */
public class RalneDorApplication extends MultiDexApplication {
    /**
     * Written on a pool thread by the last queued task, and only when
     * DataControllerManager.testMode is false.
     */
    private VolleyDataProvider mDataProvider;
    /**
     * Kept here so clearPicassoMemoryCache can empty it; it stays null if the Picasso builder
     * threw before reaching the assignment.
     */
    private LruCache picassoMemoryCache;

    @Override
    public void onCreate() {
        // startOverall marks the start of the cold start and coldStartTime is measured from it at
        // the end; startnow is reset before each section so that section is timed on its own.
        startOverall = SystemClock.uptimeMillis();
        startnow = SystemClock.uptimeMillis();
        super.onCreate();
        new StringBuilder("Application (Super): ").append(SystemClock.uptimeMillis() - startnow).append(" ms");

        // Gives the shared OffscreenPageCountManager its ActivityManager before any screen is
        // created.
        OffscreenPageCountManager.sInstance.activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Two GlobalContext holders are set: this static field from the common library, and the
        // app's own class on the next line.
        GlobalContext.sContext = this;
        // the highlights widget, refreshed below, reads the app's own holder
        com.ralnedor.android.utils.GlobalContext.initialize(this);
        // connection changes reach the screens' listeners (from API 24 a manifest receiver gets no CONNECTIVITY_ACTION)
        registerReceiver(new NetworkChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        startnow = SystemClock.uptimeMillis();
        // Set before any other setup in this method runs.
        Preferences.sInstance.context = this;
        new StringBuilder("Application (Preferences): ").append(SystemClock.uptimeMillis() - startnow).append(" ms");

        startnow = SystemClock.uptimeMillis();
        // Databases stay closed at init; the first access opens them, such as the integrity check
        // queued below on a pool thread.
        FlowManager.init(new FlowConfig.Builder(this).openDatabasesOnInit(false).build());
        new StringBuilder("Application (FlowManager): ").append(SystemClock.uptimeMillis() - startnow).append(" ms");

        startnow = SystemClock.uptimeMillis();
        // The shared provider is fetched and discarded here, so its creation falls inside this
        // timed section.
        AppOptionsProvider.getSharedProvider();
        new StringBuilder("Application (AppOptionsProvider): ").append(SystemClock.uptimeMillis() - startnow).append(" ms");
        Proxy proxy = Proxy.sInstance;
        AppOptionsProvider.getSharedProvider();

        // Retrofit
        startnow = SystemClock.uptimeMillis();
        // The built client is stored on this shared manager at the end of the section, after both
        // static settings have been initialized.
        final RetrofitManager manager = RetrofitManager.sInstance;
        RetrofitManager.initMicroApiTimeout();
        RetrofitManager.initForceApiDelay();

        final OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();

        // Async calls run on an unbounded cached thread pool; OkHttp's own total and per-host
        // request limits in the Dispatcher still apply.
        httpClientBuilder.dispatcher(new Dispatcher(Executors.newCachedThreadPool()));
        // Connect, read and write all use the same RetrofitManager.API_TIMEOUT value, in
        // milliseconds.
        httpClientBuilder.connectTimeout(RetrofitManager.API_TIMEOUT, TimeUnit.MILLISECONDS);
        httpClientBuilder.readTimeout(RetrofitManager.API_TIMEOUT, TimeUnit.MILLISECONDS);
        httpClientBuilder.writeTimeout(RetrofitManager.API_TIMEOUT, TimeUnit.MILLISECONDS);
        // Host names resolve through EasyDns rather than OkHttp's system resolver.
        httpClientBuilder.dns(new EasyDns());
        // Failed connections are retried, and both plain redirects and redirects between HTTP and
        // HTTPS are followed.
        httpClientBuilder.retryOnConnectionFailure(true);
        httpClientBuilder.followRedirects(true);
        httpClientBuilder.followSslRedirects(true);

        // HTTP Cache (disk)
        httpClientBuilder.cache(new Cache(getCacheDir(), 600L * 1024 * 1024));
        AppOptionsProvider.getSharedProvider();
        AppOptionsProvider.getSharedProvider();

        // Application interceptors run once per call, in the order added: the user agent one
        // first, then the micro API one.
        httpClientBuilder.addInterceptor(new RetrofitManager.UserAgentInterceptor(this));
        httpClientBuilder.addInterceptor(manager.new MicroApiInterceptor());

        // A network interceptor runs for each request that goes to the network, including
        // redirects, and is skipped for responses served from the cache; response headers it
        // changes are what the disk cache sees.
        httpClientBuilder.addNetworkInterceptor(manager.new CacheHeaderInterceptor(this));

        // Stored on the shared RetrofitManager before the data controllers are set up in the next
        // section.
        manager.httpClient = httpClientBuilder.build();

        new StringBuilder("Application (Retrofit): ").append(SystemClock.uptimeMillis() - startnow).append(" ms");

        startnow = SystemClock.uptimeMillis();
        // Must come before the metrics section, which looks up the SelectedEditionDataController
        // from this manager.
        DataControllerManager.init(this);
        new StringBuilder("Application (DataControllers): ").append(SystemClock.uptimeMillis() - startnow).append(" ms");

        startnow = SystemClock.uptimeMillis();
        // Gives the Adobe Mobile SDK its context; the Visitor marketing cloud ID polled on a pool
        // thread below comes from that SDK.
        Config.setContext(getApplicationContext());
        new StringBuilder("Application (Config): ").append(SystemClock.uptimeMillis() - startnow).append(" ms");

        // Metrics Init
        startnow = SystemClock.uptimeMillis();
        MetricsUtil.init(this);
        new StringBuilder("Application (MetricsUtil): ").append(SystemClock.uptimeMillis() - startnow).append(" ms");

        startnow = SystemClock.uptimeMillis();
        AOLMetricsManager metricsManager = AOLMetricsManager.sInstance;
        AOLMetricsManager.isCandidateForFirstTimeLaunchEvent(this);

        // Any exception here only leaves versionName unset; metrics setup continues.
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
            metricsManager.versionName = pi.versionName;
        } catch (Exception ignored) { }

        metricsManager.comscoreMetricsAgent = new ComscoreMetricsAgent(this);
        metricsManager.adobeMetricsAgent = new AdobeMetricsAgent(this);
        metricsManager.dataLayerMetricsAgent = new LocalDataLayerMetricsAgent(this);
        metricsManager.ivwTrackingAgent = new IVWTrackingAgent(this);
        metricsManager.parselyTrackingAgent = new ParselyTrackingAgent(this);
        metricsManager.atInternetAgent = new ATInternetAgent(this);

        // The six agents are combined into one AOLMetrics in this order; each one is also kept on
        // its own field of the manager.
        metricsManager.metrics = new AOLMetrics(Arrays.asList(new AOLMetrics.AOLMetricsAgent[]{
                metricsManager.comscoreMetricsAgent,
                metricsManager.adobeMetricsAgent,
                metricsManager.dataLayerMetricsAgent,
                metricsManager.ivwTrackingAgent,
                metricsManager.parselyTrackingAgent,
                metricsManager.atInternetAgent}));

        // The App Indexing client is only built here; this method does not connect it.
        metricsManager.googleApiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

        // Edition changes broadcast by this controller reach the metrics manager's
        // editionReceiver.
        DataControllerManager.getDataController(SelectedEditionDataController.class)
                .registerForBroadcasts(metricsManager.editionReceiver);

        // isInitialized becomes true only after metrics.init returns, and the StartupTask is
        // queued after that, so it runs with every agent in place.
        metricsManager.metrics.init();
        metricsManager.isInitialized = true;

        AsyncUtils.poolExecutor.execute(metricsManager.new StartupTask(this));

        new StringBuilder("Application (AOLMetricsManager): ").append(SystemClock.uptimeMillis() - startnow).append(" ms");

        startnow = SystemClock.uptimeMillis();
        // Before Lollipop, WebView cookies need a CookieSyncManager instance created once; from
        // Lollipop on, CookieManager syncs on its own.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(this);
        }
        new StringBuilder("Application (CookieSyncManager): ").append(SystemClock.uptimeMillis() - startnow).append(" ms");

        // Picasso
        startnow = SystemClock.uptimeMillis();
        // Any Throwable is logged and setup continues; setSingletonInstance has to run before the
        // first Picasso.with call, because a singleton that already exists makes it throw.
        try {
            Picasso.Builder builder = new Picasso.Builder(this);
            // Fixed 8 MiB memory cache, 8 × 1024 × 1024 = 8,388,608 bytes, rather than a size
            // derived from the device's memory class.
            picassoMemoryCache = new LruCache(8 * 1024 * 1024);
            builder.memoryCache(picassoMemoryCache);
            // Four decode threads at all times, where Picasso's default executor changes its
            // thread count with the network type.
            builder.executor(Executors.newFixedThreadPool(4));
            builder.downloader(new OkHttpDownloader(this));
            // Each failed image load logs its exception; the uri is not logged.
            builder.listener(new Picasso.Listener() {
                @Override
                public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
                    FZLog.throwable(RalneDorApplication.class.getSimpleName(), exception);
                }
            });

            Picasso built = builder.build();
            built.setLoggingEnabled(false);
            built.setIndicatorsEnabled(false);

            Picasso.setSingletonInstance(built);
        } catch (Throwable ex) {
            FZLog.throwable(RalneDorApplication.class.getSimpleName(), ex);
        }
        new StringBuilder("Application (Picasso): ").append(SystemClock.uptimeMillis() - startnow).append(" ms");

        // UrbanAirship
        startnow = SystemClock.uptimeMillis();
        // Both key pairs are filled; because inProduction is true, the production key, secret and
        // ERROR log level are the ones in effect.
        AirshipConfigOptions config = new AirshipConfigOptions();
        config.productionAppKey = getString(R.string.UA_AppKey);
        config.productionAppSecret = getString(R.string.UA_AppSecret);
        config.developmentAppKey = getString(R.string.UA_DevAppKey);
        config.developmentAppSecret = getString(R.string.UA_DevAppSecret);

        config.productionLogLevel = Log.ERROR;
        config.developmentLogLevel = Log.VERBOSE;

        config.inProduction = true;
        // Opening a notification does not launch the app's launcher activity by default.
        config.autoLaunchApplication = false;
        // Both comparisons are between fixed literals that differ, so the condition is always true
        // and the GCM sender is always set.
        if (!"prodGoogle".equals("prodAmazon")
                && !"prodGoogle".equals("devAmazon")) {
            config.gcmSender = getString(R.string.UA_GCMSender);
        }

        // UA Init
        UAirship.takeOff(this, config, new UAirship.OnReadyCallback() {
            @Override
            public void onAirshipReady(UAirship airship) {
                DefaultNotificationFactory notificationFactory = new DefaultNotificationFactory(RalneDorApplication.this);
                notificationFactory.setLargeIcon(R.mipmap.ic_launcher);
                notificationFactory.setSmallIconId(R.drawable.app_icon_notification_24dp);

                airship.getPushManager().setNotificationFactory(notificationFactory);

                // Enable user notifications
                airship.getPushManager().setUserNotificationsEnabled(true);

                FZLog.d(RalneDorApplication.class.getSimpleName(), "Registed with UA: " + airship.getPushManager().getChannelId());
            }
        });

        new StringBuilder("Application (UA): ").append(SystemClock.uptimeMillis() - startnow).append(" ms");

        startnow = SystemClock.uptimeMillis();
        // permitAll turns off every thread-policy check on the main thread, so disk and network
        // work done there is not flagged.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        // SilentLogger adds nothing to LoggerDefault, so PhotoView logs the way the default logger
        // does.
        LogManager.setLogger(new SilentLogger());
        new StringBuilder("Application (Debug): ").append(SystemClock.uptimeMillis() - startnow).append(" ms");

        // Millennial Media
        mmStart = SystemClock.uptimeMillis();
        // Any exception from the ad SDK setup is swallowed; mmFinish still records how long the
        // attempt took.
        try {
            MMSDK.initialize(this);
            AppInfo appInfo = new AppInfo();
            appInfo.setSiteId(getString(R.string.MM_SiteID));
            appInfo.setCoppa(false);
            MMSDK.setAppInfo(appInfo);
        }
        catch (Exception e) { }

        mmFinish = SystemClock.uptimeMillis() - mmStart;
        new StringBuilder("Application (MM Init): ").append(mmFinish).append(" ms");

        // Everything Else
        startEverythingElse = SystemClock.uptimeMillis();
        // Polls up to 20 times, one second apart, for the marketing cloud ID, so Tune starts
        // within about 20 seconds; if the ID is still null, setUserId receives null.
        AsyncUtils.poolExecutor.execute(new SafeRunnable() {
            @Override
            public void safeRun() throws Throwable {
                int count = 0;
                while (Visitor.getMarketingCloudId() == null && count < 20) {
                    count++;
                    Thread.sleep(1000);
                }

                Tune.init(RalneDorApplication.this, "YOUR_TUNE_ADVERTISER_ID", "YOUR_TUNE_CONVERSION_KEY");
                FZLog.d(RalneDorApplication.class.getSimpleName(), "Marketing Cloud ID: " + Visitor.getMarketingCloudId());
                Tune.getInstance().setUserId(Visitor.getMarketingCloudId());
                Tune.getInstance().measureSession();
            }
        });

        // If SQLite reports AppDatabase as damaged, only the Entry table is dropped and recreated
        // from its adapter's creation query, losing its rows; other tables are left as they are.
        AsyncUtils.poolExecutor.execute(new SafeRunnable() {
            @Override
            public void safeRun() throws Throwable {
                if (!FlowManager.isDatabaseIntegrityOk("AppDatabase")) {
                    ModelAdapter adapter = FlowManager.getModelAdapter(Entry.class);
                    DatabaseWrapper wrapper = FlowManager.getWritableDatabase(AppDatabase.class);
                    // DROP runs before CREATE; IF EXISTS lets the drop succeed even when the table
                    // is already gone.
                    String drop = "DROP TABLE IF EXISTS " + adapter.getTableName();
                    String create = adapter.getCreationQuery();
                    wrapper.execSQL(drop);
                    wrapper.execSQL(create);
                }
            }
        });

        AsyncUtils.poolExecutor.execute(new SafeRunnable() {
            @Override
            public void safeRun() throws Throwable {
                HighlightsWidgetProvider.refreshWidget(RalneDorApplication.this);

                WindowManager wm = (WindowManager) RalneDorApplication.this.getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int width = size.x;
                int height = size.y;
                // Screen centre and half the height, in pixels: on a 1080×1920 display, cx = 540,
                // cy = 960 and startRadius = 960.
                EnterReveal.cx = width / 2;
                EnterReveal.cy = height / 2;
                EnterReveal.startRadius = height / 2;

                // Pelsatro
                if (!DataControllerManager.testMode)
                {
                    mDataProvider = new VolleyDataProvider(getApplicationContext(), "YOUR_PELSATRO_API_KEY");
                }

                initLeakCanary();

                // The Twitter, TweetUi, Answers and Crashlytics kits all start here on this pool
                // thread, so crash reporting is active only once the task reaches this line.
                Fabric.with(RalneDorApplication.this,  new Twitter(new TwitterAuthConfig("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET")),
                        new TweetUi(),
                        new Answers(),
                        new Crashlytics());

                // The offline manager gets its GCM manager and preference manager before
                // rescheduleDownloads; jobScheduler is set only on API 21 and above, where
                // JobScheduler exists.
                final OfflineSettingsManager manager = OfflineSettingsManager.sInstance;
                Application application = RalneDorApplication.this;
                manager.gcmNetworkManager = GcmNetworkManager.getInstance(application);
                manager.preferenceManager = new OfflineSettingsManager.OfflineSettingsPreferenceManager(RalneDorApplication.this);
                if (DeviceInfo.isAboveOrEqualToApiLevel(21)) {
                    manager.jobScheduler = (JobScheduler) application.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                }

                manager.rescheduleDownloads();

                // CSS with the fonts embedded as Base64
                CssUtil cssUtil = CssUtil.sInstance;
                Application context = RalneDorApplication.this;
                // The stylesheet is used as a format string: its first specifier receives the
                // regular font and its second the condensed extrabold font, each as Base64.
                String css = CssUtil.getAsset(context, "nativestyle.css");
                FZLog.d(CssUtil.class.getSimpleName(), "Css: " + css);
                InputStream propxRegInputStream = context.getAssets().open("fonts/Proxima-Nova-Regular.ttf");
                InputStream propxCondExtraInputStream = context.getAssets().open("fonts/Proxima-Nova-Condensed-Extrabold.ttf");
                // Both asset streams are registered with one Closer and closed together after the
                // CSS string is built.
                Closer closer = Closer.create();
                // NO_WRAP leaves out line breaks, so each encoded font is one unbroken value
                // inside the CSS.
                String propxRegB64 = Base64.encodeToString(ByteStreams.toByteArray(closer.register(propxRegInputStream)), Base64.NO_WRAP);
                String propxCondExtraB64 = Base64.encodeToString(ByteStreams.toByteArray(closer.register(propxCondExtraInputStream)), Base64.NO_WRAP);
                cssUtil.cssString = String.format(css, propxRegB64, propxCondExtraB64);
                FZLog.d(CssUtil.class.getSimpleName(), "Final Css: " + cssUtil.cssString);
                closer.close();

                // Overall
                new StringBuilder("Application (Overall): ").append(coldStartTime).append(" ms");

                if(Math.random() == 0 ){
                    Answers.getInstance().logCustom(new CustomEvent("Cold Start Time")
                            .putCustomAttribute("Overall", coldStartTime)
                            .putCustomAttribute("MM Portion", mmFinish));
                }

            }
        });

        // Everything else
        new StringBuilder("Application (Everything Else): ").append(SystemClock.uptimeMillis() - startEverythingElse).append(" ms");

        // Covers only the work done on the main thread since startOverall; the queued tasks may
        // still be running.
        coldStartTime = SystemClock.uptimeMillis() - startOverall;
    }
    private final class SilentLogger extends LoggerDefault{
    }
    private RefWatcher refWatcher;
    /**
     * Timestamps from SystemClock.uptimeMillis, which pauses during deep sleep, and durations
     * derived from them, all in milliseconds.
     */
    private long startOverall, startEverythingElse, startnow, coldStartTime, mmStart, mmFinish;

    /**
     * Its only effect is fetching the shared options provider.
     */
    public static void initLeakCanary() {
        AppOptionsProvider.getSharedProvider();
    }

    /**
     * This throws ClassCastException if the application context is not a
     * RalneDorApplication.
     */
    public static RefWatcher getRefWatcher(Context context) {
        RalneDorApplication application = (RalneDorApplication) context.getApplicationContext();
        return application.refWatcher;
    }

    /**
     * Uses the same cast as getRefWatcher; returns null while the pool task has not yet created
     * the provider, and always in test mode.
     */
    public static IDataProvider getDataProvider(Context context){
        RalneDorApplication application = (RalneDorApplication) context.getApplicationContext();
        return application.mDataProvider;
    }

    /**
     * Only the in-memory LruCache is emptied; a failed cast, or a null cache left by a Picasso
     * setup that threw early, is logged instead of thrown.
     */
    public static void clearPicassoMemoryCache(Context context) {
        try {
            RalneDorApplication application = (RalneDorApplication) context.getApplicationContext();
            application.picassoMemoryCache.evictAll();
        } catch (Throwable ex) {
            FZLog.throwable(RalneDorApplication.class.getSimpleName(), ex);
        }
    }
}
