/*
 * Covers SettingsActivity2 and the screens it opens: legal pages, open-source credits, the store,
 * feedback mail, the push and theme switches, the edition change and the hidden developer items.
 * setUp fetches the real edition list from the content server through the injected Mapi and stores
 * the us edition in Settings, and the activity is launched with that edition. click finds a
 * preference by key in the list adapter and performs an item click, the same path a tap takes.
 * start builds a fully set-up activity. Results are read from started intents, the shadow dialog
 * and toast, and Settings.
 */
package com.ralnedor.android.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.preference.Preference;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Injector;
import com.ralnedor.android.HuffPostApplication;
import com.ralnedor.android.R;
import com.ralnedor.android.api.settings.Settings;
import com.ralnedor.android.api.settings.ThemeType;
import com.ralnedor.android.api.v1_1.Mapi;
import com.ralnedor.android.api.v1_1.models.Edition;
import com.ralnedor.android.push.PushNotificationSettings;

import contentserver.ContentServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import roboguice.RoboGuice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = HuffPostApplication.class)
public class SettingsActivity2Test {

    private Application app;
    private Settings settings;
    private Edition us;

    @BeforeClass
    public static void contentServer() {
        ContentServer.start();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Injector injector = RoboGuice.getInjector(app);
        settings = injector.getInstance(Settings.class);
        Mapi mapi = injector.getInstance(Mapi.class);
        // The edition comes from the server's list, so its legal pages point at the content
        // server, as the legal test shows.
        us = mapi.getEditions(mapi.getEntrance().getEditionsUrl()).getStrict("us");
        settings.setEditionKey(us);
    }

