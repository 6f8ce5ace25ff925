/*
 * Base activity that applies the saved theme before creation, restarts itself when the theme
 * setting changes, and ties services injected by RoboGuice into the lifecycle. onCreate loads the
 * theme and clears the window background before super.onCreate. onResume compares the stored theme
 * with the loaded one and restarts through restartActivity when they differ. Start and stop drive
 * analytics, pause and resume drive the light sensor, and configuration changes drop the banner on
 * small landscape screens. It also restyles the action bar title with a custom typeface span and
 * passes feedback and tracking calls to injected helpers.
 */
package com.ralnedor.android;

import android.app.ActionBar;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ralnedor.android.ads.banner.BannerAdManager;
import com.ralnedor.android.api.common.Common;
import com.ralnedor.android.api.common.ContextCommon;
import com.ralnedor.android.api.settings.Settings;
import com.ralnedor.android.api.settings.ThemeType;
import com.ralnedor.android.api.tracking.AnalyticsManager;
import com.ralnedor.android.api.util.CustomFont;
import com.ralnedor.android.api.util.HPLog;
import com.ralnedor.android.api.v1_1.DeviceSize;
import com.ralnedor.android.api.v1_1.URLs;
import com.ralnedor.android.api.v1_1.models.Edition;
import com.ralnedor.android.api.v1_1.models.Entry;
import com.ralnedor.android.api.v1_1.models.HasModulous;
import com.ralnedor.android.api.v1_1.models.Section;
import com.ralnedor.android.sensor.LightAndDarkSensorManager;

import javax.inject.Inject;

import net.hockeyapp.android.CrashManager;

import roboguice.activity.RoboActivity;

public abstract class BaseActivity3 extends RoboActivity {

    private static final HPLog log = new HPLog(BaseActivity3.class);
    @Inject
    protected AnalyticsManager analyticsManager;
    @Inject
    BannerAdManager bannerAdManager;
    @Inject
    DeveloperFeedback debugFeedback;
    @Inject
    DeviceSize deviceSize;
    @Inject
    LightAndDarkSensorManager lightSensorManager;
    @Inject
    protected ContextCommon contextCommon;
    @Inject
    CustomFont fonts;
    @Inject
    URLs urls;
    @Inject
    protected Settings settings;

