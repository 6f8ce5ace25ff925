package com.ralnedor.android.ads;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnedor.android.data.DataControllerManager;
import com.ralnedor.android.edition.SelectedEditionDataController;
import com.ralnedor.android.sections.BaseSectionDisplayFragment;
import com.ralnedor.android.sections.home.UnfavoriteSectionActivity;
import com.ralnedor.android.sections.list.Section;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import contentserver.ContentServer;

/**
 * Test helper: the ad hosts on the content server's sections, whose flights (data/modulous.json) name one provider
 * each: us/news GarveVo with a promo card and Facebook native ads, us/politics AdMarvel with Inneractive videos,
 * us/entertainment SmartAdServer, uk/news DFP, uk/sport Millennial Media.
 */
public final class AdHosts {

    /** A section as the content server's section list gives it. */
    public static Section section(String edition, String id) {
        ContentServer.start();
        Section s = new Section();
        s.link = ContentServer.url() + edition + "/section/" + id;
        s.id = id;
        s.label = id;
        s.type = "section";
        s.edition_id = edition;
        return s;
    }

    /** The unfavorited-section screen of a section of an edition, the edition being the one chosen. */
    public static UnfavoriteSectionActivity unfavorited(String edition, String id) {
        SelectedEditionDataController.setEditionIdOverride(edition);
        return Robolectric.buildActivity(UnfavoriteSectionActivity.class,
                UnfavoriteSectionActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), section(edition, id))).setup().get();
    }

    /**
     * The same screen, whose feed places its ad rows: the app's test mode (on under Robolectric) leaves them out, so
     * it is off once the screen is up, as on a device; a test calling this turns it on again when it ends.
     */
    public static BaseSectionDisplayFragment feed(String edition, String id) {
        UnfavoriteSectionActivity activity = unfavorited(edition, id);
        DataControllerManager.testMode = false;
        return (BaseSectionDisplayFragment) activity.getFragment();
    }

    public static Fragment banner(android.support.v4.app.FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("BannerAdFragment");
    }

    /** The texts a view shows, one a line. */
    public static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
