/*
 * Checks the static state PhoneAppHuffPost's onCreate sets on a first start: app type, macros,
 * caches, first-run flags, the US edition with Home first and marked favourite, and no alarm.
 * After the settings turn breaking news on and pick the UK edition, a second onCreate reads them
 * back. That second start clears the first-run flag, switches the vertical list's edition and
 * schedules the repeating breaking-news alarm.
 */
package com.ralnedor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.ralnedor.android.library.common.CommonMacros;
import com.ralnedor.android.library.feedapp.AppHuffPost;
import com.ralnedor.android.library.feedapp.EditionList;
import com.ralnedor.android.library.feedapp.Vertical;
import com.ralnedor.android.library.feedapp.VerticalList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = PhoneAppHuffPost.class)
public class PhoneAppHuffPostTest {
    @Test
    public void startSetsMacrosSettingsCachesVerticalsAndTheBreakingNewsAlarm() {
        PhoneAppHuffPost app = (PhoneAppHuffPost) RuntimeEnvironment.getApplication();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(CommonMacros.AppType.phone, CommonMacros.appType);
        assertFalse(CommonMacros.isShowLog); // the release block wins
        // The phone build reads its international vertical order from this file name.
        assertEquals("verticalSequenceInt_phone", CommonMacros.verticalSequenceFileInternational);
        assertNotNull(AppHuffPost.fileSoftCache.feedCache);
        assertNotNull(AppHuffPost.madmen);
        assertNotNull(PhoneAppHuffPost.phoneSettings);
        assertTrue(app.isFirstRun && app.isFirstRunInternational);
        assertEquals(EditionList.US, VerticalList.edition);
        assertEquals(Vertical.VerticalType.Home, VerticalList.verticalSequence[0]);
        assertTrue(VerticalList.get(Vertical.VerticalType.Home).isFavorite);
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty()); // breaking news is off by default

        // Written before the second onCreate, which reads them from the settings.
        AppHuffPost.settings.setBreakingNews(true);
        AppHuffPost.settings.setEdition(EditionList.UK);
        app.onCreate(); // the next start
        assertFalse(app.isFirstRun);
        assertEquals(EditionList.UK, VerticalList.edition);
        // ELAPSED_REALTIME counts from boot and does not wake the device.
        assertEquals(AlarmManager.ELAPSED_REALTIME, shadowOf(alarms).peekNextScheduledAlarm().type);
        // 4 × 60 × 60 × 1000 = 14,400,000 ms, an alarm every four hours.
        assertEquals(4 * 60 * 60 * 1000, shadowOf(alarms).peekNextScheduledAlarm().interval);
    }
}
