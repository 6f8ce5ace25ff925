/*
 * Handles user actions on a section screen: pull-to-refresh, taps on the splash headline lists,
 * taps on the splash header and taps on entries. Each handler checks the held fragment, then
 * starts a web view, single entry or entry pager activity. It then sends a metrics event through
 * trackDataLayerEvents, built from the splash list sizes, the tapped position and an entry id.
 * That event goes out only when the section view model carries tracking data, metrics are enabled
 * and a non-empty edition is selected. Refresh clears the list, reloads tracking and ads, and asks
 * the data controllers for fresh data, the section's own controller after a short delay.
 */
package com.ralnedor.android.sections;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.Toast;

import com.fuzz.android.common.GlobalContext;
import com.ralnedor.android.R;
import com.ralnedor.android.base.web.BaseWebViewActivity;
import com.ralnedor.android.base.web.WebPageType;
import com.ralnedor.android.base.widget.BaseRecyclerViewAdapter;
import com.ralnedor.android.base.widget.BaseViewHolder;
import com.ralnedor.android.configuration.AppOptionsProvider;
import com.ralnedor.android.data.DataControllerManager;
import com.ralnedor.android.edition.EditionInfo;
import com.ralnedor.android.edition.SelectedEditionDataController;
import com.ralnedor.android.entry.EntryViewActivity;
import com.ralnedor.android.entry.SingleEntryActivity;
import com.ralnedor.android.metrics.AOLMetricsManager;
import com.ralnedor.android.metrics.TrackingObject;
import com.ralnedor.android.sections.bignews.BigNewsFragment;
import com.ralnedor.android.sections.home.SectionAdapter;
import com.ralnedor.android.sections.home.SectionEntryViewModel;
import com.ralnedor.android.sections.home.SectionFragment;
import com.ralnedor.android.sections.home.SectionHomeAdapterViewModel;
import com.ralnedor.android.sections.home.SectionHomeViewModel;
import com.ralnedor.android.sections.home.UnfavoriteSectionActivity;
import com.ralnedor.android.sections.home.splash.SplashTextViewModel;
import com.ralnedor.android.sections.home.splash.SplashTitleAdapter;
import com.ralnedor.android.sections.list.SectionListDataController;
import com.ralnedor.android.utils.AsyncUtils;
import com.ralnedor.android.utils.NetworkUtils;
import com.ralnedor.android.utils.Preferences;
import com.ralnedor.android.utils.SafeRunnable;
import com.ralnedor.android.utils.WebViewUtils;
import com.millennialmedia.NativeAd;

import java.util.regex.Matcher;

