package com.garrobex.metrics;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This class serves as the entry point for the application. It should be declared in your AndroidManifest.xml as:
 * <code>&lt;application android:name="com.garrobex.metrics.MetricsApplication" ... &gt;</code>
 *
 * This class
 * <li>sets up the metrics agents on a background thread when the application is created.</li>
 * <li>records whether the current user is eligible for the first launch event.</li>
 * <li>forwards metrics calls to the metrics instance once it exists.</li>
 */
public class MetricsApplication extends Application
{
    /**
     * mAOLMetrics and mAgents are set on the background thread started in onCreate. Until then,
     * every forwarding method below does nothing and the call is lost.
     */
    private static final String TAG = MetricsApplication.class.getSimpleName();
    private static AOLMetrics mAOLMetrics;
    private static List<AOLMetrics.AOLMetricsAgent> mAgents;

    public static void click(String elementId) {
        click(elementId, null);
    }
    /**
     * Logs a click event.
     * @param elementId The id of the element clicked.
     * @param parameters Optional list o name value pairs to help you track a click.
     */
    public static void click(String elementId, Map<String, String> parameters)
    {
        if (mAOLMetrics != null)
        {
            mAOLMetrics.click(elementId, parameters);
        }
    }

    /**
     * Logs an event.
     * @param name Name of the event
     */
    public static void event(String name)
    {
        if (mAOLMetrics != null)
        {
            mAOLMetrics.event(name);
        }
    }

    /**
     * Logs an event from the mapped parameters.
     *
     * @param name Name of the event
     * @param parameters The name value pairs, at most 10
     *
     * @return True if the event is sent, false if not
     */
    public static boolean event(String name, Map<String, String> parameters)
    {
        // Returns false both when the metrics instance is not ready yet and when there are more
        // than 10 parameters. A null map counts as 0 parameters.
        boolean eventSent = false;

        if (mAOLMetrics != null)
        {
            final int numOfParams = (parameters != null) ? parameters.size() : 0;

            if (numOfParams <= 10)
            {
                mAOLMetrics.event(name, parameters);
                eventSent = true;
            }
        }

        return eventSent;
    }

    /**
     * Initializes the metrics components.
     */
    public static void init()
    {
        if (mAOLMetrics != null)
        {
            mAOLMetrics.init();
        }
    }

    /**
     * Logs a page view.
     *
     * @param screenTitle The screen title to log as a pageview.
     */
    public static void pageview(String screenTitle)
    {
        if (mAOLMetrics != null)
        {
            mAOLMetrics.pageview(screenTitle);
        }
    }

    /**
     * Logs a pageview from the mapped parameters.
     *
     * @param screenTitle The screen title to log as a pageview.
     * @param parameters The name value pairs, at most 10
     *
     * @return True if the pageview is sent, false if not
     */
    public static boolean pageview(String screenTitle, Map<String, String> parameters)
    {
        // Same rules as event(name, parameters): false when not ready or when there are more than
        // 10 parameters.
        boolean pageViewSent = false;

        if (mAOLMetrics != null)
        {
            final int numOfParams = (parameters != null) ? parameters.size() : 0;

            if (numOfParams <= 10)
            {
                mAOLMetrics.pageview(screenTitle, parameters);
                pageViewSent = true;
            }
        }

        return pageViewSent;
    }

    /**
     * Notifies the metrics instance that the application is pausing.
     *
     * This method should be called from onPause of any activity that extends android.app.Activity.
     */
    public static void pause()
    {
        if (mAOLMetrics != null)
        {
            mAOLMetrics.pause();
        }
    }

    /**
     * Notifies the metrics instance that the application is resuming.
     *
     * This method should be called from onResume of any activity that extends android.app.Activity.
     *
     * @param context The application's context.
     */
    public static void resume(Context context)
    {
        if (mAOLMetrics != null)
        {
            mAOLMetrics.resume(context);
        }
    }

    /**
     * Sets up the list of metrics agents, similar to an Observer pattern.
     * @param agents The list of metrics agents.
     */
    public static void setAgents(List<AOLMetrics.AOLMetricsAgent> agents)
    {
        if (mAOLMetrics != null)
        {
            mAOLMetrics.setAgents(agents);
        }
    }

    /**
     * Starts metrics tracking for the given context.
     * This method should be called from onStart of each activity that extends android.app.Activity.
     * @param context must not be null
     */
    public static void start(Context context)
    {
      // A null context is rejected even before the metrics instance exists.
      if (context == null)
      {
        throw new IllegalArgumentException();
      }
      else if (mAOLMetrics != null)
        {
            mAOLMetrics.start(context);
        }
    }

    /**
     * Stops metrics tracking for the given context.
     * This method should be called from onStop of each activity that extends android.app.Activity.
     *
     * @param context must not be null
     */
    public static void stop(Context context)
    {
      if (context == null)
      {
        throw new IllegalArgumentException();
      }
      else if (mAOLMetrics != null)
        {
            mAOLMetrics.stop(context);
        }
    }

    /**
     * Records whether the current user is eligible for the 'firstLaunch' event.
     */
    private void isCandidateForFirstTimeLaunchEvent() {
        // The stored value is true only when the directory lists no files and the flag key has
        // never been written.
        boolean hasLaunchedApplication = false;
        String packageName = getApplicationContext().getPackageName();
        Context context = getApplicationContext();

        SharedPreferences settings = context.getSharedPreferences(AOLMetrics.METRICS_PREFS_NAME, Context.MODE_PRIVATE);

        if (!MetricsUtil.isNullOrEmpty(packageName)) {
            StringBuilder pathToSharedPrefsBuffer = new StringBuilder();
            pathToSharedPrefsBuffer.append(context.getFilesDir().getParent());
            pathToSharedPrefsBuffer.append(AOLMetrics.PATH_SHARED_PREFS);
            File prefsDir = new File(pathToSharedPrefsBuffer.toString());

            // File.listFiles returns null when the path does not exist or is not a directory.
            if (prefsDir.listFiles() == null) {
                if (!settings.contains(AOLMetrics.FIRST_TIME_APP_LAUNCH_ELIGIBLE)) {
                    hasLaunchedApplication = true;
                }
            }
        }

        // A value is always written, so from the next launch on the key exists and eligibility
        // comes out false.
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(AOLMetrics.FIRST_TIME_APP_LAUNCH_ELIGIBLE, hasLaunchedApplication);
        editor.commit();
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        // The setup runs off the main thread, so onCreate returns without waiting for it.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                Context context = getApplicationContext();

                // create Metrics utility resource values
                MetricsUtil.init(context);

                // Check if current user is candidate for firstLaunch event
                isCandidateForFirstTimeLaunchEvent();

                mAgents = new ArrayList<AOLMetrics.AOLMetricsAgent>();
                mAgents.add(new DataLayerMetricsAgent(context));
                mAgents.add(new ComscoreMetricsAgent(context));
                mAgents.add(new AdobeMetricsAgent(context));

                // The instance is assigned only after the agent list is full. Until this line, the
                // static methods drop their calls.
                mAOLMetrics = new AOLMetrics(mAgents);
                mAOLMetrics.init();
            }
        }).start();
    }
}
