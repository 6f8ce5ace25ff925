/*
 * Drives the settings screen and the screens it starts, all against the local content server.
 * Settings is reached from the list's menu. Each screen it starts is built from the next started
 * intent, and its result is handed back by hand with receiveResult. starThird is shared by two
 * tests: it stars the third vertical in the customizer and returns it to settings. Assertions read
 * the app-wide AppHuffPost.settings and VerticalActivity.vertical, so they see what any screen
 * changed.
 */
package com.ralnedor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralnedor.android.library.common.Common;
import com.ralnedor.android.library.feedapp.AppHuffPost;
import com.ralnedor.android.library.feedapp.EditTextActivity;
import com.ralnedor.android.library.feedapp.EditionList;
import com.ralnedor.android.library.feedapp.HPLoginActivity;
import com.ralnedor.android.library.feedapp.HPMenuCustomizerActivity;
import com.ralnedor.android.library.feedapp.SettingsSectionActivity;
import com.ralnedor.android.library.feedapp.Vertical;
import com.ralnedor.android.library.feedapp.VerticalList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = PhoneAppHuffPost.class)
public class SettingsActivityTest {
    @BeforeClass
    public static void startServer() {
        ContentServer.start();
    }

    static SettingsActivity open() throws InterruptedException {
        return open(VerticalActivityTest.startList(null).get());
    }

    /**
     * The main looper is idled after setup so work the settings screen posts during start is done
     * before the test reads its views.
     */
    static SettingsActivity open(VerticalActivity list) throws InterruptedException {
        list.onOptionsItemSelected(new RoboMenuItem(R.id.settings));
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return s;
    }

