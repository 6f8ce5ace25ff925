package com.ralnedor.android.push;

import android.app.Application;
import android.content.Intent;

import com.ralnedor.android.entry.SingleEntryActivity;
import com.ralnedor.android.sections.home.SectionHomeActivity;
import com.urbanairship.push.BaseIntentReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UAIntentReceiverTest {

    private static Intent opened(String entryId) {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent(BaseIntentReceiver.ACTION_NOTIFICATION_OPENED).putExtra(BaseIntentReceiver.EXTRA_NOTIFICATION_ID, 7);
        if (entryId != null) {
            push.putExtra("entry_id", entryId);
        }
        new UAIntentReceiver().onReceive(app, push);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void anOpenedPushShowsItsEntryOrTheHome() {
        Intent entry = opened("10101");
        assertEquals(SingleEntryActivity.class.getName(), entry.getComponent().getClassName());
        assertEquals("10101", UAIntentReceiver.getIntentEntryId(entry));
        assertEquals(SectionHomeActivity.class.getName(), opened(null).getComponent().getClassName());
    }
}
