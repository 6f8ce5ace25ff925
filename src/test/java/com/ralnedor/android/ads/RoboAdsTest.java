/*
 * Checks that the choice of ad follows the Modulous config. A BannerAdManager on a
 * SingleSectionActivity and an InterstitialAdFactory each read the provider of a flight and show
 * that provider's ad, or nothing when the config names none. SAS is a JSON template whose %s is
 * the flight name; Gson's fromJson parses leniently, so its unquoted keys and single quotes are
 * accepted. The SmartAdServer view shows a TextView that names the site, page and format ids, and
 * placeholder() waits for it and reads it.
 */
package com.ralnedor.android.ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralnedor.android.HuffPostApplication;
import com.ralnedor.android.Looping;
import com.ralnedor.android.R;
import com.ralnedor.android.ads.banner.BannerAdManager;
import com.ralnedor.android.ads.banner.SASAdFragment;
import com.ralnedor.android.ads.interstitial.BlankInterstitialAdHolder;
import com.ralnedor.android.ads.interstitial.InterstitialAdFactory;
import com.ralnedor.android.ads.interstitial.InterstitialAdHolder;
import com.ralnedor.android.ads.interstitial.SASAdInterstitialAdHolder;
import com.ralnedor.android.api.v1_1.Mapi;
import com.ralnedor.android.api.v1_1.URLs;
import com.ralnedor.android.api.v1_1.models.Edition;
import com.ralnedor.android.api.v1_1.models.Section;
import com.ralnedor.android.api.v1_1.models.SectionType;
import com.ralnedor.android.api.v1_1.models.modulous.Modulous;
import com.ralnedor.android.section2.SingleSectionActivity;

import contentserver.ContentServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import roboguice.RoboGuice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = HuffPostApplication.class)
public class RoboAdsTest {

    /**
     * With siteID 4242, sas_pageid p1 and sas_formatid 12, the placeholder reads Ad: 4242/p1/12,
     * whether the flight is mobile_banner or mobile_interstitial.
     */
    private static final String SAS = "{flights: {%s: {provider: 'smartadserver', payload: {frequency: 2, sas_pageid: 'p1',"
            + " sas_formatid: 12, sas_target: 'news'}}}, ad_config: {payload: {smartadserver: {baseURL: 'http://localhost/',"
            + " siteID: 4242}}}}";

    @BeforeClass
    public static void contentServer() {
        ContentServer.start();
    }

    /**
     * Waits until the ad view has a child, then reads the first child as a TextView; a view that
     * is not a ViewGroup, or a first child that is not a TextView, throws ClassCastException.
     */
    private static String placeholder(View ad) throws Exception {
        final ViewGroup view = (ViewGroup) ad;
        Looping.until(() -> view.getChildCount() > 0);
        return ((TextView) view.getChildAt(0)).getText().toString();
    }

    @Test
    public void theBannerFollowsTheProviderOfTheModulousOrGoes() throws Exception {
        Section storm = new Section("us", "storm", "Coastal Storm", ContentServer.url() + "mapi/v1.1/bignews/storm",
                SectionType.BNP, -1, null);
        final SingleSectionActivity activity = Robolectric.buildActivity(SingleSectionActivity.class, SingleSectionActivity
                .getLaunchIntent(RuntimeEnvironment.getApplication(), Edition.createFake("U.S.", "us"), storm)).setup().get();
        BannerAdManager banner = activity.getBannerAdManager();
        // The config is replaced first, then switchBannerAdProvider makes the manager put a
        // fragment for the new provider under the tag "ad".
        banner.setModulous(new Gson().fromJson(String.format(SAS, "mobile_banner"), Modulous.class));
        banner.switchBannerAdProvider();
        // The fragment arrives asynchronously, so the loop runs until a SASAdFragment sits under
        // the tag.
        Looping.until(() -> activity.getFragmentManager().findFragmentByTag("ad") instanceof SASAdFragment);
        assertEquals("Ad: 4242/p1/12", placeholder(activity.getFragmentManager().findFragmentByTag("ad").getView()));

        // An empty Modulous has no mobile_banner flight, so the switch removes the ad fragment and
        // hides the ad container.
        banner.setModulous(new Modulous());
        banner.switchBannerAdProvider();
        // Runs the pending removal now; without it findFragmentByTag could still find the
        // fragment.
        activity.getFragmentManager().executePendingTransactions();
        assertNull(activity.getFragmentManager().findFragmentByTag("ad"));
        assertEquals(View.GONE, activity.findViewById(R.id.ad_container).getVisibility());
    }

    @Test
    public void interstitialPagesComeFromTheProviderOfTheModulous() throws Exception {
        InterstitialAdFactory factory = new InterstitialAdFactory(RuntimeEnvironment.getApplication());
        Mapi mapi = RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(Mapi.class);
        URLs urls = RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(URLs.class);

        // The us/news entries answer carries the flight for this provider; getAd returns a view
        // whose tag is the holder.
        InterstitialAdHolder garvevo = (InterstitialAdHolder) factory.getAd(
                mapi.getEntries(urls.getEntriesUrl("topclick/us/news")).getModulous()).getTag();
        // onVisible starts the load; the page-portrait text and isLoaded confirm that it finished.
        garvevo.onVisible();
        assertEquals("Ad: news-page-portrait", placeholder(garvevo.getAdView()));
        assertTrue(garvevo.isLoaded());

        InterstitialAdHolder sas = (InterstitialAdHolder) factory.getAd(
                new Gson().fromJson(String.format(SAS, "mobile_interstitial"), Modulous.class)).getTag();
        assertTrue(sas instanceof SASAdInterstitialAdHolder);
        // The holder's parent is attached to a live activity's window, as a pager attaches its
        // page, before onVisible is called.
        Robolectric.buildActivity(android.app.Activity.class).setup().get().setContentView(sas.getParent()); // a pager's page
        sas.onVisible();
        assertEquals("Ad: 4242/p1/12", placeholder(sas.getAdView()));

        // With no interstitial flight the factory gives a BlankInterstitialAdHolder, not null.
        assertTrue(factory.getAd(new Modulous()).getTag() instanceof BlankInterstitialAdHolder);
    }
}