    /** In the customizer that settings started: a tap on the third vertical's star, then done; returns that vertical. */
    static Vertical.VerticalType starThird(SettingsActivity s) {
        Intent customizer = shadowOf(s).getNextStartedActivity();
        HPMenuCustomizerActivity m = Robolectric.buildActivity(HPMenuCustomizerActivity.class, customizer).setup().get();
        // The vertical is read before the tap, because starring changes the sequence. The callers
        // then find it at index 1 instead of index 2.
        Vertical.VerticalType third = VerticalList.verticalSequence[2];
        m.getListView().getAdapter().getView(2, null, m.getListView()).findViewById(1338).performClick(); // its star
        shadowOf(Looper.getMainLooper()).idle();
        m.findViewById(R.id.menu_customizer_done).performClick();
        // Robolectric does not return the customizer's result on its own, so its code and intent
        // are passed back to settings here.
        shadowOf(s).receiveResult(customizer, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
        return third;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Settings from the menu: another edition, its legal page, a favourite through the customizer, swiping, a clear cache. */
    @Test
    public void editionLegalPageFavouriteSwipeAndClearCache() throws Exception {
        SettingsActivity s = open();
        ((Spinner) s.findViewById(R.id.settings_spinner_edition)).setSelection(EditionList.UK.editionType.ordinal());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(EditionList.UK, AppHuffPost.settings.getEdition());
        // The edition change also switches the list's current vertical to that edition's home.
        assertEquals(Vertical.VerticalType.UK_Home, VerticalActivity.vertical.verticalType);
        s.findViewById(R.id.settings_tos_button).performClick();
        // The terms button opens a URL built from the content server's address and the edition:
        // url() + "uk/legal/terms".
        assertEquals(ContentServer.url() + "uk/legal/terms", shadowOf(s).getNextStartedActivity().getDataString());

        s.findViewById(R.id.settings_rearrange_button).performClick();
        Vertical.VerticalType third = starThird(s);
        assertEquals(third, VerticalList.verticalSequence[1]);
        // Favourites are reloaded from storage before isFavorite is read, so the check sees what
        // the customizer saved.
        AppHuffPost.settings.loadFavorites();
        assertTrue(VerticalList.get(third).isFavorite);

        // Only the flip is checked, so the test holds whichever way swiping starts.
        boolean swipe = AppHuffPost.settings.canSwipeToSwitch();
        s.findViewById(R.id.settings_swipe_switch).performClick();
        assertEquals(!swipe, AppHuffPost.settings.canSwipeToSwitch());

        // The list's load downloads this image into the file cache asynchronously, so the test
        // waits for the file before clearing.
        File cached = AppHuffPost.fileSoftCache.imageCache.getCacheFile(ContentServer.url() + "asset/101.png");
        VerticalActivityTest.await(cached::exists);
        s.btnDeleteCacheClicked(null); // the layout's clear button
        // The clear also finishes off the main thread, so the test waits for the file to go.
        VerticalActivityTest.await(() -> !cached.exists());
    }

    /**
     * Sections: breaking news for all sections sets its alarm; the favourites, with none yet, open the customizer; a
     * section starred there and the favourites picked on the section screen, the front page's bar shows them alone.
     */
    @Test
    public void sectionsBreakingNewsAlarmAndFavouritesFirstPicked() throws Exception {
        VerticalActivity list = VerticalActivityTest.startList(null).get();
        SettingsActivity s = open(list);
        s.findViewById(R.id.settings_customize_button).performClick();
        Intent sections = shadowOf(s).getNextStartedActivity();
        Activity section = Robolectric.buildActivity(SettingsSectionActivity.class, sections).setup().get();
        // Choosing all sections for breaking news turns the setting on at once. The alarm is
        // checked only after the result reaches settings.
        section.findViewById(R.id.settings_br_group).findViewById(R.id.section_all).performClick();
        assertTrue(AppHuffPost.settings.isBreakingNews());
        shadowOf(s).receiveResult(sections, shadowOf(section).getResultCode(), shadowOf(section).getResultIntent());
        AlarmManager alarms = (AlarmManager) s.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).peekNextScheduledAlarm());

        s.findViewById(R.id.settings_customize_button).performClick();
        sections = shadowOf(s).getNextStartedActivity();
        section = Robolectric.buildActivity(SettingsSectionActivity.class, sections).setup().get();
        // With no favourites yet, picking favourites closes the section screen right away.
        // Settings then starts the customizer on receiving the result.
        section.findViewById(R.id.settings_nav_group).findViewById(R.id.section_favorites).performClick();
        assertTrue(section.isFinishing());
        shadowOf(s).receiveResult(sections, shadowOf(section).getResultCode(), shadowOf(section).getResultIntent());
        // peek leaves the customizer intent queued so starThird can take it with
        // getNextStartedActivity.
        assertEquals(HPMenuCustomizerActivity.class.getName(), shadowOf(s).peekNextStartedActivity().getComponent().getClassName());
        Vertical.VerticalType third = starThird(s);
        sections = shadowOf(s).getNextStartedActivity(); // the section screen again
        section = Robolectric.buildActivity(SettingsSectionActivity.class, sections).setup().get();
        section.findViewById(R.id.settings_nav_group).findViewById(R.id.section_favorites).performClick();
        // Back ends the section screen, and its result is then handed to settings like the others.
        section.onBackPressed();
        shadowOf(s).receiveResult(sections, shadowOf(section).getResultCode(), shadowOf(section).getResultIntent());
        s.onBackPressed();

        // The navbar's first child's first child holds one view per vertical shown, and each
        // view's tag is its vertical type.
        ViewGroup bar = (ViewGroup) ((ViewGroup) ((ViewGroup) list.findViewById(R.id.vertical_navbar)).getChildAt(0)).getChildAt(0);
        List<Object> shown = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            shown.add(bar.getChildAt(i).getTag());
        }
        // With favourites picked, the bar holds Home and the starred vertical and nothing else.
        assertEquals(List.of(Vertical.VerticalType.Home, third), shown);
    }

    /** A login cookie shows the user; logout clears it; the beta device id is edited on its own screen. */
    @Test
    public void loginShownLogoutAndDeviceId() throws Exception {
        // The value after huffpost_user= becomes the user name that settings shows.
        CookieManager.getInstance().setCookie(Common.URLs.huffPost, "huffpost_user=reader");
        SettingsActivity s = open();
        assertEquals("Logged in as reader", text(s, R.id.hp_login_text));
        Button login = (Button) s.findViewById(R.id.settings_login_button);
        assertEquals(s.getString(R.string.settings_log_out), login.getText().toString());
        // The first click logs out, which clears every cookie. The same button then starts the
        // login screen on the second click.
        login.performClick();
        assertFalse(CookieManager.getInstance().hasCookies());
        login.performClick();
        assertEquals(HPLoginActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());

        s.findViewById(R.id.edit_bp_button).performClick();
        ActivityController<EditTextActivity> edit = Robolectric.buildActivity(EditTextActivity.class, shadowOf(s).getNextStartedActivity()).setup();
        // The editor's field is taken to be the last child of the content view.
        ViewGroup content = (ViewGroup) edit.get().findViewById(android.R.id.content);
        ((EditText) content.getChildAt(content.getChildCount() - 1)).setText(" beta-42 ");
        // The editor is paused rather than finished, and settings is resumed by hand. The value
        // shown is trimmed, so " beta-42 " becomes "beta-42".
        edit.pause();
        s.onResume();
        assertEquals("beta-42", text(s, R.id.beta_profile_text_field));
    }
}
