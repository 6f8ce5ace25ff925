/*
 * Drives AnalyticsManager through edition changes and section views and checks what each agent
 * recorded: comScore's foreground flag, the ADMS channel and hits, and the IOLSession events,
 * which appear only in the de edition. The section is parsed from JSON with the ivw and omniture
 * blocks that the IOL and ADMS calls read; onStop must clear both foreground flags.
 */
package com.ralnedor.android.api.tracking;

import android.content.Context;

import com.adobe.adms.measurement.ADMS_Measurement;
import com.comscore.analytics.comScore;
import com.google.gson.Gson;
import com.ralnedor.android.HuffPostApplication;
import com.ralnedor.android.api.v1_1.models.Section;

import de.infonline.lib.IOLSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Hashtable;

import roboguice.RoboGuice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = HuffPostApplication.class)
public class AnalyticsManagerTest {

    @Test
    public void tellsEachAgentAndTheGermanOneOnlyInTheGermanEdition() {
        Context context = RuntimeEnvironment.getApplication();
        AnalyticsManager analytics = RoboGuice.getInjector(context).getInstance(AnalyticsManager.class);
        Section section = new Gson().fromJson("{\"unique_id\":\"topclick/de/news\",\"ivw\":{\"cp\":\"nachrichten\"},"
                + "\"omniture\":{\"pageName\":\"de:news\",\"verticalMap\":\"news\",\"pageType\":\"section\",\"pageSubType\":\"front\"}}", Section.class);
        ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
        // The event list is static and shared, so it is cleared first to make the emptiness check
        // meaningful.
        IOLSession.events.clear();

        analytics.onEditionChanged(context, "us");
        analytics.trackViewSection(section);
        assertTrue(comScore.inForeground);
        // The channel is the edition id followed by .newsapp_app; the same rule gives
        // de.newsapp_app below.
        assertEquals("us.newsapp_app", adms.channel);
        assertTrue(IOLSession.events.isEmpty());

        analytics.onEditionChanged(context, "de");
        analytics.trackViewSection(section);
        // The single event carries the cp value from the section's ivw block.
        assertEquals("[ViewAppeared nachrichten null]", IOLSession.events.toString());
        // Reads the latest hit; its pageName comes from the section's omniture block.
        Hashtable<String, Object> hit = adms.hits.get(adms.hits.size() - 1);
        assertEquals("de:news", hit.get("pageName"));
        assertEquals("de.newsapp_app", hit.get("channel"));

        analytics.onStop(context);
        assertFalse(comScore.inForeground);
        assertFalse(IOLSession.activityRunning);
    }
}