final public class SectionDisplayEventHandler
        extends RecyclerView.OnScrollListener
        implements SwipeRefreshLayout.OnRefreshListener, SectionAdapter.EntryClickedListener {

    /**
     * Handles taps in the splash title lists above and below the header. A tap on the primary
     * entry's headline acts like a header tap. A link-out opens in a web view if it is a
     * well-formed URL. Any other tap opens that entry alone. Every path reports the primary
     * entry's id, not the tapped one.
     */
    public final BaseRecyclerViewAdapter.OnItemClickListener<SplashTextViewModel> splashOnItemClickListener =
            new BaseRecyclerViewAdapter.OnItemClickListener<SplashTextViewModel>() {
                @Override
                public void onItemClick(RecyclerView.Adapter adapter, int position, SplashTextViewModel splashTextViewModel, BaseViewHolder holder) {
                    if (baseSectionDisplayFragment != null && baseSectionDisplayFragment.viewModel != null) {
                        SectionHomeAdapterViewModel data = baseSectionDisplayFragment.viewModel.splashViewModel;
                        // Nothing happens without a primary entry id, a URL part and a device web
                        // view.
                        if (data != null && data.primaryEntry != null && data.primaryEntry.entryId != null && !TextUtils.isEmpty(splashTextViewModel.urlPart) && WebViewUtils.deviceHasWebView()) {
                            SplashTitleAdapter stAdapter = (SplashTitleAdapter) adapter;
                            // Describes the splash layout by list sizes, e.g. 2 titles above and 3
                            // below give "splash2-above+3-below".
                            String mlid = "splash" + getTopSize() + "-above+" + getBottomSize() + "-below";
                            // Encodes list and position: position 4 in the TOP list gives "1.4",
                            // position 0 in the other list gives "2.0".
                            String mpId = String.valueOf((stAdapter.type == SplashTitleAdapter.Type.TOP ? 1 : 2) + "." + position);
                            // The URL's last path segment is compared with the primary entry id to
                            // detect a tap on the header's own headline.
                            if (data.primaryEntry.entryId.equals(Uri.parse(splashTextViewModel.urlPart).getLastPathSegment())) {
                                onClickHeader();
                                trackDataLayerEvents(mlid, "splash", mpId, "hdln", data.primaryEntry.entryId, (SectionHomeViewModel) baseSectionDisplayFragment.viewModel);
                            } else if (splashTextViewModel.link_out) {
                                // just open link out
                                boolean validLink;
                                if (baseSectionDisplayFragment == null) {
                                    validLink = false;
                                } else {
                                    // Without a network a toast is shown and validLink ends up
                                    // false, so nothing opens.
                                    if (!NetworkUtils.haveNetworkConnection()) {
                                        Toast.makeText(baseSectionDisplayFragment.getContext(), baseSectionDisplayFragment.getContext().getString(R.string.NetworkError_Refresh), Toast.LENGTH_SHORT).show();
                                    }
                                    validLink = NetworkUtils.haveNetworkConnection();
                                }
                                //only open well-formed web urls
                                if (validLink) {
                                    // The whole URL part must match Android's web URL pattern, not
                                    // just contain one.
                                    Matcher matcher = Patterns.WEB_URL.matcher(splashTextViewModel.urlPart);
                                    validLink = matcher.matches();
                                    if (validLink) {
                                        baseSectionDisplayFragment.startActivity(BaseWebViewActivity.getLaunchIntent(holder.itemView.getContext(), splashTextViewModel.urlPart, "", WebPageType.NORMAL, SelectedEditionDataController.getEdition()));
                                        trackDataLayerEvents(mlid, "splash", mpId, "hdln", data.primaryEntry.entryId, (SectionHomeViewModel) baseSectionDisplayFragment.viewModel);
                                    }
                                }
                            } else {
                                //open up an entry
                                String entryId = Uri.parse(splashTextViewModel.urlPart).getLastPathSegment();
                                baseSectionDisplayFragment.startActivity(SingleEntryActivity.getLaunchIntent(holder.itemView.getContext(), entryId, SelectedEditionDataController.getEdition()));
                                trackDataLayerEvents(mlid, "splash", mpId, "hdln", data.primaryEntry.entryId, (SectionHomeViewModel) baseSectionDisplayFragment.viewModel);
                            }
                        }
                    }
                }
            };
    /**
     * Fragment whose data and views these handlers act on; the handlers check it for null before
     * using it.
     */
    BaseSectionDisplayFragment baseSectionDisplayFragment;

    /**
     * Scroll events are received but ignored.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    public SectionDisplayEventHandler(BaseSectionDisplayFragment baseSectionDisplayFragment) {
        this.baseSectionDisplayFragment = baseSectionDisplayFragment;
    }

    /**
     * Pull to refresh: track the action, reload the ad and request fresh data.
     */
    @Override
    public void onRefresh() {
        if (baseSectionDisplayFragment != null) {
            AOLMetricsManager.sInstance.trackRootClick("offscreen", "swipe", "pull_down_A", "", null);
            Preferences.sInstance.incrementMeaningfullActionCount();
            // Big news screens do not refresh the section list controller; other screens do.
            if (!(baseSectionDisplayFragment instanceof BigNewsFragment)) {
                SectionListDataController controller = DataControllerManager.getDataController(SectionListDataController.class);
                controller.forceRequestData();
            }
            baseSectionDisplayFragment.hitTracking();
            baseSectionDisplayFragment.loadAd();
            // Clears entries first, so the list is empty until the delayed request below brings
            // new data.
            baseSectionDisplayFragment.adapter.clearEntryItewmsList();
            // The section's own controller is asked for data 750 ms after the section list
            // request.
            AsyncUtils.handler.postDelayed(new SafeRunnable() {
                @Override
                public void safeRun() throws Throwable {
                    baseSectionDisplayFragment.baseSectionDataController.forceRequestData();
                }
            }, 750);
        }
    }

    /**
     * Size of the splash bottom list, or 0 when any link of the chain from splashEntry down to the
     * list is null.
     */
    private int getBottomSize() {
        return baseSectionDisplayFragment.splashEntry != null && baseSectionDisplayFragment.splashEntry.getModel() != null && baseSectionDisplayFragment.splashEntry.getModel().getSplash_details() != null && baseSectionDisplayFragment.splashEntry.getModel().getSplash_details().getBottom() != null ? baseSectionDisplayFragment.splashEntry.getModel().getSplash_details().getBottom().size() : 0;
    }

    /**
     * Same as getBottomSize, but for the top list.
     */
    private int getTopSize() {
        return baseSectionDisplayFragment.splashEntry != null && baseSectionDisplayFragment.splashEntry.getModel() != null && baseSectionDisplayFragment.splashEntry.getModel().getSplash_details() != null && baseSectionDisplayFragment.splashEntry.getModel().getSplash_details().getTop() != null ? baseSectionDisplayFragment.splashEntry.getModel().getSplash_details().getTop().size() : 0;
    }

    /**
     * Opens the primary entry through the normal entry path; only on a SectionFragment is the
     * extra header event sent, with position "NULL" and link kind "img".
     */
    public final void onClickHeader() {
        if (baseSectionDisplayFragment != null) {
            SectionHomeAdapterViewModel data = baseSectionDisplayFragment.viewModel.splashViewModel;
            if (data != null && data.primaryEntry != null) {
                onEntryClicked(data.primaryEntry);
            }

            if (baseSectionDisplayFragment instanceof SectionFragment && data != null && data.primaryEntry != null) {
                String mlid = "splash" + getTopSize() + "-above+" + getBottomSize() + "-below";
                String mpId = "NULL";
                Preferences.sInstance.incrementMeaningfullActionCount();
                trackDataLayerEvents(mlid, "splash", mpId, "img", data.primaryEntry.entryId, (SectionHomeViewModel) ((SectionFragment) baseSectionDisplayFragment).viewModel);
            }
        }
    }

    /**
     * Sends one metrics event off the UI thread, using the tracking object of the merged section
     * response. Each missing piece (view model, tracking, metrics switch or selected edition)
     * silently skips the event.
     */
    private static void trackDataLayerEvents(String mlid, String mnid, String mpId, String lnid,
                                             String plid, SectionHomeViewModel bigNewsViewModel) {

        TrackingObject tracking = null;
        if (bigNewsViewModel != null && SectionHomeAdapterViewModel.hasTrackingObjectToLoad(bigNewsViewModel)) {
            tracking = bigNewsViewModel.sectionMergedData.sectionsApiResponse.tracking;
        }

        if (tracking != null) {
            AOLMetricsManager aolMetricsManager = AOLMetricsManager.sInstance;
            if (aolMetricsManager.useMetrics()) {
                SelectedEditionDataController selectedEditionDataController = DataControllerManager.getDataController(
                        SelectedEditionDataController.class);
                if (selectedEditionDataController != null && !EditionInfo.isEmpty(selectedEditionDataController.getSelectedEdition())) {
                    // Runs on the shared pool executor, so the metrics call never blocks the tap
                    // handler.
                    AsyncUtils.poolExecutor.execute(aolMetricsManager.new SafeGAMetricsManagerRunnable(tracking, selectedEditionDataController, mlid, mnid,
                            mpId, lnid, plid));
                }
            }
        }
    }

    /**
     * Entry is clicked, start the detail activity.
     *
     * @param viewModel the clicked entry
     */
    @Override
    public void onEntryClicked(final SectionEntryViewModel viewModel) {
        // Nothing happens without a fragment or a device web view, and entries without a type open
        // nothing.
        if (baseSectionDisplayFragment != null && WebViewUtils.deviceHasWebView()) {
            String sectionType = baseSectionDisplayFragment.viewModel.getTitle();
            if (viewModel.entryType != null) {
                if (baseSectionDisplayFragment instanceof SectionFragment) {
                    final SectionFragment sectionFragment = (SectionFragment) baseSectionDisplayFragment;
                    Preferences.sInstance.incrementMeaningfullActionCount();
                    switch (viewModel.entryType) {
                        // Native ad entries forward the click to the ad SDK instead of opening a
                        // screen: Millennial Media through its call-to-action button, Facebook
                        // through a local broadcast whose action ends with the ad id.
                        case NATIVE:
                            if (viewModel.nativeMillennialMediaAd != null) {
                                NativeAd nativeAd = viewModel.nativeMillennialMediaAd;
                                nativeAd.getCallToActionButton().performClick();
                                nativeAd.fireCallToActionClicked();
                            }

                            if (viewModel.nativeFacebookAd != null) {
                                Intent clickBroadcastIntent = new Intent("com.facebook.ads.native.click:" + viewModel.nativeFacebookAd.getId());
                                LocalBroadcastManager.getInstance(GlobalContext.getContext()).sendBroadcast(clickBroadcastIntent);
                            }
                            break;
                        case LINK_OUT:
                            // Offline link-outs only show a toast; no screen opens and no event is
                            // sent.
                            if (!NetworkUtils.haveNetworkConnection()){
                                Toast.makeText(baseSectionDisplayFragment.getActivity(), R.string.NetworkError_Refresh, Toast.LENGTH_SHORT).show();
                            } else {
                                baseSectionDisplayFragment.startActivity(BaseWebViewActivity.getLaunchIntent(sectionFragment.getContext(), viewModel.link_out_url, "", WebPageType.NORMAL, SelectedEditionDataController.getEdition()));
                                trackDataLayerEvents("navbar", "hamburger", "option", "Link Out", viewModel.entryId, (SectionHomeViewModel) sectionFragment.viewModel);
                            }
                            break;
                        default:
                            // open the entry pager for this section
                            EntryViewActivity.SectionType type = EntryViewActivity.SectionType.FAVORITED;
                            if (baseSectionDisplayFragment.getActivity() instanceof UnfavoriteSectionActivity) {
                                type = EntryViewActivity.SectionType.UNFAVORITED;
                            }
                            // Started for a result, so the fragment receives the outcome in
                            // onActivityResult with request code 2375.
                            baseSectionDisplayFragment.startActivityForResult(EntryViewActivity.getSectionLaunchIntent(sectionFragment.getContext(),
                                    viewModel.getModel(),
                                    sectionType,
                                    sectionFragment.getSection(), type), 2375);
                            // For section entries the event's link kind is the section id.
                            trackDataLayerEvents("navbar", "hamburger", "option", sectionFragment.getSection().id, viewModel.entryId, (SectionHomeViewModel) sectionFragment.viewModel);
                            break;
                    }
                } else if (baseSectionDisplayFragment instanceof BigNewsFragment) {
                    // Big news entries open the pager with the data controller's unique name and
                    // the BIGNEWS type, so it reads the same list shown here.
                    baseSectionDisplayFragment.startActivity(EntryViewActivity.getLaunchIntent(baseSectionDisplayFragment.getActivity(),
                            viewModel.getModel(),
                            sectionType,
                            baseSectionDisplayFragment.getDataController().getUniqueName(),
                            EntryViewActivity.DataControllerType.BIGNEWS));
                    trackDataLayerEvents("navbar", "hamburger", "option", sectionType, viewModel.entryId, (SectionHomeViewModel) baseSectionDisplayFragment.viewModel);
                }
            } else {
                // no entry type: nothing is opened
                AppOptionsProvider.getSharedProvider();
            }
        }
    }
}
