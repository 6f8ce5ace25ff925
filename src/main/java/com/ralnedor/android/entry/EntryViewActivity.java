/*
 * Pages through a list of entries from one data controller, chosen from the launch extras, with
 * banner and interstitial ads around the pages. onCreate rebuilds each argument from the intent
 * extras and saved state, picks the controller by DataControllerType, wires the adapter, listeners
 * and share button, then posts either delivery of stored data or a fresh request, and finishes if
 * there is no controller. The data callback sets the adapter's view model, whose change listener
 * filters the pages and notifies the adapter, then jumps the pager to the launched entry or hands
 * off to a single-entry screen. Page selection drives tracking, ad loading, recents, swipe metrics
 * and every-Nth-page interstitials through the shared PageTracker and flags. Lifecycle methods
 * register and unregister for offscreen-limit updates, clear ads on pause and release controllers
 * on destroy.
 */
package com.ralnedor.android.entry;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.crashlytics.android.Crashlytics;
import com.fuzz.android.util.FZLog;
import com.fuzz.android.util.StringUtils;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.ralnedor.android.R;
import com.ralnedor.android.ads.BannerAdListener;
import com.ralnedor.android.ads.BannerProviderListener;
import com.ralnedor.android.ads.ModulousUtils;
import com.ralnedor.android.ads.banner.BannerActivityController;
import com.ralnedor.android.ads.banner.BannerDataController;
import com.ralnedor.android.ads.banner.IBannerActivity;
import com.ralnedor.android.ads.flights.AdPayload;
import com.ralnedor.android.ads.interstitial.IInterstitialActivity;
import com.ralnedor.android.ads.interstitial.InterstitialActivityController;
import com.ralnedor.android.ads.interstitial.InterstitialFragment;
import com.ralnedor.android.api.ApiResponse;
import com.ralnedor.android.author.AuthorDataController;
import com.ralnedor.android.base.BaseActivity;
import com.ralnedor.android.base.BaseViewModel;
import com.ralnedor.android.base.args.Argument;
import com.ralnedor.android.base.viewmodel.OnViewModelChangedListener;
import com.ralnedor.android.base.widget.AdFrame;
import com.ralnedor.android.base.widget.OffscreenPageCountManager;
import com.ralnedor.android.data.ApiDataController;
import com.ralnedor.android.data.DataControllerCallback;
import com.ralnedor.android.data.DataControllerManager;
import com.ralnedor.android.data.IDataControllerCallback;
import com.ralnedor.android.data.SimpleDataReceiver;
import com.ralnedor.android.data.SimpleRefreshStrategy;
import com.ralnedor.android.databinding.ActivityEntryBinding;
import com.ralnedor.android.entry.bookmarkrecent.BookmarkDataController;
import com.ralnedor.android.entry.bookmarkrecent.RecentsDataController;
import com.ralnedor.android.entry.interfaces.GetEntry;
import com.ralnedor.android.entry.interfaces.GetType;
import com.ralnedor.android.entry.interfaces.LoadAd;
import com.ralnedor.android.entry.interfaces.OnPageLeft;
import com.ralnedor.android.entry.interfaces.OnPageSelected;
import com.ralnedor.android.entry.interfaces.OnToolbarStateChange;
import com.ralnedor.android.entry.interfaces.SaveRecent;
import com.ralnedor.android.entry.interfaces.TrackEntry;
import com.ralnedor.android.entry.interfaces.YouTubeHook;
import com.ralnedor.android.metrics.AOLMetricsManager;
import com.ralnedor.android.sections.SectionDataController;
import com.ralnedor.android.sections.bignews.BigNewsDataController;
import com.ralnedor.android.sections.home.SectionHomeActivity;
import com.ralnedor.android.sections.home.UnfavoriteSectionActivity;
import com.ralnedor.android.sections.list.Section;
import com.ralnedor.android.sections.list.SectionListDataController;
import com.ralnedor.android.utils.AnimationUtils;
import com.ralnedor.android.utils.BaseActivityTracker;
import com.ralnedor.android.utils.IntentUtils;
import com.ralnedor.android.utils.Preferences;
import com.ralnedor.android.utils.SafeRunnable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Besides hosting the pager, the activity receives app bar offset changes, banner and interstitial
 * provider callbacks and offscreen page limit updates itself, so those callbacks act on the fields
 * below.
 */
