/*
 * Checks that a page view made off the main thread is queued by the Adobe Mobile library with its
 * page name, channel, edition property and device id. It does this by reading the library's log
 * lines under the ADBMobile tag. It also checks that a channel not matching the agent's pattern is
 * refused when the agent is built.
 */
package com.garrobex.metrics;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdobeMetricsAgentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The Adobe library, set up by the manifest's channel and name and ADBMobileConfig.json, queues the hit. */
    @Test
    public void pageViewReachesAdobeWithChannelAndEdition() throws Exception {
        // A fixed ANDROID_ID, with the Play Services advertising-id service made unbindable,
        // leaves MetricsUtil that value as the device id that the log line must carry.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f0c2a9b3d4e6f");
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        MetricsUtil.init(app);
        AdobeMetricsAgent agent = new AdobeMetricsAgent(app).setDebug(true);

        // The call runs on its own thread and is joined, so it never runs on the main looper; the
        // hit itself is queued later.
        Thread call = new Thread(() -> agent.pageview("home", Collections.singletonMap(AdobeMetricsAgent.PROPERTY_EDITION, "uk")));
        call.start();
        call.join();

        boolean queued = false;
        // Polls at most 500 times with a 10 ms sleep, about five seconds, and idles the main
        // looper each pass so posted work runs. It stops once any log line holds all five
        // fragments.
        for (int i = 0; i < 500 && !queued; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ADBMobile")) {
                queued |= item.msg.contains("Request Queued") && item.msg.contains("pageName=home")
                        && item.msg.contains("channel=us.news_app") && item.msg.contains("edition=uk")
                        && item.msg.contains("deviceId=" + MetricsUtil.getDeviceId());
            }
        }
        assertTrue(queued);
    }

    @Test(expected = IllegalArgumentException.class)
    public void channelOutsideThePatternIsRefused() {
        // The bare name, without the dotted form the manifest's us.news_app has, must make the
        // constructor throw.
        new AdobeMetricsAgent(app, "news_app");
    }
}