    /**
     * Theme currently applied to this activity. It is set in onCreateLoadTheme and compared by
     * reference in setThemeType to detect a change.
     */
    private ThemeType themeType;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Any exception thrown while dispatching is logged and swallowed, and the touch is then
        // reported as not handled.
        boolean dispatchTouchEvent = false;
        try {
            dispatchTouchEvent = super.dispatchTouchEvent(event);
        } catch (Exception e) {
            log.e(e);
        }
        return dispatchTouchEvent;
    }

    public BannerAdManager getBannerAdManager() {
        return bannerAdManager;
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        contextCommon.onOrientationChanged();
        // Only a SMALL device in landscape loses its banner; other sizes and orientations keep the
        // current ad.
        if (isPhoneAndLandscape(newConfig)) {
            bannerAdManager.removeBannerAd();
        }
    }

    private boolean isPhoneAndLandscape(final Configuration newConfig) {
        return newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && deviceSize == DeviceSize.SMALL;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = true;

        // The switch has only a default branch, so every context item is reported as unhandled.
        switch (item.getItemId()) {
            default:
                handled = false;
        }

        return handled;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
            // The action bar home (up) button finishes this activity rather than starting a parent
            // screen.
            case (android.R.id.home):
                this.finish();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    /**
     * restartActivity relaunches with whatever intent this returns; by default that is the current
     * one, which onNewIntent keeps up to date.
     */
    public Intent packIntentWithCurrentState() {
        return this.getIntent();
    }

    public void onCreateLoadTheme() {
        // Reads the theme from the application object, which takes it from settings, and applies
        // its style resource.
        HuffPostApplication application = (HuffPostApplication) this.getApplication();
        themeType = application.getThemeType();
        super.setTheme(themeType.getResId());

    }

    public void setThemeType(ThemeType themeType) {
        // Reference comparison: nothing happens when the requested theme is already applied, which
        // keeps reloadIfThemeChanged from restarting on every resume. On a change, the new theme
        // is applied, persisted to settings and the activity restarted.
        if (themeType != this.themeType) {
            this.themeType = themeType;
            super.setTheme(themeType.getResId());
            this.settings.setThemeType(themeType);
            restartActivity();
        }
    }

    public void reloadIfThemeChanged() {
        // Reads the persisted theme, so a change saved while this activity was paused is picked up
        // here.
        ThemeType currentTheme = this.settings.getThemeType();
        setThemeType(currentTheme);
    }

    protected int getAttrColor(int style) {
        return Common.getAttrColor(this, style);
    }

    protected int getAttrRefId(int style) {
        return Common.getAttrRefId(this, style);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
    	// The theme is set before super.onCreate so it is in effect when the window and views are
    	// built.
    	onCreateLoadTheme();

    	// Drops the window background drawable, so the window paints nothing behind the content
    	// view.
    	removeBackground();

        super.onCreate(savedInstanceState);
        contextCommon.onOrientationChanged();
    }

	private void removeBackground() {
        this.getWindow().setBackgroundDrawable(null);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs in onPostCreate, after the content and action bar views exist, because both helpers
        // look those views up by id.
        setTitleNoEllipsizeAndFadingEdge();
        setActionBarOnClickListener();
    }

    private void setActionBarOnClickListener() {
        // Looks up the framework's action_bar id by name; 0 means the platform has no such id and
        // the step is skipped. Failures such as a missing view are swallowed.
        int action_bar = getResources().getIdentifier("action_bar", "id", "android");
        if (action_bar != 0) {
            try {
                View actionbar = findViewById(action_bar);
                actionbar.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onActionBarClick();
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    private void setTitleNoEllipsizeAndFadingEdge() {
        // Same lookup for the system title view. The title stays on one line and fades out over
        // 100 pixels at its edge instead of ending in an ellipsis.
        int action_bar_title = getResources().getIdentifier("action_bar_title", "id", "android");
        if (action_bar_title != 0) {
            try {
                TextView title = (TextView) findViewById(action_bar_title);
                title.setEllipsize(null);// remove ellipsize
                title.setSingleLine();// recomended with ellipsize remove
                title.setHorizontalFadingEdgeEnabled(true);// set fading edge
                title.setFadingEdgeLength(100);
            } catch (Exception e) {

            }

        }
    }

    public void onActionBarClick() {
        log.d("onActionBarClick");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        log.d("onNewIntent");
        // Stores the new intent so later getIntent calls, including the one in restartActivity,
        // see it instead of the intent that first launched this activity.
        setIntent(intent);// update intent
    }

    @Override
    protected void onPause() {
        log.d("onPause");
        super.onPause();
        // The sensor is paused after the superclass and resumed in onResume with this activity.
        lightSensorManager.onPause();

    }

    @Override
    protected void onResume() {
        log.d("onResume");
        super.onResume();
        reloadIfThemeChanged();// will reload current acticity in case themeMode
        // Changed in settings.

        CrashManager.register(this, "00000000000000000000000000000000");
        com.facebook.AppEventsLogger.activateApp(this, "YOUR_FACEBOOK_APP_ID");
        lightSensorManager.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        analyticsManager.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        analyticsManager.onStop(this);
    }

    /**
     * Finishes this instance and starts a new one from the current intent, with a fade in place of
     * the default transition.
     */
    void restartActivity() {
        this.finish();
        startActivity(packIntentWithCurrentState());
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Each overload passes the models it has to the injected feedback helper, which adds their
     * details to the report.
     */
    public void sendFeedback(Edition edition) {
        debugFeedback.send(this, edition);
    }

    public void sendFeedback(Edition edition, Section section) {
        debugFeedback.send(this, edition, section);
    }

    public void sendFeedback(Edition edition, Section section, Entry entry) {
        debugFeedback.send(this, edition, section, entry);
    }

    public void sendFeedback(Edition edition, Entry entry) {
        debugFeedback.send(this, edition, entry);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.menu_report_bug);
        if (item != null) {
            // This only reveals the bug-report item in dev mode and never hides it, so in other
            // cases its visibility comes from the menu resource. Returning true lets the menu be
            // shown.
            if (settings.getIsDev()) {
                item.setVisible(true);
            }
        }
        return true;
    }

    @Override
    public void setTitle(int title) {
        // Resolves the string resource and reuses the CharSequence overload, so both paths get the
        // same styling.
        setTitle(getString(title));
    }

    @Override
    public void setTitle(CharSequence title) {
        // A leading space is added and the text upper-cased, so "Politics" becomes " POLITICS".
        // The span covers the whole string, including the space.
        SpannableString s = new SpannableString(" "+title.toString().toUpperCase());
        s.setSpan(new CustomTypefaceSpan("bentonsans_mediumcondensed", fonts.getTypeFace(CustomFont.FontType.BENTONSANS_MEDIUMCONDENSED)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ActionBar actionBar = getActionBar();
        actionBar.setTitle(s);
    }

    /**
     * TypefaceSpan that uses a loaded Typeface object rather than a family name, both when
     * measuring and when drawing.
     */
    class CustomTypefaceSpan extends TypefaceSpan {
        private final Typeface newType;

        public CustomTypefaceSpan(String family, Typeface type) {
            super(family);
            newType = type;
        }

		@Override
        public void updateDrawState(TextPaint ds) {
            applyCustomTypeFace(ds, newType);
        }

		@Override
        public void updateMeasureState(TextPaint paint) {
            applyCustomTypeFace(paint, newType);
        }

		private void applyCustomTypeFace(Paint paint, Typeface tf) {
            int oldStyle;
            Typeface old = paint.getTypeface();
            // A paint without a typeface counts as style 0, so nothing is faked for it.
            if (old == null) {
                oldStyle = 0;
            } else {
                oldStyle = old.getStyle();
            }

            // Styles the old typeface had but the new one lacks are faked. Example: old
            // BOLD_ITALIC (3) and new BOLD (1) give 3 & ~1 = 2 (ITALIC), so only the skew is
            // applied; with new NORMAL (0), both fake bold and skew apply.
            int fake = oldStyle & ~tf.getStyle();
            if ((fake & Typeface.BOLD) != 0) {
                paint.setFakeBoldText(true);
            }

            if ((fake & Typeface.ITALIC) != 0) {
                paint.setTextSkewX(-0.25f);
            }

            paint.setTypeface(tf);
        }
    }

    public void newBannerAd(Entry currentEntry) {
        // Link-out and ad entries get no banner, and the current banner is removed rather than
        // replaced.
        if (currentEntry.isLinkOut() || currentEntry.isAd()) {
            bannerAdManager.removeBannerAd();
        } else {
            bannerAdManager.newBannerAd(currentEntry);
        }
    }

	public void newBannerAd(HasModulous section) {
		bannerAdManager.newBannerAd(section);
	}

    /**
     * Shows the up caret and makes the home button clickable; taps arrive in onOptionsItemSelected
     * as android.R.id.home.
     */
    public void addUpButton() {
        ActionBar actionBar = this.getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
    }

    public void pageView() {
        analyticsManager.trackPageView();
    }

    public void removeActionBarIcon() {
        // Replaces the icon with a transparent system drawable, so the action bar shows no visible
        // icon.
        this.getActionBar().setIcon(android.R.drawable.screen_background_dark_transparent);
    }

    public void trackEntry(Entry entry) {
        analyticsManager.trackViewEntry(entry);
    }

    public void trackSection(Section section) {
        analyticsManager.trackViewSection(section);
    }

}
