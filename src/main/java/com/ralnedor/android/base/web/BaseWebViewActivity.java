/*
 * Shows one web-page fragment whose URL, title, edition id and page type come from intent extras
 * built by getLaunchIntent. onCreate sets the toolbar title and inflates a share button that
 * shares the launch URL. The options menu offers three text sizes stored in Preferences, and
 * onPrepareOptionsMenu keeps the matching item checked. Up navigation either reopens the home
 * section or finishes, depending on the Type extra, and back presses reach the fragment first.
 */
package com.ralnedor.android.base.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.ralnedor.android.R;
import com.ralnedor.android.base.BaseFragment;
import com.ralnedor.android.base.SingleFragmentActivity;
import com.ralnedor.android.databinding.ActivitySingleFragmentWithFabBinding;
import com.ralnedor.android.metrics.AOLMetricsManager;
import com.ralnedor.android.sections.home.SectionHomeActivity;
import com.ralnedor.android.utils.IntentUtils;
import com.ralnedor.android.utils.Preferences;

public class BaseWebViewActivity extends SingleFragmentActivity {

    /**
     * Each key names one intent extra written in getLaunchIntent and read back by this activity.
     */
    private static final String BUNDLE_KEY_URL = "BaseWebViewActivity:url";
    private static final String BUNDLE_KEY_WEB_PAGE_TYPE = "BaseWebViewActivity:webPageType";
    private static final String BUNDLE_KEY_TYPE = "BaseWebViewActivity:type";
    private static final String BUNDLE_KEY_EDITION_ID = "BaseWebViewActivity:editionId";
    private static final String BUNDLE_KEY_TITLE = "BaseWebviewActivity:title";

    public enum Type {
        SEARCH,
        NORMAL
    }

    /**
     * The WebPageType and Type values go in as Serializable extras and are read back with
     * getSerializableExtra.
     */
    public static Intent getLaunchIntent(Context context, String url, String title, WebPageType webPageType, Type type, String editionId) {
        final Intent intent = new Intent(context, BaseWebViewActivity.class);
        intent.putExtra(BUNDLE_KEY_URL, url);
        intent.putExtra(BUNDLE_KEY_TITLE, title);
        intent.putExtra(BUNDLE_KEY_WEB_PAGE_TYPE, webPageType);
        intent.putExtra(BUNDLE_KEY_TYPE, type);
        intent.putExtra(BUNDLE_KEY_EDITION_ID, editionId);
        return intent;
    }

    public static Intent getLaunchIntent(Context context, String url, String title, WebPageType webPageType, String editionId) {
        // Callers that omit the type get NORMAL, so up navigation leads to the home section.
        return getLaunchIntent(context, url, title, webPageType, Type.NORMAL, editionId);
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.activity_single_fragment_with_fab;
    }

    @Override
    protected final BaseFragment createFragment() {
        // The Type extra is not passed on; only this activity uses it, for up navigation.
        return BaseWebViewFragment.newInstance(getUrl(), getIntentTitle(), getIntent().getStringExtra(BUNDLE_KEY_EDITION_ID), (WebPageType) getIntent().getSerializableExtra(BUNDLE_KEY_WEB_PAGE_TYPE));
    }

    protected final String getUrl() {
        return getIntent().getStringExtra(BUNDLE_KEY_URL);
    }

    private String getIntentTitle() {
        return getIntent().getStringExtra(BUNDLE_KEY_TITLE);
    }

    @Override
    protected final boolean shouldShowOverflow() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a binding, neither the title nor the share button is set up.
        if (dataBinding != null) {
            ActivitySingleFragmentWithFabBinding binding = (ActivitySingleFragmentWithFabBinding) dataBinding;
            binding.setToolbarTitle(getIntentTitle());
            binding.setUseFab(true);

            // The stub inflates the button on demand, and the listener is attached to the inflated
            // view.
            final FloatingActionButton fab = (FloatingActionButton) binding.shareFabInclude.getViewStub().inflate();
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // getUrl reads the launch extra, so the shared link is the first page even
                    // after the user navigates within the web view.
                    startActivity(IntentUtils.getShareEntryIntent(BaseWebViewActivity.this, getUrl()));
                    AOLMetricsManager.sInstance.trackRootClick("navbar", "", "", "Share", "10");
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu selection is counted, including items passed on to the superclass.
        Preferences.sInstance.incrementMeaningfullActionCount();

        switch (item.getItemId()) {
            case android.R.id.home:
            case R.id.home:
                final Type type = (Type) getIntent().getSerializableExtra(BUNDLE_KEY_TYPE);
                switch (type) {
                    case NORMAL:
                        // CLEAR_TOP with SINGLE_TOP reuses an existing home activity and removes
                        // the activities above it instead of stacking a new one.
                        Intent intent = SectionHomeActivity.getDefaultLaunchIntent(this);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        break;
                    case SEARCH:
                        // From search, up simply returns to the calling screen.
                        finish();
                        break;
                }
                return true;
            case R.id.normal_font_size:
                // The stored value is the chosen FontSize constant minus one, e.g. Large passes
                // LARGE - 1; invalidating the menu makes onPrepareOptionsMenu refresh the check
                // marks.
                Preferences.sInstance.setFontSize(Preferences.FontSize.NORMAL - 1);
                supportInvalidateOptionsMenu();
                AOLMetricsManager.sInstance.trackRootClick("navbar", "3 dot menu", "Text Size", "Default", "10");
                return true;
            case R.id.large_font_size:
                Preferences.sInstance.setFontSize(Preferences.FontSize.LARGE - 1);
                supportInvalidateOptionsMenu();
                AOLMetricsManager.sInstance.trackRootClick("navbar", "3 dot menu", "Text Size", "Large", "10");
                return true;
            case R.id.x_large_font_size:
                Preferences.sInstance.setFontSize(Preferences.FontSize.XLARGE - 1);
                supportInvalidateOptionsMenu();
                AOLMetricsManager.sInstance.trackRootClick("navbar", "3 dot menu", "Text Size", "X Large", "10");
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance to consume back; the activity's default back runs
        // only when there is no fragment or it returns false.
        final BaseWebViewFragment fragment = (BaseWebViewFragment) getFragment();
        if (fragment == null || !fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected final String getCurrentEntryId() {
        // A web page has no entry id, so null is reported.
        return null;
    }

    public void setToolbarTitle(String title) {
        ((ActivitySingleFragmentWithFabBinding) dataBinding).setToolbarTitle(title);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Exactly one of the three size items ends up checked for a known FontSize value; any
        // other value leaves the checks as they were.
        switch (Preferences.sInstance.getFontSize()) {
            case Preferences.FontSize.NORMAL:
                menu.findItem(R.id.normal_font_size).setChecked(true);
                menu.findItem(R.id.large_font_size).setChecked(false);
                menu.findItem(R.id.x_large_font_size).setChecked(false);
                break;
            case Preferences.FontSize.LARGE:
                menu.findItem(R.id.normal_font_size).setChecked(false);
                menu.findItem(R.id.large_font_size).setChecked(true);
                menu.findItem(R.id.x_large_font_size).setChecked(false);
                break;
            case Preferences.FontSize.XLARGE:
                menu.findItem(R.id.normal_font_size).setChecked(false);
                menu.findItem(R.id.large_font_size).setChecked(false);
                menu.findItem(R.id.x_large_font_size).setChecked(true);
                break;
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The font-size items are inflated before the superclass adds its own, so
        // onPrepareOptionsMenu can find them.
        getMenuInflater().inflate(R.menu.menu_font_size, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
