package com.ralnedor.android.entry;

import android.content.Intent;

import com.ralnedor.android.Looping;
import com.ralnedor.android.R;
import com.ralnedor.android.sections.home.SectionHomeActivity;
import com.ralnedor.android.sections.list.Section;
import com.ralnedor.android.utils.Preferences;

import contentserver.ContentServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EntryViewActivityTest {

    @BeforeClass
    public static void contentServer() {
        ContentServer.start();
    }

    static Section news() {
        Section section = new Section();
        section.id = "news";
        section.label = "News";
        section.type = "section";
        section.edition_id = "us";
        section.link = ContentServer.url() + "us/section/news";
        return section;
    }

    /** The pager over the News section, started at an entry. */
    public static ActivityController<EntryViewActivity> start(String entryId) {
        Intent intent = EntryViewActivity.getSectionLaunchIntent(RuntimeEnvironment.getApplication(),
                new Entry().setId(entryId).setEdition_id("us"), "News", news(), EntryViewActivity.SectionType.FAVORITED);
        return Robolectric.buildActivity(EntryViewActivity.class, intent).setup();
    }

    public static EntryViewActivity open(String entryId) {
        return start(entryId).get();
    }

    @Test
    public void pagesOverTheSectionsEntriesFromTheOpenedOneWithShareFontSizeAndUp() throws Exception {
        EntryViewActivity activity = open("10102");
        Looping.until(() -> activity.getCurrentEntryId() != null);
        assertEquals(3, activity.entryAdapter.getCount());
        assertEquals("10102", activity.getCurrentEntryId());
        activity.viewPager.setCurrentItem(2);
        Looping.until(() -> "10103".equals(activity.getCurrentEntryId()));

        ShadowActivity shadow = shadowOf(activity);
        activity.floatingActionButton.performClick();
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(ContentServer.url() + "us/entry/10103.html", share.getStringExtra(Intent.EXTRA_TEXT));

        shadow.clickMenuItem(R.id.large_font_size);
        assertEquals(Preferences.FontSize.LARGE, Preferences.sInstance.getFontSize());

        shadow.clickMenuItem(android.R.id.home);
        assertEquals(SectionHomeActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEntryMissingFromTheListOpensAloneWithResult646() throws Exception {
        EntryViewActivity activity = open("10211");
        Looping.until(activity::isFinishing);
        assertEquals(646, shadowOf(activity).getResultCode());
        Intent single = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleEntryActivity.class.getName(), single.getComponent().getClassName());
    }
}
