/*
 * Shows one section that is not among the favorites in its own activity, hosting a single
 * SectionFragment. The Section arrives as an intent extra, is wrapped in an Argument and is saved
 * and restored with the instance state. Banner ad work goes through a BannerActivityController,
 * which the banner callbacks and clearBanner delegate to. The controller is cleared on pause and
 * closed on destroy, and the shared Inneractive instance is paused and resumed along with the
 * activity. The home menu item goes back to SectionHomeActivity.
 */
package com.ralnedor.android.sections.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.ralnedor.android.R;
import com.ralnedor.android.ads.BannerAdListener;
import com.ralnedor.android.ads.BannerProviderListener;
import com.ralnedor.android.ads.banner.BannerActivityController;
import com.ralnedor.android.ads.banner.BannerDataController;
import com.ralnedor.android.ads.banner.IBannerActivity;
import com.ralnedor.android.api.ApiResponse;
import com.ralnedor.android.base.BaseFragment;
import com.ralnedor.android.base.SingleFragmentActivity;
import com.ralnedor.android.base.args.Argument;
import com.ralnedor.android.databinding.ActivitySingleSectionFragmentBinding;
import com.ralnedor.android.sections.BaseSectionDisplayFragment;
import com.ralnedor.android.sections.Inneractive;
import com.ralnedor.android.sections.list.Section;
import com.ralnedor.android.utils.BaseActivityTracker;
import com.ralnedor.android.utils.Preferences;

/**
 * {@link android.app.Activity} class to see an unfavorited section and its a stack version of {@link SectionHomeActivity}
 */
public class UnfavoriteSectionActivity extends SingleFragmentActivity implements BannerAdListener,
        BannerProviderListener, IBannerActivity {

    private Argument<Section> section;
    public BannerActivityController<UnfavoriteSectionActivity> bannerActivityController;

    public UnfavoriteSectionActivity() {
    }

    public static Intent getLaunchIntent(final Context context, final Section section) {
        Intent intent = new Intent(context, UnfavoriteSectionActivity.class);
        // With SINGLE_TOP, launching while this activity is already on top reuses that instance
        // instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The extra key must match the one read in onCreate.
        intent.putExtra("SectionFragment:Section", section);
        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        // The section and banner controller are set up from the intent extras and the saved state
        // before super.onCreate, so both already exist while the base class creates the activity.
        section = new Argument<>(getIntent().getExtras(), Section.class, "SectionFragment:Section");
        section.onRestoreInstanceState(savedInstanceState);

        this.bannerActivityController = new BannerActivityController<>(getClass().getSimpleName(), this);
        bannerActivityController.onRestoreInstanceState(savedInstanceState);

        super.onCreate(savedInstanceState);

        ((ActivitySingleSectionFragmentBinding) dataBinding).setToolbarTitle(section.get().label);
    }

    @Override
    protected void onPause() {
        super.onPause();

        bannerActivityController.clearBanner();
        // Clearing the banner here is what makes onResume load it again.
        Inneractive.sInstance.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Marks the unfavorited screen as the current base for BaseActivityTracker.
        BaseActivityTracker.currentBase = BaseActivityTracker.BaseActivity.UNFAVORITED;
        Inneractive.sInstance.onResume();
        // The section's banner loads (again after onPause cleared it), as the home screen's current page loads its.
        if (getFragment() instanceof BaseSectionDisplayFragment) {
            ((BaseSectionDisplayFragment) getFragment()).loadAd();
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle bundle) {
        // The section and banner state are written before super so they come back through the
        // matching restore calls in onCreate.
        section.onSaveInstanceState(bundle);

        bannerActivityController.onSaveInstanceState(bundle);

        super.onSaveInstanceState(bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        bannerActivityController.closeDataController();
        // After this, getBannerController returns null instead of a closed controller.
        bannerActivityController = null;
    }

    @Override
    protected final BaseFragment createFragment() {
        // Builds the same SectionFragment the home pager uses for the section passed in the
        // intent.
        return SectionFragment.newInstance(section.get());
    }

    @Override
    protected final String getCurrentEntryId() {
        // This screen is tied to a section rather than a single entry, so there is no current
        // entry ID.
        return null;
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.activity_single_section_fragment;
    }

    @Override
    public void onBannerAdFailure() {
        bannerActivityController.onBannerAdFailure();
    }

    @Override
    public void onBannerAdSuccess() {
        bannerActivityController.onBannerAdSuccess();
    }

    @Override
    public void onBannerProviderReceived(String providerName, ApiResponse response) {
        bannerActivityController.onBannerProviderReceived(providerName, response);
    }

    @Override
    public final void clearBanner() {
        bannerActivityController.clearBanner();
    }

    @Override
    public void onNoNetwork() {
        bannerActivityController.onNoNetwork();
    }

    @Override
    public final BannerDataController getBannerController() {
        // Null-safe because the controller is nulled in onDestroy.
        return bannerActivityController != null ? bannerActivityController.bannerDataController : null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every options item counts as a meaningful action, including items handled by the
        // superclass.
        Preferences.sInstance.incrementMeaningfullActionCount();
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
            case R.id.home:
                Intent homeIntent = SectionHomeActivity.getDefaultLaunchIntent(this);
                // CLEAR_TOP with SINGLE_TOP returns to an existing home activity in the task,
                // finishing the activities above it, rather than starting another copy.
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeIntent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
