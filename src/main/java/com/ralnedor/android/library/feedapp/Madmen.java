/*
 * Sets up the ad library's shared AdFactory when constructed, then places one bottom AdView for a
 * vertical into a caller-supplied LinearLayout. The constructor settles the flags, and onCreate
 * does one of two things: it builds a JSON manifest locally with ManifestGenerator and passes it
 * to the factory as the debug manifest, or it points the factory at a manifest server. setAds
 * records currentVertical and currentActivity. showNextAds, onInvisible and onConfigurationChanged
 * rely on those fields, so setAds must run first.
 */
package com.ralnedor.android.library.feedapp;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.LinearLayout;

import com.garrobex.mobile.core.ads.AdController;
import com.garrobex.mobile.core.ads.AdFactory;
import com.garrobex.mobile.core.ads.AdView;
import com.ralnedor.android.library.R;
import com.ralnedor.android.library.common.Common;
import com.ralnedor.android.library.common.CommonMacros;
import com.ralnedor.android.library.common.HPLog;
import com.ralnedor.android.library.common.WebFetch;

import org.json.JSONException;
import org.json.JSONObject;

public class Madmen {
    private static HPLog hpLog = new HPLog(Madmen.class);
    public boolean isGeneratingMadmenManifest = false;
    private Context context = null;
    private boolean isProd = true;
    private boolean isMadmenLog = true;
    private boolean isSendManifestByEmail = false;
    private String manifest;
    private AdController adController;
    private Vertical currentVertical = null;
    private Activity currentActivity = null;
    private AdView adView = null;
    private boolean isShowAds = false;

    public Madmen(Context context) {
        this.context = context;
        // A release build forces the production server and quiet logging, and turns off both local
        // manifest generation and emailing.
        if (CommonMacros.isMadmenRelease) {
            isSendManifestByEmail = false;
            isProd = true;
            isMadmenLog = false;
            isGeneratingMadmenManifest = false;
        }
        // Emailing the manifest needs a manifest, so generation is switched on too.
        if (isSendManifestByEmail) {
            isGeneratingMadmenManifest = true;
        }
        onCreate();
    }

    public void onCreate() {
        if (isGeneratingMadmenManifest) {
            ManifestGenerator mg = new ManifestGenerator(context);
            manifest = mg.getAll(isProd);
            // If the generated text is not valid JSON, the error is logged and no debug manifest
            // is set, but verbose logging is still applied below.
            try {
                JSONObject jsonManifect = new JSONObject(manifest);
                AdFactory.INSTANCE.setDebugManifest(jsonManifect);
            } catch (JSONException e) {
                hpLog.e(e);
            }
            AdFactory.INSTANCE.enableVerboseLog(isMadmenLog);
        } else {
            AdFactory.INSTANCE.setManifestServer(isProd ? context.getString(R.string.madmen_server) : "http://madmen.dev.garrobex.com:8180");
            AdFactory.INSTANCE.enableVerboseLog(isMadmenLog);
        }
    }

    public static void disable() {
        AdFactory.INSTANCE.disable();
    }

    public void setAds(LinearLayout llAds, Vertical vertical) {
        // && binds tighter than ||, so the current orientation picks the flag: portrait uses
        // isAllowAds and landscape uses isAllowAdsLand.
        isShowAds = (Common.isPortrait && CommonMacros.isAllowAds || !Common.isPortrait && CommonMacros.isAllowAdsLand);
        if (isShowAds) {
            Activity activity = (Activity)llAds.getContext();

            // For the same vertical and activity, the existing AdView is detached from its old
            // parent and moved into the new layout, for example one rebuilt after rotation.
            if (currentVertical == vertical && currentActivity == activity) {
                llAds.removeAllViews();
                removeAdViewParent();
                if (adView != null) {
                    llAds.addView(adView);
                }
            } else {
                // The previous vertical's controller is told it is hidden before a new view
                // replaces it.
                onInvisible();
                String id = vertical.toString();

                removeAdViewParent();
                adView = new AdView(activity, id, "bottom");
                llAds.removeAllViews();
                llAds.addView(adView);

                currentVertical = vertical;
                currentActivity = activity;
            }

            // The manifest is sent on every setAds call that shows ads.
            if (isSendManifestByEmail) {
                Share.sendByEmail(activity, "manifest@mail.example", "manifest", manifest, null);
            }
        }
    }

    /**
     * Empties the AdView's whole parent layout, not just the view, and also clears the views of
     * the last controller cached by showNextAds.
     */
    private void removeAdViewParent() {
        if (adView != null) {
            LinearLayout parent = (LinearLayout) adView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            if (adController != null) {
                adController.removeAllViews();
            }
        }
    }

    /**
     * After one second, on the looper of the thread that called it, this looks up the controller
     * for currentVertical, caches it in adController and records a page view.
     */
    public void showNextAds() {
        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        adController = AdFactory.INSTANCE.get(currentVertical.toString());
                        if (adController != null) {
                            adController.pageView();
                        }
                    }
                },
                1000);
    }

    /**
     * The factory is notified first. setAds then re-checks the orientation flags and reattaches
     * the view for the unchanged vertical.
     */
    public void onConfigurationChanged(LinearLayout llAds) {
        if (llAds != null && currentVertical != null) {
            AdFactory.INSTANCE.onConfigurationChanged();
            setAds(llAds, currentVertical);
        }
    }

    public void onInvisible() {
        if (currentVertical != null) {
            AdFactory.INSTANCE.get(currentVertical.toString()).onInvisible();
        }
    }

    /**
     * Builds the manifest text by filling raw-resource format templates.
     */
    public class ManifestGenerator {
        Context context;

        public ManifestGenerator(Context context) {
            this.context = context;
        }

        public String getHeader(boolean isProd) {
            // Uses debug and enabled both set to true, with the partner ID from CommonMacros.
            return getHeader(true, true, CommonMacros.madMenPartnerID, isProd);
        }

        public String getHeader(boolean isDebug, boolean isEnabled, String partnerId, boolean isProd) {
            String template = WebFetch.loadRawTemplate(context, R.raw.madmen_ad_header_template);
            return String.format(template, isDebug, isEnabled, partnerId, isProd ? "http://mads.garrobex.com/mads" : "http://madmen.dev.garrobex.com:8180");
        }

        public String getOneVertical(Vertical vertical) {
            String template = WebFetch.loadRawTemplate(context, R.raw.madmen_ad_vertical_template);
            return String.format(template, vertical.toString(), vertical.madmenKey);
        }

        /**
         * Only verticals whose madmenKey is not -1 are added, and each entry is followed by a
         * comma.
         */
        public String getAllVertical() {
            StringBuilder sb = new StringBuilder();
            for (Vertical.VerticalType verticalType : Vertical.verticalTypes) {
                Vertical vertical = VerticalList.get(verticalType);
                hpLog.i(vertical.toString() + vertical.madmenKey);
                if (vertical.madmenKey != -1) {
                    sb = sb.append(getOneVertical(vertical)).append(",");
                }
            }
            // Swaps the final comma for a space, so entries "A," and "B," become "A,B ".
            sb.setCharAt(sb.length()-1, ' ');
            return sb.toString();
        }

        /**
         * The outer template receives the header followed by the vertical list.
         */
        public String getAll(boolean isProd) {
            String template = WebFetch.loadRawTemplate(context, R.raw.madmen_ad_template);
            return String.format(template, getHeader(isProd), getAllVertical());
        }
    }
}
