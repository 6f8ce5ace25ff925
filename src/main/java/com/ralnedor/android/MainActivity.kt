/*
 * Hosts the React Native screen: the activity starts the JavaScript component named by
 * getMainComponentName through a delegate that passes the brickApp flag as a launch option. Every
 * intent that starts the activity or reaches it later, in onCreate and onNewIntent, goes to
 * PushNotificationManager.handleIntent. Each resume refreshes the highlights widget and calls
 * HPUtilityModule.clearSharePromise. The companion builds the default launch intent and restarts
 * the app by posting a fresh-task launch to AsyncUtils.handler.
 */
package com.ralnedor.android

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.ReactRootView
import com.facebook.react.defaults.DefaultReactActivityDelegate
import com.ralnedor.android.pushnotifications.PushNotificationManager
import com.ralnedor.android.reactnativemodules.HPUtilityModule
import com.ralnedor.android.utils.AsyncUtils
import com.ralnedor.android.widget.HighlightsWidgetProvider

class MainActivity : ReactActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Saved instance state is not passed on to the superclass
        super.onCreate(null)

        // Edge-to-edge is applied only on API 35 (VANILLA_ICE_CREAM) and newer; older versions
        // keep the default window fitting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            enableEdgeToEdge()
        }

        val intent = getIntent()
        // Handles the intent that created the activity; intents delivered to the already running
        // activity arrive through onNewIntent instead.
        PushNotificationManager.handleIntent(intent);
    }

    /**
     * Edge-to-edge: content draws behind status bar / nav bar.
     */
    private fun enableEdgeToEdge() {
        // Passing false lets content lay out under the status and navigation bars, so the views
        // themselves have to account for the insets.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false)

        val windowInsetsController = WindowInsetsControllerCompat(
            getWindow(),
            getWindow().getDecorView()
        )
        // Bars hidden by the app come back temporarily when the user swipes from the screen edge.
        windowInsetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        // False on both calls selects light bar icons, meant for dark content drawn behind the
        // bars.
        windowInsetsController.setAppearanceLightStatusBars(false)
        windowInsetsController.setAppearanceLightNavigationBars(false)
    }

    /**
     * Returns the name of the main component registered from JavaScript. This is used to schedule rendering of the
     * component.
     */
    override fun getMainComponentName(): String = "HPReactApp"

    /**
     * Returns the instance of the [ReactActivityDelegate]. We use [DefaultReactActivityDelegate] which allows you to enable New Architecture with a
     * single boolean flags [fabricEnabled].
     */
    override fun createReactActivityDelegate(): ReactActivityDelegate {
        val mainComponentName = mainComponentName
        // The third argument is fabricEnabled; false keeps the renderer on the old architecture,
        // matching the host setting in MainApplication.
        return object : DefaultReactActivityDelegate(this, mainComponentName, false) {
            override fun createRootView(): ReactRootView {
                return ReactRootView(this@MainActivity)
            }

            override fun getLaunchOptions(): Bundle {
                val bundle = Bundle()
                // Read from the companion when the root view starts, so brickApp has to be set
                // before the activity launches for JavaScript to see it.
                bundle.putBoolean("brickApp", MainApplication.Companion.brickApp)
                return bundle
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        PushNotificationManager.handleIntent(intent);
    }

    override fun onResume() {
        super.onResume()
        HighlightsWidgetProvider.refreshWidget(getApplication())
        HPUtilityModule.clearSharePromise()
    }

    override fun onPause() {
        super.onPause()
    }

    companion object {
        @JvmStatic
        fun getDefaultLaunchIntent(context: Context): Intent {
            return Intent(context, MainActivity::class.java)
        }

        @JvmStatic
        fun restart(context: Context) {
            // Posting defers the launch to the handler's thread instead of running it inside the
            // caller.
            AsyncUtils.handler.post(Runnable {
                val intent = MainActivity.Companion.getDefaultLaunchIntent(context)
                // NEW_TASK together with CLEAR_TASK finishes the activities in the existing task,
                // so the app returns with one fresh MainActivity; NEW_TASK also allows starting
                // from a non-activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                context.startActivity(intent)
            })
        }
    }
}