public class EntryViewActivity extends BaseActivity
        implements AppBarLayout.OnOffsetChangedListener, BannerAdListener, BannerProviderListener, IBannerActivity, IInterstitialActivity, OffscreenPageCountManager.PageCountUpdateListener, GetType, YouTubeHook {
    @BindView(R.id.shareFab)
    public FloatingActionButton floatingActionButton;
    @BindView(R.id.appbar)
    public AppBarLayout appBarLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.adFrame)
    public AdFrame adContainer;

    /**
     * Last state from the pager's scroll callback; onOffsetChanged ignores toolbar offsets unless
     * this is SCROLL_STATE_IDLE.
     */
    public int viewPagerScrollState;

    /*
     * Used to prevent tracking being called on first onResume.
     */
    private boolean processReturnToActivity = false;
    /**
     * Shared by the data callback and the page listener: currentPage is the last page whose
     * selection was handled, and previousPage is the page whose fragment gets onPageLeft once the
     * next swipe settles.
     */
    PageTracker pageTracker = new PageTracker();
    /**
     * An interstitial is shown when the page being left is a nonzero multiple of this; 0 turns
     * showing off. Set from the dfp payload in onInterstitialProviderReceived.
     */
    int fullscreenInterstitialFrequency = 0;

    BannerActivityController<EntryViewActivity> bannerActivityController;
    /**
     * Created in onCreate; its ad unit id is set only once, from the first dfp payload that
     * carries one.
     */
    PublisherInterstitialAd dfpIublisherInterstitialAd;
    private InterstitialActivityController<EntryViewActivity> interstitialActivityController;
    EntryAdapter entryAdapter;

    /**
     * Returns the entry for this instance
     */
    private Entry getEntry() {
        // The Argument fields are created in onCreate, so this and the getters below throw
        // NullPointerException if called earlier.
        return entry.get();
    }

    @SuppressWarnings("WeakerAccess")
    final String getSectionTitle() {
        return title.get();
    }

    private String getUniqueDCId() {
        return uniqueDCID.get();
    }

    private Section getSection() {
        return section.get();
    }

    /**
     * True until the first onPageSelected. That first selection is handled at once; every later
     * one waits for the scroll to go idle.
     */
    private boolean initialContentLoad = true;
    /**
     * Last toolbar state passed to fragments, so onOffsetChanged reports each change only once.
     */
    private boolean currentToolbarStateExpanded = true;

    /**
     * The extra keys must match those onCreate uses to build the Argument fields, or the values
     * come back missing.
     */
    public static Intent getLaunchIntent(Context context, Entry entry, String entryTitle, String entryDataControllerIdentifier, DataControllerType type, SectionType sectionType) {
        Intent intent = new Intent(context, EntryViewActivity.class);
        intent.putExtra("EntryViewActivity:Entry", entry);
        intent.putExtra("EntryViewActivity:EntryTitle", entryTitle);
        intent.putExtra("EntryViewActivity:EntryDataController", entryDataControllerIdentifier);
        intent.putExtra("EntryViewActivity:Type", type);
        intent.putExtra("EntryViewActivity:SectionType", sectionType);
        return intent;
    }

    /**
     * Same as the six-argument builder with the section type fixed to FAVORITED, so Up returns to
     * the section home screen.
     */
    public static Intent getLaunchIntent(Context context, Entry entry, String entryTitle, String entryDataControllerIdentifier, DataControllerType type) {
        Intent intent = new Intent(context, EntryViewActivity.class);
        intent.putExtra("EntryViewActivity:Entry", entry);
        intent.putExtra("EntryViewActivity:EntryTitle", entryTitle);
        intent.putExtra("EntryViewActivity:EntryDataController", entryDataControllerIdentifier);
        intent.putExtra("EntryViewActivity:Type", type);
        intent.putExtra("EntryViewActivity:SectionType", SectionType.FAVORITED);
        return intent;
    }

    /**
     * Chooses where Up navigation goes in onOptionsItemSelected.
     */
    public enum SectionType {
        FAVORITED,
        UNFAVORITED,
        BOOKMARKS_RECENTS,
        AUTHOR
    }

    /**
     * Uses the section link's data controller id with the SECTION type, then adds the Section
     * itself and replaces the FAVORITED type that the base builder put in.
     */
    public static Intent getSectionLaunchIntent(Context context, Entry entry, String entryTitle, Section section, SectionType sectionType) {
        Intent intent = EntryViewActivity.getLaunchIntent(context, entry, entryTitle, SectionDataController.getUniqueId(section.link), DataControllerType.SECTION);
        intent.putExtra("EntryViewActivity:Section", section);
        intent.putExtra("EntryViewActivity:SectionType", sectionType);
        return intent;
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.activity_entry;
    }

    /**
     * Each is built from the launch extras under its key, is handed the saved state in onCreate,
     * and is written back in onSaveInstanceState.
     */
    private Argument<SectionType> sectionType;
    private Argument<Section> section;
    private Argument<Entry> entry;
    private Argument<String> title;
    private Argument<String> uniqueDCID;
    private Argument<DataControllerType> dataControllerType;

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle rubberToTheRoad;
        // Missing extras fall back to an empty bundle so the Arguments can still be built; only
        // dataControllerType has a default value.
        if (getIntent().getExtras() != null) {
            rubberToTheRoad = getIntent().getExtras();
        } else {
            rubberToTheRoad = new Bundle();
        }
        
        sectionType = new Argument<>(rubberToTheRoad, SectionType.class, "EntryViewActivity:SectionType");
        sectionType.onRestoreInstanceState(savedInstanceState);

        section = new Argument<>(rubberToTheRoad, Section.class, "EntryViewActivity:Section");
        section.onRestoreInstanceState(savedInstanceState);

        entry = new Argument<>(rubberToTheRoad, Entry.class, "EntryViewActivity:Entry");
        entry.onRestoreInstanceState(savedInstanceState);

        title = new Argument<>(rubberToTheRoad, String.class, "EntryViewActivity:EntryTitle");
        title.onRestoreInstanceState(savedInstanceState);

        uniqueDCID = new Argument<>(rubberToTheRoad, String.class, "EntryViewActivity:EntryDataController");
        uniqueDCID.onRestoreInstanceState(savedInstanceState);

        // Defaults to UNKNOWN, which reaches the default branch of the switch below and ends with
        // finish().
        dataControllerType = new Argument<>(rubberToTheRoad, DataControllerType.class, "EntryViewActivity:Type", DataControllerType.UNKNOWN);
        dataControllerType.onRestoreInstanceState(savedInstanceState);

        setShowBack();

        // Picks the controller that supplies the entry list. An unhandled type logs an error and
        // leaves the controller null; setup then continues and onCreate ends by finishing.
        switch (dataControllerType.get()) {
            case RECENTS:
                sectionDataController = (ApiDataController) RecentsDataController.getDataController(getBaseContext());
                break;
            case BOOKMARKS:
                sectionDataController = (ApiDataController) BookmarkDataController.getDataController(getBaseContext());
                break;
            case SECTION:
                // SECTION needs the Section extra, which only getSectionLaunchIntent adds.
                sectionDataController = (ApiDataController) DataControllerManager.getDataController(SectionListDataController.class)
                        .getDataControllerForSection(getSection());
                break;
            case AUTHOR:
                // AUTHOR dereferences the launched Entry, so that extra must be present.
                sectionDataController = (ApiDataController) AuthorDataController.getDataController(getBaseContext(), getUniqueDCId(), getEntry().getEdition_id());
                break;
            case BIGNEWS:
                sectionDataController = (ApiDataController) BigNewsDataController.getDataController(getBaseContext(), getUniqueDCId());
                break;
            default:
                FZLog.throwable(EntryViewActivity.class.getSimpleName()
                        , new IllegalArgumentException("No support for recreating the required data controller: " + getUniqueDCId()));
                sectionDataController = null;
                break;
        }

        appBarLayout.addOnOffsetChangedListener(this);

        // Restored here so a banner provider saved before recreation is picked up again.
        bannerActivityController = new BannerActivityController<>(getClass().getSimpleName(), this);
        bannerActivityController.onRestoreInstanceState(savedInstanceState);

        dfpIublisherInterstitialAd = new PublisherInterstitialAd(this);

        interstitialActivityController = new InterstitialActivityController<>(getClass().getSimpleName(), this);
        // Replays the provider name and API response that onSaveInstanceState stored, using the
        // same two keys.
        if (savedInstanceState != null && savedInstanceState.containsKey("state_interstitial_controller_provider")) {
            interstitialActivityController.onInterstitialProviderReceived(savedInstanceState.getString("state_interstitial_controller_provider"),
                    (ApiResponse) savedInstanceState.getSerializable("state_current_api_response"));
        }
        // Blanks the action bar's own title so only the bound toolbar title shows. setToolbarTitle
        // calls toString() on its argument, so a missing section title is passed as an empty
        // string.
        if (dataBinding != null) {
            if (getDelegate().getSupportActionBar() != null) {
                getDelegate().getSupportActionBar().setTitle("");
            }
            if (StringUtils.stringNullOrEmpty(getSectionTitle())) {
                setToolbarTitle("");
            } else {
                setToolbarTitle(getSectionTitle());
            }
        }

        entryAdapter = new EntryAdapter(getSupportFragmentManager());
        // Every change to the adapter's list view model goes through onViewModelChangedListener,
        // which filters the pages and notifies the adapter.
        entryAdapter.listViewModel.addOnViewModelChangedListener(onViewModelChangedListener);
        viewPager.setAdapter(entryAdapter);

        viewPager.addOnPageChangeListener(onPageChangeListener);

        floatingActionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shares the URL of the entry on the current page. Nothing happens while the list
                // is still null, and the cast expects the current item to be an
                // EntryWebViewViewModel.
                List<BaseViewModel> viewModels = entryAdapter.listViewModel.viewModelList;
                if (viewModels != null) {
                    EntryWebViewViewModel viewModel = (EntryWebViewViewModel) viewModels.get(viewPager.getCurrentItem());
                    startActivity(IntentUtils.getShareEntryIntent(EntryViewActivity.this, viewModel.getModel().getHuffpost_url()));
                    AOLMetricsManager.sInstance.trackRootClick("navbar", "", "", "Share", "10");
                }
            }
        });

        if (sectionDataController != null) {
            sectionDataController.onRestoreInstanceState(savedInstanceState);
            sectionDataController.setRefreshStrategy(new SimpleRefreshStrategy());
            sectionDataController.onRestoreInstanceState(savedInstanceState);
            // The receiver is registered before the posted block runs, so a response to
            // requestData() reaches callBack.
            dataReceiver = new SimpleDataReceiver<>(callBack, sectionDataController);
            dataReceiver.register();
            // Posted to the pager's queue, so it runs after onCreate returns. Stored data goes
            // straight to callBack with no batch intent; otherwise a request is started.
            viewPager.post(new SafeRunnable() {
                @Override
                public void safeRun() throws Throwable {
                    if (sectionDataController.hasStoredData()) {
                        callBack.onSuccess(null, sectionDataController.getStoredData());
                    } else {
                        sectionDataController.requestData();
                    }
                }
            });
        } else {
            // Without a data controller there is nothing to page through.
            finish();
        }
    }

    /**
     * Requires dataBinding to be an ActivityEntryBinding and title to be non-null.
     */
    public void setToolbarTitle(CharSequence title) {
        ((ActivityEntryBinding) dataBinding).setToolbarTitle(title.toString());
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        bannerActivityController.onSaveInstanceState(outState);
        // Provider and response are saved only while an interstitial data controller exists;
        // onCreate restores them only when the provider key is present.
        if (interstitialActivityController.interstitialDataController != null) {
            outState.putString("state_interstitial_controller_provider", interstitialActivityController.currentProvider);
            outState.putSerializable("state_current_api_response", interstitialActivityController.currentApiResponse);
        }
        sectionDataController.onSaveInstanceState(outState);
        sectionType.onSaveInstanceState(outState);
        section.onSaveInstanceState(outState);
        entry.onSaveInstanceState(outState);
        title.onSaveInstanceState(outState);
        uniqueDCID.onSaveInstanceState(outState);
        dataControllerType.onSaveInstanceState(outState);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBannerProviderReceived(String name, ApiResponse apiResponse) {
        if (bannerActivityController != null) {
            FZLog.d(EntryViewActivity.class.getSimpleName(), "onBannerProviderReceived() - " + name);
            bannerActivityController.onBannerProviderReceived(name, apiResponse);
        }
    }

    @Override
    public final void clearBanner() {
        if (bannerActivityController != null) {
            bannerActivityController.clearBanner();
        }
    }

    /**
     * The "dfp" provider is handled here with the Google interstitial; any other name is passed to
     * the interstitial controller. For dfp, the payload's frequency always replaces
     * fullscreenInterstitialFrequency, but the ad unit id is set only if none is set yet. A load
     * is requested whenever an id is present, so a second dfp response with a new id keeps the
     * first id and loads again. Missing nested fields throw NullPointerException inside the try,
     * where they are logged and reported instead of crashing.
     */
    public void onInterstitialProviderReceived(String name, ApiResponse apiResponse) {
        FZLog.d(EntryViewActivity.class.getSimpleName(), "onInterstitialProviderReceived() - " + name);
        if ("dfp".equals(name)) {
            try {
                String AdUnitId = apiResponse.modulous.flights.mobile_interstitial.payload.ad_unit_id;
                fullscreenInterstitialFrequency = apiResponse.modulous.flights.mobile_interstitial.payload.getFrequencyInt();
                if (AdUnitId != null) {
                    if (TextUtils.isEmpty(dfpIublisherInterstitialAd.getAdUnitId())) {
                        dfpIublisherInterstitialAd.setAdUnitId(AdUnitId);
                    }
                }
                if (!TextUtils.isEmpty(dfpIublisherInterstitialAd.getAdUnitId())) {
                    dfpIublisherInterstitialAd.loadAd(new PublisherAdRequest.Builder().build());
                }
            } catch (Exception e) {
                FZLog.throwable(EntryViewActivity.class.getSimpleName(), e);
                Crashlytics.logException(e);
            }
        } else {
            if (interstitialActivityController != null) {
                interstitialActivityController.onInterstitialProviderReceived(name, apiResponse);
            }
        }
    }

    @Override
    public void onBannerAdFailure() {
        if (bannerActivityController != null) {
            bannerActivityController.onBannerAdFailure();
        }
    }

    @Override
    public void onBannerAdSuccess() {
        if (bannerActivityController != null) {
            bannerActivityController.onBannerAdSuccess();
        }
    }

    private SimpleDataReceiver<ApiResponse<Entry>, ApiDataController<ApiResponse<Entry>, Entry>> dataReceiver;
    private ApiDataController<ApiResponse<Entry>, Entry> sectionDataController;
    /**
     * Receives each entry list, either the stored copy delivered from onCreate or the result of a
     * finished request.
     */
    private final IDataControllerCallback<ApiResponse<Entry>> callBack = new DataControllerCallback<ApiResponse<Entry>>() {
        @SuppressWarnings("ConstantConditions")
        @Override
        public void onSuccess(Intent batchIntent, ApiResponse<Entry> apiResponse) {
            // With no interstitial payload the provider step is skipped and the interstitial
            // controller stays as it was.
            AdPayload payload = ModulousUtils.getInterstitialPayload(apiResponse.modulous);
            if (payload != null) {
                FZLog.d(EntryViewActivity.class.getSimpleName(), "Interstitial provider received: " + payload.provider);
                onInterstitialProviderReceived(payload.provider, apiResponse);
            }
            if (entryAdapter != null) {
                EntryActivityViewModel listViewModel = entryAdapter.listViewModel;
                listViewModel.entryApiResponse = apiResponse;
                // The ad pages come from the interstitial controller the provider above chose.
                listViewModel.interstitialDataController = interstitialActivityController.interstitialDataController;
                listViewModel.setModelListSync(apiResponse.getResults());
                // Looked up after the list is set. -1 means the launched entry is not among the
                // loaded pages.
                int index = entryAdapter.getIndexForEntryId(getEntry().id);
                if (index != -1 && viewPager != null) {
                    // Both trackers start at the launched entry's page, so the first selection
                    // compares against that page.
                    pageTracker.currentPage = index;
                    pageTracker.previousPage = index;
                    viewPager.setCurrentItem(index, false);
                    // At index 0 the pager is already on the target page, so the first-page
                    // handling is started by calling onPageSelected directly.
                    if (index == 0) {
                        onPageChangeListener.onPageSelected(0);
                    }
                } else {
                    // An entry missing from the list closes this screen with result code 646 and
                    // opens that entry alone in SingleEntryActivity.
                    setResult(646);
                    finish();
                    startActivity(SingleEntryActivity.getLaunchIntent(EntryViewActivity.this, getEntry().id, getEntry().edition_id));
                }
            }
        }
    };

    /**
     * Rebuilds the page list on each view model change. Entry pages stay only if their model has a
     * type other than LINK_OUT; entries with no model, no type or LINK_OUT are dropped, and view
     * models of other types are kept. For example, [story, link-out, story] becomes [story,
     * story]. Copying into a CopyOnWriteArrayList lets items be removed while the loop iterates
     * its snapshot.
     */
    private final OnViewModelChangedListener<EntryActivityViewModel> onViewModelChangedListener = new OnViewModelChangedListener<EntryActivityViewModel>() {
        @Override
        public void onViewModelChanged(EntryActivityViewModel viewModel) {
            //This handles all adapter updates
            EntryAdapter adapter = entryAdapter;
            CopyOnWriteArrayList<BaseViewModel> list = new CopyOnWriteArrayList<>(viewModel.viewModelList);
            for (BaseViewModel baseViewModel : list) {
                if (baseViewModel instanceof EntryWebViewViewModel) {
                    EntryWebViewViewModel entryWebViewViewModel = (EntryWebViewViewModel) baseViewModel;
                    if (entryWebViewViewModel.getModel() != null &&
                            entryWebViewViewModel.getModel().getType() != null &&
                            entryWebViewViewModel.getModel().getType() != Entry.Type.LINK_OUT) {
                        continue;
                    }
                    list.remove(baseViewModel);
                }
            }
            viewModel.viewModelList = list;
            // The filtered model is put on the adapter before notifyDataSetChanged, so the adapter
            // sees the filtered list when it recounts.
            adapter.listViewModel = viewModel;
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public final BannerDataController getBannerController() {
        // Null once onDestroy has released the banner controller.
        return bannerActivityController != null ? bannerActivityController.bannerDataController : null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the unregister in onPause, so offscreen-limit updates arrive only while the
        // activity is resumed.
        OffscreenPageCountManager.sInstance.registerForChange(this);

        // Only track when returning to the activity, not on the first resume.
        if (processReturnToActivity) {
            track();
            loadAds();
        } else {
            // Update process return to activity to true if we have already gotten to this point.
            processReturnToActivity = true;
        }
    }

    /**
     * Acts on the fragment at the pager's current position, and only if it implements LoadAd; a
     * null fragment fails the instanceof check and is skipped.
     */
    private void loadAds() {
        final Fragment fragment = getCurrentFragment();
        if (fragment instanceof LoadAd) {
            ((LoadAd) fragment).loadAd();
        }
    }

    /**
     * Same pattern as loadAds, for fragments that implement TrackEntry.
     */
    private void track() {
        final Fragment fragment = getCurrentFragment();
        if (fragment instanceof TrackEntry) {
            ((TrackEntry) fragment).trackEntry();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isChangingConfigurations()) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                AOLMetricsManager.sInstance.trackRootClick("offscreen", "rotate", "to_landscape_B", "", null);
            } else {
                AOLMetricsManager.sInstance.trackRootClick("offscreen", "rotate", "to_portrait_B", "", null);
            }
        }
        bannerActivityController.clearBanner();
        interstitialActivityController.clearInterstitial();
        OffscreenPageCountManager.sInstance.unregisterForChange(this);
    }

    @Override
    protected void onDestroy() {
        // Deregisters the receiver so later responses no longer reach callBack, and empties the
        // view model's listener list so the adapter is no longer updated. The controllers are
        // closed, cleared and nulled, which is why the ad callbacks check them for null.
        sectionDataController = null;
        if (dataReceiver != null) {
            dataReceiver.deregister();
            dataReceiver = null;
        }
        if (entryAdapter != null) {
            entryAdapter.listViewModel.onViewModelChangedListenerList.clear();
            entryAdapter = null;
        }
        if (bannerActivityController != null) {
            bannerActivityController.closeDataController();
            bannerActivityController.clearBanner();
            bannerActivityController = null;
        }
        if (interstitialActivityController != null) {
            interstitialActivityController.closeDataController();
            interstitialActivityController.clearInterstitial();
            interstitialActivityController = null;
        }
        super.onDestroy();
    }

    /**
     * Listener added in onCreate. It stays attached for the whole life of the activity, while the
     * deferred handler below is swapped in and out.
     */
    private final ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(final int position) {
            EntryViewActivity.this.track();
            EntryViewActivity.this.loadAds();
            Fragment fragment = EntryViewActivity.this.getCurrentFragment();
            if (fragment instanceof SaveRecent) {
                ((SaveRecent) fragment).saveRecent();
            }
            if (EntryViewActivity.this.initialContentLoad) {
                EntryViewActivity.this.initialContentLoad = false;
                // When this comes from the data callback, currentPage already equals position, so
                // this first selection reports a right swipe.
                if (EntryViewActivity.this.pageTracker.currentPage > position) {
                    AOLMetricsManager.sInstance.trackRootClick("offscreen", "swipe_B", "left", EntryViewActivity.this.getSectionTitle(), "10");
                } else {
                    AOLMetricsManager.sInstance.trackRootClick("offscreen", "swipe_B", "right", EntryViewActivity.this.getSectionTitle(), "10");
                }

                // Checks the page held before this selection. With a frequency of 3, moving on
                // from page 6 shows the interstitial if it has loaded, while page 0 never shows
                // it. An ad that has not finished loading is skipped.
                if (EntryViewActivity.this.pageTracker.currentPage != 0 && EntryViewActivity.this.fullscreenInterstitialFrequency != 0 && EntryViewActivity.this.pageTracker.currentPage % EntryViewActivity.this.fullscreenInterstitialFrequency == 0) {
                    if (EntryViewActivity.this.dfpIublisherInterstitialAd != null && EntryViewActivity.this.dfpIublisherInterstitialAd.isLoaded()) {
                        EntryViewActivity.this.dfpIublisherInterstitialAd.show();
                    }
                }

                Preferences.sInstance.incrementMeaningfullActionCount();
                EntryViewActivity.this.pageTracker.currentPage = position;

                Fragment currentFragment = EntryViewActivity.this.getCurrentFragment();
                // An interstitial page hides the share button and the banner, then shows its ad.
                // Other pages get onPageSelected and put their entry into the activity's intent,
                // so later reads of getIntent() see the entry now on screen.
                if (currentFragment instanceof InterstitialFragment) {
                    EntryViewActivity.this.floatingActionButton.hide();
                    EntryViewActivity.this.clearBanner();
                    ((InterstitialFragment) currentFragment).showInterstitial();
                } else {
                    if (currentFragment instanceof OnPageSelected) {
                        ((OnPageSelected) currentFragment).onPageSelected();
                    }
                    if (currentFragment instanceof GetEntry) {
                        Entry entry = ((GetEntry) currentFragment).getEntry();
                        EntryViewActivity.this.getIntent().putExtra("EntryViewActivity:Entry", entry);
                    }
                }
            } else {
                // setOnPageChangeListener replaces the pager's single listener instead of adding
                // one, so a newer selection overwrites a handler still waiting for idle. The
                // listener added with addOnPageChangeListener keeps firing.
                final ActivityEntryBinding dataBinding = (ActivityEntryBinding) EntryViewActivity.this.dataBinding;
                dataBinding.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int scrolledPosition, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int selectedPosition) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        // Runs only once the scroll settles. The handler removes itself first, so
                        // it fires once per selection.
                        if (state == ViewPager.SCROLL_STATE_IDLE) {
                            dataBinding.viewPager.setOnPageChangeListener(null);
                            // previousPage still holds the page shown before the swipe: swiping
                            // from 2 to 3 tells the fragment at 2 it was left, then previousPage
                            // becomes 3.
                            Fragment fragment = EntryViewActivity.this.entryAdapter.getFragmentAtPosition(EntryViewActivity.this.pageTracker.previousPage);
                            if (fragment instanceof OnPageLeft) {
                                ((OnPageLeft) fragment).onPageLeft();
                            }

                            EntryViewActivity.this.pageTracker.previousPage = position;
                            // currentPage still holds the old page here, so going from 5 to 4
                            // reports left and going from 4 to 5 reports right.
                            if (EntryViewActivity.this.pageTracker.currentPage > position) {
                                AOLMetricsManager.sInstance.trackRootClick("offscreen", "swipe_B", "left", EntryViewActivity.this.getSectionTitle(), "10");
                            } else {
                                AOLMetricsManager.sInstance.trackRootClick("offscreen", "swipe_B", "right", EntryViewActivity.this.getSectionTitle(), "10");
                            }

                            // Same every-Nth-page rule as the first-selection path, checked
                            // against the page being left.
                            if (EntryViewActivity.this.pageTracker.currentPage != 0 && EntryViewActivity.this.fullscreenInterstitialFrequency != 0 && EntryViewActivity.this.pageTracker.currentPage % EntryViewActivity.this.fullscreenInterstitialFrequency == 0) {
                                if (EntryViewActivity.this.dfpIublisherInterstitialAd != null && EntryViewActivity.this.dfpIublisherInterstitialAd.isLoaded()) {
                                    EntryViewActivity.this.dfpIublisherInterstitialAd.show();
                                }
                            }

                            Preferences.sInstance.incrementMeaningfullActionCount();
                            // Updated only after the swipe metric and the interstitial check,
                            // which both need the old value.
                            EntryViewActivity.this.pageTracker.currentPage = position;

                            Fragment currentFragment = EntryViewActivity.this.getCurrentFragment();
                            if (currentFragment instanceof InterstitialFragment) {
                                EntryViewActivity.this.floatingActionButton.hide();
                                EntryViewActivity.this.clearBanner();
                                ((InterstitialFragment) currentFragment).showInterstitial();
                            } else {
                                if (currentFragment instanceof OnPageSelected) {
                                    ((OnPageSelected) currentFragment).onPageSelected();
                                }
                                if (currentFragment instanceof GetEntry) {
                                    Entry entry = ((GetEntry) currentFragment).getEntry();
                                    EntryViewActivity.this.getIntent().putExtra("EntryViewActivity:Entry", entry);
                                }
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Records the state for onOffsetChanged. Any non-idle state (dragging or settling)
            // sends the pager's current offscreen limit to the shared manager.
            viewPagerScrollState = state;
            if (state != ViewPager.SCROLL_STATE_IDLE) {
                OffscreenPageCountManager.sInstance.updateOffscreenLimits(viewPager.getOffscreenPageLimit());
            }

        }
    };

    public final ViewPropertyAnimatorCompat animateFab(boolean out) {
        return AnimationUtils.animateFab(out, floatingActionButton);
    }

    public final Fragment getCurrentFragment() {
        // Null before the adapter exists and after onDestroy has cleared it.
        return entryAdapter == null ? null : entryAdapter.getFragmentAtPosition(viewPager.getCurrentItem());
    }

    @Override
    public final void updateOffscreenPageCount(int offscreenLimit) {
        // Called by the shared manager while this activity is registered, that is between onResume
        // and onPause.
        viewPager.setOffscreenPageLimit(offscreenLimit);
    }

    @Override
    public final int overrideMaxOffscreen() {
        return OffscreenPageCountManager.NO_MAX_OFFSCREEN;
    }

    private void onToolbarStateChange(boolean toolbarExpanded) {
        // Stored before fragments are notified, so a reentrant offset callback sees the new state.
        currentToolbarStateExpanded = toolbarExpanded;
        // Only the current page's fragment is told, and only if it implements
        // OnToolbarStateChange.
        if (getCurrentFragment() != null && getCurrentFragment() instanceof OnToolbarStateChange) {
            ((OnToolbarStateChange) getCurrentFragment()).onToolbarStateChange(toolbarExpanded);
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (viewPagerScrollState == ViewPager.SCROLL_STATE_IDLE) {
            if (verticalOffset == 0 && !currentToolbarStateExpanded) {
                onToolbarStateChange(true);
            } else if (getDelegate().getSupportActionBar() != null
                    && verticalOffset == -getDelegate().getSupportActionBar().getHeight()
                    && currentToolbarStateExpanded) {
                onToolbarStateChange(false);
            }
        }
    }

    @Override
    public void onNoNetwork() {
        bannerActivityController.onNoNetwork();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        try {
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
        } catch (NullPointerException e) {
            FZLog.throwable(EntryViewActivity.class.getSimpleName(), e);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item counts as a meaningful action, including items handed to super.
        Preferences.sInstance.incrementMeaningfullActionCount();
        boolean retValue = true;
        switch (item.getItemId()) {
            case R.id.home:
            case android.R.id.home:
                // FAVORITED and favorited authors go to the section home; UNFAVORITED and
                // unfavorited authors go to the section's unfavorite screen. SINGLE_TOP with
                // CLEAR_TOP reuses an existing instance and drops the activities above it.
                // BOOKMARKS_RECENTS just closes this screen.
                switch (sectionType.get()) {
                    case FAVORITED:
                        Intent intent = SectionHomeActivity.getDefaultLaunchIntent(this);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        break;
                    case UNFAVORITED:
                        Intent unFavIntent = UnfavoriteSectionActivity.getLaunchIntent(this, getSection());
                        unFavIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(unFavIntent);
                        break;
                    case AUTHOR:
                        if (BaseActivityTracker.isUnfavorited()) {
                            Intent unfavAuthorIntent = UnfavoriteSectionActivity.getLaunchIntent(this, getSection());
                            unfavAuthorIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(unfavAuthorIntent);
                        } else {
                            Intent favAuthorIntent = SectionHomeActivity.getDefaultLaunchIntent(this);
                            favAuthorIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(favAuthorIntent);
                        }
                        break;
                    case BOOKMARKS_RECENTS:
                        finish();
                        break;
                }
                break;
            case R.id.normal_font_size:
                // The value stored is the FontSize constant minus one.
                // supportInvalidateOptionsMenu then reruns onPrepareOptionsMenu to refresh the
                // checks.
                Preferences.sInstance.setFontSize(Preferences.FontSize.NORMAL - 1);
                supportInvalidateOptionsMenu();
                AOLMetricsManager.sInstance.trackRootClick("navbar", "3 dot menu", "Text Size", "Default", "10");
                break;
            case R.id.large_font_size:
                Preferences.sInstance.setFontSize(Preferences.FontSize.LARGE - 1);
                supportInvalidateOptionsMenu();
                AOLMetricsManager.sInstance.trackRootClick("navbar", "3 dot menu", "Text Size", "Large", "10");
                break;
            case R.id.x_large_font_size:
                Preferences.sInstance.setFontSize(Preferences.FontSize.XLARGE - 1);
                supportInvalidateOptionsMenu();
                AOLMetricsManager.sInstance.trackRootClick("navbar", "3 dot menu", "Text Size", "X Large", "10");
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }
        return retValue;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_font_size, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected final String getCurrentEntryId() {
        // Null unless the current page's fragment implements GetEntry.
        return getCurrentFragment() != null && getCurrentFragment() instanceof GetEntry ? ((GetEntry) getCurrentFragment()).getEntry().id : null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final void hideOverlays() {
        // GONE here and VISIBLE in enableOverlays, so hiding also frees the share button's and ad
        // frame's layout space.
        floatingActionButton.setVisibility(View.GONE);
        adContainer.setVisibility(View.GONE);
    }

    @Override
    public final void enableOverlays() {
        floatingActionButton.setVisibility(View.VISIBLE);
        adContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Selects the data controller in onCreate. UNKNOWN is the default when the extra is absent,
     * and it makes the activity finish.
     */
    public enum DataControllerType {
        SECTION, RECENTS, BOOKMARKS, BIGNEWS, AUTHOR, UNKNOWN
    }

    @Override
    public final GetType.AnswersType getType() {
        // A new object on each call, marking this screen as a multi-entry view.
        GetType.AnswersType retVal = new GetType.AnswersType();
        retVal.entryType = GetType.AnswersType.EntryType.Multi;
        return retVal;
    }

    /**
     * Both fields start at 0 until the data callback sets them to the launched entry's index.
     */
    private static final class PageTracker {
        public int currentPage;
        public int previousPage;
    }
}