    /** Taps the item of the settings list with that key, as the user does. */
    public static void click(SettingsActivity2 activity, String key) {
        // Runs pending main-thread work first, so the adapter reflects whatever the previous click
        // posted, such as items added or enabled.
        ShadowLooper.idleMainLooper();
        ListView list = activity.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (key.equals(((Preference) adapter.getItem(i)).getKey())) {
                // Position and id are both the index, and no item view is passed.
                list.performItemClick(null, i, i);
                return;
            }
        }
        // Reached only when no item has the key, and it fails with that key in the message.
        fail("no item " + key);
    }

    static SettingsActivity2 start(Edition edition) {
        return Robolectric.buildActivity(SettingsActivity2.class, SettingsActivity2.getLaunchIntent(RuntimeEnvironment.getApplication(), edition))
                .setup().get();
    }

    @Test
    public void itemsOpenTheirScreensStoreTheirChoicesAndTheEditionItemAsksForAnother() {
        SettingsActivity2 activity = start(us);
        ShadowActivity shadow = shadowOf(activity);

        click(activity, "TERMS_AND_CONDITIONS");
        Intent legal = shadow.getNextStartedActivity();
        assertEquals(LegalActivity.class.getName(), legal.getComponent().getClassName());
        // The legal type travels as its ordinal; -1 is what the check reads when the extra is
        // absent.
        assertEquals(LegalActivity.LegalType.TAC.ordinal(), legal.getIntExtra(LegalActivity.SHOW_POLICY_TYPE, -1));
        click(activity, "PRIVACY_POLICY");
        assertEquals(LegalActivity.LegalType.PP.ordinal(), shadow.getNextStartedActivity().getIntExtra(LegalActivity.SHOW_POLICY_TYPE, -1));
        click(activity, "CREDITS");
        assertEquals(ShowOpenSourceProjectsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        click(activity, "REVIEW_APP");
        assertEquals("market://details?id=com.ralnedor.android", shadow.getNextStartedActivity().getDataString());
        click(activity, "SEND_FEEDBACK");
        // Feedback goes through a chooser, whose wrapped intent carries the mail fields.
        Intent mail = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("app-feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        PushNotificationSettings push = RoboGuice.getInjector(app).getInstance(PushNotificationSettings.class);
        assertTrue(push.arePushNotificationsEnabled());
        // Push starts enabled, and one tap turns it off.
        click(activity, "PUSH_ENABLED2");
        assertFalse(push.arePushNotificationsEnabled());
        click(activity, "IS_AUTO_NIGHT_MODE");
        assertTrue(settings.isAutoNightMode());
        // The manual theme item is disabled while auto night mode is on. The second tap turns auto
        // mode off again so the theme can be chosen.
        assertFalse(activity.findPreference("THEME_TYPE").isEnabled());
        click(activity, "IS_AUTO_NIGHT_MODE");

        click(activity, "THEME_TYPE");
        AlertDialog themes = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the theme dialog is the dark theme.
        shadowOf(themes).clickOnItem(1);
        themes.dismiss(); // the list posts it to the dialog's window, which Robolectric leaves unattached
        // Idling runs the posted selection, which stores the theme and restarts the screen.
        ShadowLooper.idleMainLooper();
        assertEquals(ThemeType.DARK, settings.getThemeType());
        assertTrue(activity.isFinishing());
        assertEquals(SettingsActivity2.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // A fresh instance is needed, because the first one has finished.
        SettingsActivity2 again = start(us);
        click(again, "EDITION_KEY");
        assertTrue(again.isFinishing());
        // The edition item hands control back to the caller instead of opening a screen:
        // RESULT_OK, with the change-edition flag set.
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertTrue(shadowOf(again).getResultIntent().getBooleanExtra(SettingsActivity2.EXTRA_CHANGE_EDITION, false));
    }

    @Test
    public void theTenthTapOnTheVersionOpensTheDeveloperSettingsWithTheServerSwitch() {
        SettingsActivity2 activity = start(us);
        // Nine taps leave the developer items hidden, and the tenth unlocks them.
        for (int i = 0; i < 9; i++) {
            click(activity, "VERSION_KEY");
        }
        assertNull(activity.findPreference("SERVER_KEY"));
        click(activity, "VERSION_KEY");
        assertEquals("You are now a developer!", ShadowToast.getTextOfLatestToast());
        // The server switch shows the production server as its summary.
        assertEquals("PROD", activity.findPreference("SERVER_KEY").getSummary());
        assertNotNull(activity.findPreference("PUSH_REGISTRATION_ID"));
        assertTrue(settings.getIsDev());

        // and a developer sees them at once
        assertNotNull(start(us).findPreference("SERVER_KEY"));
    }

    @Test
    public void legalShowsTheEditionsTermsOrPrivacyPageOrTheBundledEula() {
        // Terms are loaded as a URL built from the edition, so they come from the content server.
        WebView terms = Robolectric.buildActivity(LegalActivity.class,
                LegalActivity.getLaunchIntent(app, us, LegalActivity.LegalType.TAC, false)).setup().get().findViewById(R.id.wvLegal);
        assertEquals(ContentServer.url() + "us/legal/terms", shadowOf(terms).getLastLoadedUrl());
        // The EULA is not loaded from a URL: its text reaches the WebView through
        // loadDataWithBaseURL.
        LegalActivity eula = Robolectric.buildActivity(LegalActivity.class,
                LegalActivity.getLaunchIntent(app, us, LegalActivity.LegalType.EULA, true)).setup().get();
        assertEquals("END USER LICENSE AGREEMENT", eula.getActionBar().getTitle());
        WebView page = eula.findViewById(R.id.wvLegal);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("provided as it is"));
    }

    @Test
    public void creditsListTheProjectsByName() {
        ListView list = Robolectric.buildActivity(ShowOpenSourceProjectsActivity.class).setup().get().findViewById(android.R.id.list);
        // The list has one row per entry of OpenSourceProject.projects, in that order.
        assertEquals(OpenSourceProject.projects.size(), list.getAdapter().getCount());
        // Row views are built straight from the adapter, with no view to reuse.
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.txt_project_name);
        TextView link = list.getAdapter().getView(0, null, list).findViewById(R.id.txt_project_link);
        assertEquals("Apache Commons", name.getText().toString());
        assertEquals("http://commons.apache.org/", link.getText().toString());
        assertEquals("Commonsware", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.txt_project_name)).getText().toString());
    }
}
