/*
 * Besides the setup in onCreate, the base class hosts a web page's full-screen view over the
 * window and closes it on back or on the up arrow before the screen itself closes. Night-mode
 * dimming is applied again on every resume, and the overflow menu opens the night mode dialog or
 * the settings screen. Feedback goes out as an email chooser; for editorial feedback the body
 * names the current entry. Subclasses supply the layout and the entry id and may hide the overflow
 * menu.
 */
package com.ralnedor.android.base;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralnedor.android.R;
import com.ralnedor.android.metrics.AOLMetricsManager;
import com.ralnedor.android.settings.SettingsActivity;
import com.ralnedor.android.utils.Preferences;

/**
 * Base of the app's screens: the content view comes from getLayoutResId() through data binding (dataBinding stays
 * null for a layout without bindings), the toolbar becomes the action bar, and the overflow menu offers night mode
 * and the settings. Each screen's start, resume, pause and stop go to the program's metrics session.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Filled by ButterKnife.bind in onCreate and cleared in onDestroy; null when the layout has no
     * R.id.toolbar.
     */
    @Nullable @BindView(R.id.toolbar) Toolbar toolbar;

    /**
     * Public so that screens can cast it to their own generated binding class.
     */
    public ViewDataBinding dataBinding;

    private Unbinder unbinder;
    /**
     * customView and customViewCallback are set together in showCustomView and cleared together in
     * hideCustomView; a non-null customView means a full-screen view is showing.
     */
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    protected abstract int getLayoutResId();

    /**
     * The entry the screen shows, for feedback; null when there is none.
     */
    protected abstract String getCurrentEntryId();

    /**
     * A screen overrides this to return false to drop the overflow items; the up arrow is still
     * handled.
     */
    protected boolean shouldShowOverflow() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must exist before ButterKnife.bind, which searches it for the toolbar.
        dataBinding = DataBindingUtil.setContentView(this, getLayoutResId());
        unbinder = ButterKnife.bind(this);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle callback asks useMetrics afresh, and nothing is forwarded while it
        // returns false.
        if (AOLMetricsManager.sInstance.useMetrics()) {
            AOLMetricsManager.sInstance.metrics.start(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applied on every resume, so a percentage changed in the dialog or on another screen
        // shows as soon as this screen returns.
        updateNightMode();
        if (AOLMetricsManager.sInstance.useMetrics()) {
            AOLMetricsManager.sInstance.metrics.resume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (AOLMetricsManager.sInstance.useMetrics()) {
            AOLMetricsManager.sInstance.metrics.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (AOLMetricsManager.sInstance.useMetrics()) {
            AOLMetricsManager.sInstance.metrics.stop(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the toolbar field; the unbinder throws if unbind is called twice.
        unbinder.unbind();
    }

    public final Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Shows the up arrow; a tap on it goes back.
     */
    public final void setShowBack() {
        // There is no action bar when neither a toolbar nor the theme provides one, and then this
        // does nothing.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (shouldShowOverflow()) {
            getMenuInflater().inflate(R.menu.menu_overflow, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow goes through onBackPressed, so an open full-screen view closes before
            // the screen does.
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.menu_night_mode:
                // The fragment is tagged with the dialog's simple class name.
                NightModeDialog.newInstance().show(getSupportFragmentManager(), NightModeDialog.class.getSimpleName());
                return true;
            case R.id.menu_settings:
                startActivity(SettingsActivity.getLaunchIntent(this));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Dims the screen by the stored night mode percent (0 to 50) with a dark foreground over the window.
     */
    public final void updateNightMode() {
        // View.setForeground exists only from API 23, so on older versions the percentage has no
        // effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 50 percent gives 50 * 255 / 100f = 127.5, which rounds to 128; 0 gives alpha 0,
            // which removes the foreground.
            int alpha = Math.round(Preferences.sInstance.getNightModePercent() * 255 / 100f);
            getWindow().getDecorView().setForeground(alpha > 0 ? new ColorDrawable(Color.argb(alpha, 0, 0, 0)) : null);
        }
    }

    /**
     * Shows a web page's full-screen view (such as a video) over the whole window until hideCustomView.
     */
    public final void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // While one view is showing, a second one is refused at once through its own callback, and
        // the first view stays.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        // The view goes into the decor view, so it covers the toolbar and the content and fills
        // the window.
        customView = view;
        customViewCallback = callback;
        ((ViewGroup) getWindow().getDecorView()).addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public final void hideCustomView() {
        if (customView == null) {
            return;
        }
        ((ViewGroup) getWindow().getDecorView()).removeView(customView);
        // customView is cleared before the callback runs, so a hideCustomView reached again from
        // inside that callback returns at once.
        customView = null;
        customViewCallback.onCustomViewHidden();
        customViewCallback = null;
    }

    @Override
    public void onBackPressed() {
        // Back closes the full-screen view first and closes the screen only when none is showing.
        if (customView != null) {
            hideCustomView();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Opens an email with feedback on the app.
     */
    public final void startFeedback() {
        sendFeedback(getString(R.string.Feedback_Subject), null);
    }

    /**
     * Opens an email to the app's editors, naming the entry on screen.
     */
    public final void startEditorialFeedback() {
        sendFeedback(getString(R.string.Feedback_Editorial_Subject), getCurrentEntryId());
    }

    private void sendFeedback(String subject, String entryId) {
        Intent feedbackIntent = new Intent(Intent.ACTION_SENDTO);
        // ACTION_SENDTO with a bare mailto: offers only email apps, and no recipient is filled in.
        feedbackIntent.setData(Uri.parse("mailto:"));
        feedbackIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // startFeedback passes null, so plain feedback opens with a subject and no body.
        if (entryId != null) {
            feedbackIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.Feedback_Entry, entryId));
        }
        startActivity(Intent.createChooser(feedbackIntent, getString(R.string.Feedback_Chooser_Text)));
    }
}
