/*
 * Runs the home screen: a pager with one page per favorited section, driven by the section list
 * controller. onCreate registers a receiver for the controller's broadcasts, fills the pager from
 * stored data and requests fresh data. Each finished load refills the pager, and a selection made
 * elsewhere turns it. onPageSelected is where a page becomes current: it records currentPage,
 * passes the section back to the controller and starts the page's tracking and ad. All banner
 * callbacks are forwarded to bannerActivityController, which lives from onCreate to onDestroy.
 */
package com.ralnedor.android.sections.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.ralnedor.android.R;
import com.ralnedor.android.ads.BannerAdListener;
import com.ralnedor.android.ads.BannerProviderListener;
import com.ralnedor.android.ads.banner.BannerActivityController;
import com.ralnedor.android.ads.banner.BannerDataController;
import com.ralnedor.android.ads.banner.IBannerActivity;
import com.ralnedor.android.api.ApiResponse;
import com.ralnedor.android.base.BaseDrawerActivity;
import com.ralnedor.android.base.BaseBindingFragmentViewHolder;
import com.ralnedor.android.data.DataController;
import com.ralnedor.android.data.DataControllerManager;
import com.ralnedor.android.databinding.ActivitySectionHomeBinding;
import com.ralnedor.android.databinding.FragmentNavigationBinding;
import com.ralnedor.android.navigation.NavigationFragment;
import com.ralnedor.android.rate.AppFeedbackFragment;
import com.ralnedor.android.sections.BaseSectionDisplayFragment;
import com.ralnedor.android.sections.Inneractive;
import com.ralnedor.android.sections.list.SectionListDataController;
import com.ralnedor.android.utils.BaseActivityTracker;
import com.ralnedor.android.utils.Preferences;

/**
 * The home screen: a pager of the favorited sections, one SectionFragment each, under a toolbar with the logo,
 * with the navigation drawer beside it and the offline bar and banner around it. The pager follows the section
 * selected in the drawer, and tells the section list which one is on screen.
 */
