/*
 * Backs up the favourite sections through the settings screen's backup row, deletes them, and
 * restores them through the restore row. It expects both favourites back and LaunchActivity
 * started. sync clicks a row found by its label, waits for the service start it records, and runs
 * SyncService by hand with that intent. Each run is awaited until the service stops itself.
 */
package com.ralnedor.android.settings;

import android.app.Application;
import android.content.Intent;

import com.ralnedor.android.Looping;
import com.ralnedor.android.R;
import com.ralnedor.android.base.LaunchActivity;
import com.ralnedor.android.sections.list.FavoriteSection;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import contentserver.ContentServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SyncServiceTest {

    @BeforeClass
    public static void contentServer() {
        ContentServer.start();
    }

    /** Taps the settings row (hidden on the screen) and runs the service it starts. */
    private static SyncService sync(SettingsActivity activity, int row) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Clicked directly rather than through tap, so the row is never scrolled into view.
        SettingsActivityTest.row(activity.getFragment().getView(), activity.getString(row)).performClick();
        // Waits until a started service has been recorded before taking it.
        Looping.until(() -> shadowOf(app).peekNextStartedService() != null);
        // The recorded intent is handed to the service, so it runs the request the row made.
        ServiceController<SyncService> controller = Robolectric.buildService(SyncService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
        return controller.get();
    }

    @Test
    public void backsUpAndRestoresTheFavourites() throws Exception {
        SettingsActivityTest.selectEdition(); // two default favourites
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);

        SyncService backup = sync(activity, R.string.Settings_Backup);
        Looping.until(() -> shadowOf(backup).isStoppedBySelf());

        // Emptying the table means the count of 2 after restoring can only come from the backup.
        Delete.tables(FavoriteSection.class);
        SyncService restore = sync(activity, R.string.Settings_Restore);
        Looping.until(() -> shadowOf(restore).isStoppedBySelf());
        Application app = RuntimeEnvironment.getApplication();
        // The relaunch is awaited on its own, apart from the service's stop.
        Looping.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(2, SQLite.selectCountOf().from(FavoriteSection.class).count());
    }
}
