/*
 * Two checks on screens reached from the vertical list. The FAQ menu item opens FAQActivity, whose
 * list shows the questions and answers of its text with "Q: " and "A: " prefixes. On a
 * tablet-sized screen, the first start of VerticalActivity offers the tablet app before the
 * international picker. The two first-run flags are static fields of VerticalActivity, set through
 * reflection because the test cannot reach them otherwise.
 */
package com.ralnedor.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnedor.android.library.feedapp.InternationalPickerActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.lang.reflect.Field;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = PhoneAppHuffPost.class)
public class FAQActivityTest {
    @BeforeClass
    public static void startServer() {
        ContentServer.start();
    }

    /** The FAQ lists each question of its text with its answer. */
    @Test
    public void questionsAndAnswers() throws Exception {
        VerticalActivity list = VerticalActivityTest.startList(null).get();
        list.onOptionsItemSelected(new RoboMenuItem(R.id.faq));
        Activity faq = Robolectric.buildActivity(FAQActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // The FAQ rows sit in the activity's standard list view.
        ListView qa = (ListView) faq.findViewById(android.R.id.list);
        assertEquals(3, qa.getAdapter().getCount());
        // Position 2 is the third and last of the three rows.
        android.view.View last = qa.getAdapter().getView(2, null, qa);
        assertEquals("Q: How do I change the edition?", ((TextView) last.findViewById(R.id.txtQuestion)).getText().toString());
        assertEquals("A: Tap Edition at the top of the list.", ((TextView) last.findViewById(R.id.txtAnswer)).getText().toString());
    }

    /** The phone app's first run on a tablet offers the tablet app from the store first. */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-mdpi")
    public void tabletOffersTheTabletAppFirst() throws Exception {
        for (String f : new String[] {"isToShowTabletApp", "isToInternationalPicker"}) {
            Field flag = VerticalActivity.class.getDeclaredField(f);
            flag.setAccessible(true);
            // The target is null because the fields are static.
            flag.set(null, true); // a new process
        }
        ActivityController<VerticalActivity> c = Robolectric.buildActivity(VerticalActivity.class).setup();
        // On setup the first activity started is the tablet-app offer.
        Intent offer = shadowOf(c.get()).getNextStartedActivity();
        Activity install = Robolectric.buildActivity(InstallTabletAppActivity.class, offer).setup().get();
        install.findViewById(R.id.btnDownload).performClick();
        // Download opens the store page of the tablet package and also sets the offer's result to
        // RESULT_OK.
        assertEquals("market://details?id=com.ralnedor.android.tablet", shadowOf(install).getNextStartedActivity().getDataString());
        assertEquals(Activity.RESULT_OK, shadowOf(install).getResultCode());

        // Handing that result back and resuming lets the list go on to its second first-run step,
        // the international picker.
        shadowOf(c.get()).receiveResult(offer, Activity.RESULT_OK, null);
        c.pause().resume();
        assertEquals(InternationalPickerActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
