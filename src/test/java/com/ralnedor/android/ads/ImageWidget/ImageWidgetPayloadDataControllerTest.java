/*
 * Checks the promo card in the uk/sport feed: it waits for the card's call-to-action text, finds
 * the row holding it, waits for the image widget to get its drawable, then taps the row and
 * expects SingleEntryActivity to be started for entry 10212.
 */
package com.ralnedor.android.ads.ImageWidget;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralnedor.android.Looping;
import com.ralnedor.android.ads.AdHosts;
import com.ralnedor.android.base.widget.BaseViewHolder;
import com.ralnedor.android.base.widget.ImageWidget;
import com.ralnedor.android.databinding.ImageWidgetCardBinding;
import com.ralnedor.android.entry.SingleEntryActivity;
import com.ralnedor.android.sections.home.UnfavoriteSectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageWidgetPayloadDataControllerTest extends AdHosts {

    /** The promo card takes its row in the feed with its picture and call to action; a tap opens the entry it links. */
    @Test
    public void thePromoCardShowsAndATapOpensItsLink() throws Exception {
        UnfavoriteSectionActivity activity = unfavorited("uk", "sport");
        RecyclerView feed = feed(activity);
        Looping.until(() -> texts(feed).contains("Follow the match"));
        View card = null;
        // Only attached rows are scanned, and if several match, the last one is kept.
        for (int i = 0; i < feed.getChildCount(); i++) {
            if (texts(feed.getChildAt(i)).contains("Follow the match")) {
                card = feed.getChildAt(i);
            }
        }
        ImageWidget image = ((ImageWidgetCardBinding) ((BaseViewHolder) feed.getChildViewHolder(card)).binding).imageWidget;
        // The tap waits for the picture, so the test also proves that the image loaded.
        Looping.until(() -> image.getDrawable() != null);
        card.performClick();
        // A one-slot array lets the lambda store the intent it polls for, since a lambda can only
        // read effectively final locals.
        Intent[] opened = new Intent[1];
        Looping.until(() -> (opened[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(SingleEntryActivity.class.getName(), opened[0].getComponent().getClassName());
        // The linked entry id travels as a string extra under the SingleEntryActivity:EntryId key.
        assertEquals("10212", opened[0].getStringExtra("SingleEntryActivity:EntryId"));
    }
}