public class SectionHomeActivity extends BaseDrawerActivity<NavigationFragment, BaseBindingFragmentViewHolder<FragmentNavigationBinding>>
        implements ViewPager.OnPageChangeListener, BannerAdListener, BannerProviderListener, IBannerActivity {

    private static final String STATE_CURRENT_PAGE = "SectionHomeActivity:CurrentPage";

    /**
     * Position of the page on screen; it is saved and restored, so getCurrentFragment finds the
     * same page after recreation.
     */
    public int currentPage;
    /**
     * Created in onCreate and null before it, which getCurrentFragment checks.
     */
    private SectionHomePagerAdapter pagerAdapter;
    public BannerActivityController<SectionHomeActivity> bannerActivityController;

    /**
     * Loads the favorites into the pager once the section list has loaded (or failed, to show the stored ones),
     * and turns to the section selected elsewhere.
     */
    private final BroadcastReceiver sectionListReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SectionListDataController controller = DataControllerManager.getDataController(SectionListDataController.class);
            if (controller.isSelectedSection(intent)) {
                // A negative position means the selected section is not a favorite, and the pager
                // stays where it is.
                int position = pagerAdapter.getSectionPositionForId(controller.getSelectedSection(intent));
                if (position >= 0) {
                    onPageSelected(position);
                }
            } else if (controller.isStateChanged(intent) && controller.getState(intent) != DataController.State.LOADING) {
                pagerAdapter.updateSectionFromDataController();
            }
        }
    };

    public static Intent getDefaultLaunchIntent(Context context) {
        return new Intent(context, SectionHomeActivity.class);
    }

    /**
     * Starts the home screen afresh, in a new task, for a new edition or a push.
     */
    public static void restart(Context context) {
        Intent intent = getDefaultLaunchIntent(context);
        // NEW_TASK lets a context that is not an activity start it, and CLEAR_TASK finishes every
        // activity already in that task, so the home screen starts alone.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_section_home;
    }

    @Override
    protected String getCurrentEntryId() {
        return null;
    }

    @Override
    public Fragment createDrawerFragment() {
        return new NavigationFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Created and restored before super.onCreate, so getBannerController already returns it
        // while the base class sets up.
        bannerActivityController = new BannerActivityController<>(getClass().getSimpleName(), this);
        bannerActivityController.onRestoreInstanceState(savedInstanceState);
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            currentPage = savedInstanceState.getInt(STATE_CURRENT_PAGE);
        }

        ActivitySectionHomeBinding binding = (ActivitySectionHomeBinding) dataBinding;
        binding.setShowLogo(true);
        binding.setHideToolbarTitle(true);

        pagerAdapter = new SectionHomePagerAdapter(getSupportFragmentManager(), this);
        binding.viewPager.setAdapter(pagerAdapter);
        binding.viewPager.addOnPageChangeListener(this);

        SectionListDataController controller = DataControllerManager.getDataController(SectionListDataController.class);
        // Registered here and deregistered only in onDestroy, so the pager keeps following the
        // controller while the activity is in the background.
        controller.registerForBroadcasts(sectionListReceiver);
        // Fills the pager from stored data first, so pages show before the request finishes; the
        // fresh list arrives through the receiver.
        pagerAdapter.updateSectionFromDataController();
        controller.requestData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the home screen as the current base activity each time it returns to the front.
        BaseActivityTracker.currentBase = BaseActivityTracker.BaseActivity.SECTION_HOME;
        pagerAdapter.updateSectionFromDataController(); // my sections may have changed on another screen
        // Inneractive is resumed here and paused in onPause, so it runs only while the activity is
        // in the foreground.
        Inneractive.sInstance.onResume();
        // the rate prompt, at the 7th launch or the 12th meaningful action, unless declined, answered or put off
        Preferences preferences = Preferences.sInstance;
        if ((Preferences.showDefaultLaunchCount() || Preferences.showMeaningfullAction()) && !preferences.getDontAskAgain()
                && !preferences.getAlertDialogLaunchOnce() && (!preferences.getAskLater() || preferences.checkTwoWeeksTimePassed())) {
            AppFeedbackFragment.newInstance().show(getSupportFragmentManager(), AppFeedbackFragment.class.getSimpleName());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        bannerActivityController.clearBanner();
        Inneractive.sInstance.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(STATE_CURRENT_PAGE, currentPage);
        // The banner controller writes its state into the same bundle, and onCreate reads it back
        // before super.onCreate.
        bannerActivityController.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Deregistered before super.onDestroy. The banner controller is closed and nulled after
        // it, so getBannerController returns null from then on.
        DataControllerManager.getDataController(SectionListDataController.class).deregisterForBroadcasts(sectionListReceiver);
        super.onDestroy();
        bannerActivityController.closeDataController();
        bannerActivityController = null;
    }

    /**
     * The page on screen, or null before the pager has made it.
     */
    public final Fragment getCurrentFragment() {
        return pagerAdapter == null ? null : pagerAdapter.getFragmentAtPosition(currentPage);
    }

    public final void expandAppBar(boolean expand) {
        ((ActivitySectionHomeBinding) dataBinding).appbar.setExpanded(expand);
    }

    /**
     * Shows the page of the given position: turns the pager there if it is elsewhere (which calls back here),
     * marks its section as selected and lets its fragment track the view and load its ad.
     */
    @Override
    public final void onPageSelected(int position) {
        ViewPager viewPager = ((ActivitySectionHomeBinding) dataBinding).viewPager;
        // Example: the pager is on 0 and the receiver asks for 2. setCurrentItem(2) makes the
        // pager call this method again with 2, which now passes the check and does the work, so
        // returning here keeps the work from running twice. A position past the last page is never
        // turned to.
        if (viewPager.getCurrentItem() != position && position < pagerAdapter.getCount()) {
            viewPager.setCurrentItem(position);
            return;
        }
        // currentPage is recorded even for a position past the last page, and getCurrentFragment
        // then looks up that position.
        currentPage = position;
        if (position < pagerAdapter.getCount()) {
            SectionListDataController controller = DataControllerManager.getDataController(SectionListDataController.class);
            String link = pagerAdapter.favoritedSections.get(position).link;
            // Only a changed link is passed on, so a selection that came from the controller is
            // not set on it again.
            if (!link.equals(controller.getSelectedSectionLink())) {
                controller.setSelectedSection(link);
            }
        }
        Fragment fragment = getCurrentFragment();
        // Pages of other types get no selection call, tracking or ad load.
        if (fragment instanceof BaseSectionDisplayFragment) {
            BaseSectionDisplayFragment sectionFragment = (BaseSectionDisplayFragment) fragment;
            sectionFragment.onPageSelected();
            sectionFragment.hitTracking();
            sectionFragment.loadAd();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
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
        return bannerActivityController != null ? bannerActivityController.bannerDataController : null;
    }
}
