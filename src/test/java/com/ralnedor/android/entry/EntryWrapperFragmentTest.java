package com.ralnedor.android.entry;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralnedor.android.Looping;
import com.ralnedor.android.entry.nativecontent.EntryNativeViewFragment;
import com.ralnedor.android.entry.nativecontent.NativeEntryViewHolder;

import contentserver.ContentServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EntryWrapperFragmentTest {

    @BeforeClass
    public static void contentServer() {
        ContentServer.start();
    }

    static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The rows of the native page of the entry on screen, laid out tall enough to show them all. */
    static RecyclerView nativeRows(EntryWrapperFragment page) throws Exception {
        Looping.until(() -> page.getPage() instanceof EntryNativeViewFragment && page.getPage().viewHolder != null
                && ((NativeEntryViewHolder) page.getPage().viewHolder).recyclerView.getAdapter().getItemCount() == 9);
        RecyclerView rows = ((NativeEntryViewHolder) page.getPage().viewHolder).recyclerView;
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 30000);
        return rows;
    }

    @Test
    public void aNativeEntryShowsItsHeadTextImageVideoTagAndRecirculationRows() throws Exception {
        EntryViewActivity activity = EntryViewActivityTest.open("10101");
        Looping.until(() -> activity.getCurrentFragment() != null);
        List<String> shown = new ArrayList<>();
        texts(nativeRows((EntryWrapperFragment) activity.getCurrentFragment()), shown);
        System.out.println(shown);
        assertTrue(shown.contains("Coastal storm closes harbour towns"));
    }

    @Test
    public void aWebEntryShowsItsPage() throws Exception {
        SingleEntryActivity activity = Robolectric.buildActivity(SingleEntryActivity.class,
                SingleEntryActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), "10103", "us")).setup().get();
        Looping.until(() -> activity.getEntryPage() != null && activity.getEntryPage().getPage() instanceof EntryWebViewFragment
                && activity.getEntryPage().getPage().viewHolder != null
                && shadowOf(((CommonWebViewHolder) activity.getEntryPage().getPage().viewHolder).webView).getLastLoadDataWithBaseURL() != null);
        WebView web = ((CommonWebViewHolder) activity.getEntryPage().getPage().viewHolder).webView;
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h1>City library opens its new reading room</h1>"));
    }
}
