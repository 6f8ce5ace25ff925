/*
 * Feeds a RecyclerView of home-section rows: an optional splash row at position 0, then one row
 * per view model, which is shown as a list item, a two-entry subheader, an Inneractive ad or an
 * image widget. New data arrives through setEntryItemsList, which copies the list, brackets the
 * work with listener callbacks and picks notifications: a full insert on first load, targeted
 * inserts or removals when ad or widget rows appear or vanish, otherwise a tail range plus
 * per-index changes. The constructor picks a grid layout on tablets and a linear one on phones,
 * and each scroll queues a check that fires each native ad impression once, per ad key, for
 * completely visible rows. Clicks go through EventHandler, which finds the clicked row and either
 * posts the entry to the listener after 250 ms or launches an activity for an image widget.
 */
package com.ralnedor.android.sections.home;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.fuzz.android.common.GlobalContext;
import com.fuzz.android.device.DeviceInfo;
import com.fuzz.android.util.FZLog;
import com.ralnedor.android.R;
import com.ralnedor.android.base.BaseBindingFragmentViewHolder;
import com.ralnedor.android.base.web.BaseWebViewActivity;
import com.ralnedor.android.base.web.WebPageType;
import com.ralnedor.android.base.widget.BaseViewHolder;
import com.ralnedor.android.base.widget.GridLayoutManager;
import com.ralnedor.android.base.widget.ImageWidget;
import com.ralnedor.android.base.widget.LinearLayoutManager;
import com.ralnedor.android.databinding.FragmentSectionHomeBinding;
import com.ralnedor.android.databinding.ImageWidgetCardBinding;
import com.ralnedor.android.databinding.ListItemSectionHomeItemBinding;
import com.ralnedor.android.databinding.ListItemSectionHomeSubheaderBinding;
import com.ralnedor.android.databinding.ListItemSectionHomeTabletItemBinding;
import com.ralnedor.android.databinding.SplashContainerViewBinding;
import com.ralnedor.android.edition.SelectedEditionDataController;
import com.ralnedor.android.entry.SingleEntryActivity;
import com.ralnedor.android.sections.BaseSectionDisplayFragment;
import com.ralnedor.android.sections.Inneractive;
import com.ralnedor.android.sections.SectionDisplayEventHandler;
import com.ralnedor.android.utils.AsyncUtils;
import com.ralnedor.android.utils.SafeRunnable;
import com.inneractive.api.ads.sdk.InneractiveNativeAdViewBinder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SectionAdapter
        extends RecyclerView.Adapter<BaseViewHolder>
        implements ISectionAdapter {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder,
     * onBindViewHolder and onViewRecycled; they only need to be distinct from each other.
     */
    private static final int SPLASH = 0;
    private static final int SECTION_HEADER = 1;
    private static final int LIST_ITEM = 2;
    private static final int INNERACTIVE_AD = 3;
    private static final int IMAGE_WIDGET = 4;

    /**
     * Row models in display order; the model at index i sits at adapter position i +
     * getHeaderCount(). The list is replaced with a new instance by setEntryItemsList and
     * clearEntryItewmsList, so a queued impression check keeps reading the list it captured.
     */
    public ArrayList<SectionHomeAdapterViewModel> adapterViewModels = new ArrayList<>();

    /**
     * Holder of the splash row, assigned in onCreateViewHolder; getSplashBinding reads it, so the
     * splash row must be created before it is bound.
     */
    private BaseViewHolder<SplashContainerViewBinding> headerViewHolder;
    /**
     * Told onAdapterDataSetReceived before, and onAdapterDataSetChanged after, each non-null
     * setEntryItemsList; a copy-on-write list lets them be iterated while the set of listeners
     * changes.
     */
    public CopyOnWriteArrayList<SingleFireAdapterDataChangeListener> singleFireAdapterDataChangeListeners = new CopyOnWriteArrayList<>();
    /**
     * Ad keys whose impression has fired: Millennial Media ad body text or Facebook ad id. Its
     * default of false makes unseen keys read as not yet fired, and it is shared by every queued
     * impression check.
     */
    private NativeAdImpressions<String, Boolean> nativeAdImpressionFired = new NativeAdImpressions<>(false);

    private BaseSectionDisplayFragment baseSectionDisplayFragment;
    private Context context;
    public RecyclerView recyclerView;

    private RecyclerView.LayoutManager layoutManager;
    public EventHandler eventHandler;

    public RecyclerView.OnScrollListener onScrollListener;

    public boolean showSplash;
    /**
     * True while setEntryItemsList is issuing notifications; the touch listener returns it, so
     * touches on the list are consumed during that window.
     */
    private boolean isProcessingDataChange = false;

    /**
     * Hooks touch blocking and scroll-driven impression checks onto the given RecyclerView and
     * installs its layout manager. The layout manager must be chosen before the EventHandler is
     * built, because the handler keeps it to map clicked views to rows.
     */
    public SectionAdapter(BaseSectionDisplayFragment baseSectionDisplayFragment,
                          Activity context, RecyclerView mRecyclerView,
                          EntryClickedListener entryClickedListener) {

        this.baseSectionDisplayFragment = baseSectionDisplayFragment;
        this.context = context;
        this.recyclerView = mRecyclerView;

        // Returning true consumes the event, so the list neither scrolls nor passes taps to rows
        // while a data change is being notified.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return isProcessingDataChange ;
            }
        });

        onScrollListener = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (adapterViewModels == null || (layoutManager == null && dy > 5)) return;

                // The runnable captures the current list, layout manager and header count at queue
                // time, so a later list replacement does not change a check that is already
                // waiting.
                AsyncUtils.serialExecutor.execute(new MillennialMediaNativeAdsImpressionRunnable(layoutManager, adapterViewModels, nativeAdImpressionFired, getHeaderCount()));
            }

        };

        mRecyclerView.addOnScrollListener(onScrollListener);


        // Tablets get a grid; the column count is screen width divided by the expected card width,
        // truncated, e.g. 1600 px over 480 px gives 3.33, so 3 columns.
        if (DeviceInfo.isTablet(GlobalContext.getContext())) {
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            int idealWidth = context.getResources().getDimensionPixelOffset(R.dimen.SectionHome_VerticalImage_ExpectedWidth);
            final int spanCount = (int) ((float) screenWidth / (float) idealWidth);
            layoutManager = new GridLayoutManager(context, spanCount);
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The splash row and image-widget rows take every column; all other rows take
                    // one. The bounds check keeps positions past the model list from indexing it.
                    // Example with 3 columns and a splash: position 0 gives 3, a widget model at
                    // index 3 (position 4) gives 3, others give 1.
                    return (position == 0 && showSplash) || (position-getHeaderCount() < adapterViewModels.size() ? adapterViewModels.get(position-getHeaderCount()).containsImageWidget() : false) ? spanCount : 1;
                }
            });
            mRecyclerView.setLayoutManager(layoutManager);
        } else {
            // Phones get one column, with an initial prefetch count of 7 items and smooth
            // scrollbar sizing.
            layoutManager = new LinearLayoutManager(context);
            ((LinearLayoutManager) layoutManager).setInitialPrefetchItemCount(7);
            ((LinearLayoutManager) layoutManager).setSmoothScrollbarEnabled(true);
            mRecyclerView.setLayoutManager(layoutManager);
        }
        // The handler is bound into each row's binding and shares this layout manager for click
        // lookups.
        eventHandler = new EventHandler(entryClickedListener, layoutManager);
    }

    /**
     * Runs the same impression check a scroll would, with no movement, so rows that became visible
     * without scrolling still count.
     */
    public void triggerNativeAdImpression() {
        onScrollListener.onScrolled(recyclerView, 0, 0);
    }

    /**
     * Edits the view's existing layout params in place, so the view must already carry params, as
     * child views inflated from a layout do.
     */
    private static void setViewWidth(View view, int width) {
        ViewGroup.LayoutParams mLinearParams = view.getLayoutParams();
        mLinearParams.width = width;
        view.setLayoutParams(mLinearParams);
    }

    /**
     * Every row goes, the splash header with the entries; getHeaderCount() is 0 from here on.
     */
    public void clearEntryItewmsList(){
        // Taken before clearing because getItemCount drops to 0 once the list and splash flag are
        // reset; a splash plus 10 rows removes 11 positions from 0.
        int listSize = getItemCount();
        adapterViewModels = new ArrayList<SectionHomeAdapterViewModel>();
        showSplash = false;
        notifyItemRangeRemoved(0, listSize);
    }

    /**
     * A null list is ignored with no callbacks. Otherwise the order is: raise the touch-block
     * flag, tell listeners data was received, swap lists, notify the RecyclerView, clear the flag,
     * then tell listeners data changed.
     */
    public void setEntryItemsList(List<SectionHomeAdapterViewModel> adapterViewModels) {
        if (adapterViewModels == null) {
            return;
        }
        isProcessingDataChange = true;
        for (SingleFireAdapterDataChangeListener singleFireAdapterDataChangeListener : singleFireAdapterDataChangeListeners) {
            singleFireAdapterDataChangeListener.onAdapterDataSetReceived();
        }

        // Both lists are copied so the old snapshot survives the swap and later edits to the
        // caller's list do not reach the adapter.
        List<SectionHomeAdapterViewModel> oldAdapterViewModels = new ArrayList<>(this.adapterViewModels);
        this.adapterViewModels = new ArrayList<>(adapterViewModels);


        // First load: everything is inserted after the header in one range and the per-row
        // comparison is skipped.
        if (oldAdapterViewModels.isEmpty()){
            notifyItemRangeInserted(getHeaderCount(), this.adapterViewModels.size());
            hitSingleFireAdapterDataChangeListeners();
            isProcessingDataChange =false;
            return;
        }

        // Set when Inneractive ads, image widgets or native ads switch between absent and present;
        // in that case only the targeted insert or remove calls below are sent and the general
        // range and change pass is skipped.
        boolean adChange = false;

        boolean newInneractiveAdAvailable = inneractiveAdAvailable(adapterViewModels);
        boolean newMillennialMediaAdAvailable = millennialMediaAdAvailable(adapterViewModels);
        boolean newImageWidgetAvailable = imageWidgetAvailable(adapterViewModels);

        boolean oldInneractiveAdAvailable = inneractiveAdAvailable(oldAdapterViewModels);
        boolean oldMillennialMediaAdAvailable = millennialMediaAdAvailable(oldAdapterViewModels);
        boolean oldImageWidgetAvailable = imageWidgetAvailable(oldAdapterViewModels);

        // Inserts use indices in the new list and removals use indices in the old list, both
        // offset by the header; with a splash, an Inneractive model at index 4 yields
        // notifyItemInserted(5).
        if (!oldInneractiveAdAvailable && newInneractiveAdAvailable) {
            adChange = true;
            for (int i = 0; i< adapterViewModels.size(); i++){
                if (adapterViewModels.get(i).primaryEntry.isInneractiveAd){
                    FZLog.d(SectionAdapter.class.getSimpleName(), "Notify item inserted @: " + (getHeaderCount() + i));
                    notifyItemInserted(getHeaderCount() + i);
                }
            }
        } else if (oldInneractiveAdAvailable && !newInneractiveAdAvailable){
            adChange = true;
            for (int i = 0; i< oldAdapterViewModels.size(); i++){
                if (oldAdapterViewModels.get(i).primaryEntry.isInneractiveAd){
                    FZLog.d(SectionAdapter.class.getSimpleName(), "Notify item inserted @: " + (getHeaderCount() + i));
                    notifyItemRemoved(getHeaderCount() + i);
                }
            }
        }

        if (!oldImageWidgetAvailable && newImageWidgetAvailable) {
            adChange = true;
            for (int i = 0; i< adapterViewModels.size(); i++){
                if (adapterViewModels.get(i).primaryEntry.isImageWidget){
                    FZLog.d(SectionAdapter.class.getSimpleName(), "Notify item inserted @: " + (getHeaderCount() + i));
                    notifyItemInserted(getHeaderCount() + i);
                }
            }
        } else if (oldImageWidgetAvailable && !newImageWidgetAvailable){
            adChange = true;
            for (int i = 0; i< oldAdapterViewModels.size(); i++){
                if (oldAdapterViewModels.get(i).primaryEntry.isImageWidget){
                    FZLog.d(SectionAdapter.class.getSimpleName(), "Notify item inserted @: " + (getHeaderCount() + i));
                    notifyItemRemoved(getHeaderCount() + i);
                }
            }
        }

        // Native ads are only handled when they appear; their disappearance alone falls through to
        // the general pass. Each inserted native ad also triggers an impression check, either on
        // this adapter or through the fragment when it is the active one.
        if (!oldMillennialMediaAdAvailable && newMillennialMediaAdAvailable) {
            adChange = true;
            for (int i = 0; i< adapterViewModels.size(); i++){
                if (adapterViewModels.get(i).primaryEntry.isNativeAd()){
                    FZLog.d(SectionAdapter.class.getSimpleName(), "Notify item inserted @: " + (getHeaderCount() + i));
                    notifyItemInserted(getHeaderCount() + i);
                    if(baseSectionDisplayFragment == null){
                        triggerNativeAdImpression();
                    }else if(isOnActiveFragment(baseSectionDisplayFragment)){
                        // Goes through the fragment's own adapter and the recycler view from its
                        // binding rather than this adapter's fields.
                        baseSectionDisplayFragment.adapter.onScrollListener.onScrolled(((FragmentSectionHomeBinding) ((BaseBindingFragmentViewHolder) baseSectionDisplayFragment.viewHolder).binding).recyclerView, 0, 0);
                    }
                }
            }

        }

        // General pass: first the size difference is notified at the tail, then every index whose
        // new model does not equal the old one is marked changed. Example without a splash, old
        // size 8 and new size 10: insert 2 at 8, then indices 8 and 9 compare against null and are
        // also marked changed. Equal sizes give an insert of 0 items.
        if (!adChange) {
            if (oldAdapterViewModels.size() > adapterViewModels.size()) {
                notifyItemRangeRemoved(adapterViewModels.size() + getHeaderCount(), oldAdapterViewModels.size() - adapterViewModels.size());
            } else {
                notifyItemRangeInserted(oldAdapterViewModels.size() + getHeaderCount(), adapterViewModels.size() - oldAdapterViewModels.size());
            }

            int index = 0;
            for (SectionHomeAdapterViewModel newAdapterViewModel : adapterViewModels) {
                SectionHomeAdapterViewModel oldAdapterViewModel = null;
                if (index < oldAdapterViewModels.size()) {
                    oldAdapterViewModel = oldAdapterViewModels.get(index);
                }

                // A change is signalled only where the new model differs from the old model at the
                // same index. Inneractive ad rows are excluded, so they are not rebound by this pass.
                if (!newAdapterViewModel.equals(oldAdapterViewModel) && !newAdapterViewModel.containsInneractiveAd()) {
                    notifyItemChanged(getHeaderCount() + index);
                }
                index++;
            }
        }
        // Cleared before listeners hear of the change, so touches are accepted again by the time
        // they run.
        isProcessingDataChange = false;
        hitSingleFireAdapterDataChangeListeners();
    }

    /**
     * Each presence check stops at the first match, returns false for an empty list, and reads
     * primaryEntry of every model it reaches, so that entry must be non-null.
     */
    private static boolean inneractiveAdAvailable(List<SectionHomeAdapterViewModel> adapterViewModels) {
        for (SectionHomeAdapterViewModel sectionHomeAdapterViewModel : adapterViewModels) {
            if (sectionHomeAdapterViewModel.primaryEntry.isInneractiveAd) {
                return true;
            }
        }
        return false;
    }

    private static boolean millennialMediaAdAvailable(List<SectionHomeAdapterViewModel> adapterViewModels) {
        for (SectionHomeAdapterViewModel sectionHomeAdapterViewModel : adapterViewModels) {
            if (sectionHomeAdapterViewModel.primaryEntry.isNativeAd()) {
                return true;
            }
        }
        return false;
    }

    private static boolean imageWidgetAvailable(List<SectionHomeAdapterViewModel> adapterViewModels){
        for (SectionHomeAdapterViewModel sectionHomeAdapterViewModel : adapterViewModels) {
            if (sectionHomeAdapterViewModel.primaryEntry.isImageWidget){
                return true;
            }
        }
        return false;
    }

    /**
     * True when the fragment's activity is not a SectionHomeActivity, or when it is and this
     * fragment is its current fragment; a null activity also counts as active because instanceof
     * fails on null.
     */
    private boolean isOnActiveFragment(BaseSectionDisplayFragment baseSectionDisplayFragment){
        return (baseSectionDisplayFragment.getActivity() instanceof SectionHomeActivity && ((SectionHomeActivity) baseSectionDisplayFragment.getActivity()).getCurrentFragment() == baseSectionDisplayFragment) || !(baseSectionDisplayFragment.getActivity() instanceof SectionHomeActivity);
    }

    /**
     * Works only after the SPLASH holder has been created, since headerViewHolder is null until
     * then.
     */
    private SplashContainerViewBinding getSplashBinding(){
        return headerViewHolder.binding;
    }

    /**
     * Holders are built per view type; an unrecognised type falls through the switch and returns
     * null.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case SPLASH:
                // A subclass that returns a layout resource replaces the default splash; -1 means
                // use the default.
                if (overrideHeaderLayout() != -1){
                    holder = new BaseViewHolder(inflater.inflate(overrideHeaderLayout(), parent, false));
                    headerViewHolder = holder;
                } else {
                    // The default splash is inflated against the adapter's RecyclerView with the
                    // activity context rather than the parent passed in.
                    headerViewHolder = new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.splash_container_view, recyclerView, false));
                    Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    int width = size.x;
                    // In landscape the shorter display side is size.y, so on a 1920 by 1080
                    // landscape display the title containers are set to 1080 px wide; in portrait
                    // their widths are left as inflated.
                    if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        width = size.y;
                    }
                    if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        setViewWidth(headerViewHolder.binding.topTitlesContainer, width);
                        setViewWidth(headerViewHolder.binding.bottomTitlesContainer, width);
                    }
                    holder = headerViewHolder;
                }
                break;
            case LIST_ITEM:
                if (DeviceInfo.isTablet(GlobalContext.getContext())) {
                    holder = new BaseViewHolder<>(inflater.inflate(R.layout.list_item_section_home_tablet_item, parent, false));
                } else {
                    holder = new BaseViewHolder<>(inflater.inflate(R.layout.list_item_section_home_item, parent, false));
                }
                break;
            case INNERACTIVE_AD:
                Inneractive inneractive = Inneractive.sInstance;
                // The ad layout is inflated without a parent, and the holder is an inner class of
                // the shared Inneractive instance, built with that instance's current native ad.
                ViewGroup adLayout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.story_ad_layout, null);
                InneractiveNativeAdViewBinder binder = new InneractiveNativeAdViewBinder.Builder(context, adLayout).setContentHostViewId(R.id.ad_content_host).build();
                holder = inneractive.new AdViewHolder(binder, adLayout, inneractive.nativeAd);
                break;
            case SECTION_HEADER:
                holder = new BaseViewHolder<>(inflater.inflate(R.layout.list_item_section_home_subheader, parent, false));
                break;
            case IMAGE_WIDGET:
                holder = new BaseViewHolder<>(inflater.inflate(R.layout.image_widget_card, parent, false));
                break;
        }

        return holder;
    }

    protected int overrideHeaderLayout(){
        return -1;
    }

    /**
     * A subclass returns true when it has bound its own header layout, which makes
     * onBindViewHolder skip the default splash binding.
     */
    protected boolean onBindOverridenHeaderView(BaseViewHolder overridenViewHolder){
        return false;
    }

    @Override
    @TargetApi(17)
    public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
        // Content rows map to model index position minus getHeaderCount().
        switch (getItemViewType(position)) {

            case SECTION_HEADER:

                int headerEntryPosition = position - getHeaderCount();

                SectionHomeAdapterViewModel adapterViewModel = adapterViewModels.get(headerEntryPosition);

                ListItemSectionHomeSubheaderBinding binding = (ListItemSectionHomeSubheaderBinding) viewHolder.binding;

                binding.setFirstEntry(adapterViewModel.primaryEntry);
                binding.setSecondEntry(adapterViewModel.secondaryEntry);
                binding.setHandler(eventHandler);
                binding.executePendingBindings();
                break;
            case LIST_ITEM:

                int entryPosition = position - getHeaderCount();

                SectionHomeAdapterViewModel entryAdapterViewModel = adapterViewModels.get(entryPosition);

                if (DeviceInfo.isTablet(GlobalContext.getContext())) {
                    ListItemSectionHomeTabletItemBinding itemBinding = (ListItemSectionHomeTabletItemBinding) viewHolder.binding;
                    itemBinding.setEntry(entryAdapterViewModel.primaryEntry);
                    itemBinding.setHandler(eventHandler);
                    itemBinding.executePendingBindings();
                } else {
                    ListItemSectionHomeItemBinding itemBinding = (ListItemSectionHomeItemBinding) viewHolder.binding;
                    itemBinding.setEntry(entryAdapterViewModel.primaryEntry);
                    itemBinding.setHandler(eventHandler);
                    itemBinding.executePendingBindings();
                }
                break;
            case SPLASH:
                if (!onBindOverridenHeaderView(viewHolder)) {
                    // The splash content comes from the fragment's view model, not from
                    // adapterViewModels.
                    SectionHomeAdapterViewModel splashModel = baseSectionDisplayFragment.viewModel.splashViewModel;
                    SectionEntryViewModel model = splashModel.primaryEntry;

                    // Headline containers are emptied when the model has no top or bottom
                    // headlines.
                    if (!model.hasTopHeadlines()) {
                        getSplashBinding().topTitlesContainer.removeAllViews();
                    }
                    if (!model.hasBottomHeadlines()) {
                        getSplashBinding().bottomTitlesContainer.removeAllViews();
                    }

                    int imageWidth = splashModel.primaryEntry.splashImageWidth;
                    int imageHeight = splashModel.primaryEntry.splashImageHeight;

                    // The zero checks keep the division from failing. The image is scaled to
                    // screen width while keeping its aspect ratio: a 1080 px screen with an 800 by
                    // 600 image gives a height of 1080 * 600 / 800 = 810. Multiplying before
                    // dividing keeps the integer result precise.
                    if ((imageWidth != 0) && (imageHeight != 0)) {
                        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;

                        getSplashBinding().setSplashWidth(screenWidth);
                        getSplashBinding().setSplashHeight(screenWidth * imageHeight / imageWidth);
                        View image = getSplashBinding().image;
                        ViewGroup.LayoutParams imageParams = image.getLayoutParams();
                        imageParams.width = screenWidth;
                        imageParams.height = imageHeight * screenWidth / imageWidth;
                        image.setLayoutParams(imageParams);
                    }

                    getSplashBinding().setEntry(splashModel.primaryEntry);
                    // The listener given to the constructor must be a SectionDisplayEventHandler,
                    // or this cast throws when the splash is bound.
                    getSplashBinding().setHandler((SectionDisplayEventHandler) eventHandler.entryClickedListener);
                    getSplashBinding().executePendingBindings();
                }
                break;
            case INNERACTIVE_AD:
                // Ad rows are bound by the Inneractive helper; their content does not come from a
                // view model.
                Inneractive.bindNativeAd(context, (Inneractive.AdViewHolder) viewHolder);
                break;
            case IMAGE_WIDGET:
                int imageWidgetPosition = position - getHeaderCount();
                SectionHomeAdapterViewModel imageWidgetModel = adapterViewModels.get(imageWidgetPosition);
                ((ImageWidgetCardBinding) viewHolder.binding).setImageWidgetPayload(imageWidgetModel.primaryEntry.imageWidgetPayload);
                ((ImageWidgetCardBinding) viewHolder.binding).setHandler(eventHandler);
                // Image widget rows get their payload and click handler from the model's primary
                // entry, then bind at once so the widget has data before it is attached.
                viewHolder.binding.executePendingBindings();
                break;
        }
    }

    /**
     * Stops an image widget's poller by removing its callback from the shared handler, and unbinds
     * an ad holder's binder, so neither keeps working off screen.
     */
    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder.binding instanceof ImageWidgetCardBinding){
            ImageWidget imageWidget = ((ImageWidgetCardBinding) holder.binding).imageWidget;
            AsyncUtils.handler.removeCallbacks(imageWidget.imageWidgetPoller);
        } else if (holder instanceof Inneractive.AdViewHolder) {
            ((Inneractive.AdViewHolder) holder).mBinder.unbind();
        }
    }

    /**
     * The mirror of detach: polling restarts and the ad is bound again each time the row comes
     * back on screen.
     */
    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        if (holder.binding instanceof ImageWidgetCardBinding){
            ImageWidget imageWidget = ((ImageWidgetCardBinding) holder.binding).imageWidget;
            imageWidget.startPolling();
        } else if (holder instanceof Inneractive.AdViewHolder) {
            Inneractive.bindNativeAd(context, (Inneractive.AdViewHolder) holder);
        }
    }

    /**
     * Recycling repeats the detach cleanup for ad and widget holders; widget rows reuse
     * onViewDetachedFromWindow directly.
     */
    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);

        switch (holder.getItemViewType()){
            case INNERACTIVE_AD:
                ((Inneractive.AdViewHolder) holder).mBinder.unbind();
                break;
            case IMAGE_WIDGET:
                onViewDetachedFromWindow(holder);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // One position per model plus one for the splash when it is shown.
        return getAdapterItemsListCount() + getHeaderCount();
    }

    public int getAdapterItemsListCount() {
        // A null or empty list counts as 0 rows.
        return adapterViewModels == null || adapterViewModels.isEmpty() ? 0 : adapterViewModels.size();
    }

    /**
     * Position 0 is SPLASH when the splash is shown, otherwise LIST_ITEM. On tablets a model is
     * only ever an image widget or a list item. On phones the checks run in order: Inneractive ad,
     * image widget, then a subheader when both entries are present.
     */
    @Override
    public int getItemViewType(int position) {

        int viewType;
        if (position == 0) {
            viewType = (!showSplash ? LIST_ITEM : SPLASH);
        } else {
            SectionHomeAdapterViewModel adapterViewModel = adapterViewModels.get(position - getHeaderCount());
            if (DeviceInfo.isTablet(GlobalContext.getContext())) {
                viewType = adapterViewModel.containsImageWidget() ? IMAGE_WIDGET : LIST_ITEM;
            } else {
                if (adapterViewModel.containsInneractiveAd()) {
                    viewType = INNERACTIVE_AD;
                } else if (adapterViewModel.containsImageWidget()){
                    viewType = IMAGE_WIDGET;
                } else {
                    boolean isHeader = adapterViewModel.primaryEntry != null && adapterViewModel.secondaryEntry != null;
                    viewType = isHeader ? SECTION_HEADER : LIST_ITEM;
                }
            }
        }
        return viewType;
    }

    /**
     * Either 0 or 1; every conversion between adapter position and model index adds or subtracts
     * this.
     */
    public int getHeaderCount() {
        return (showSplash) ? 1 : 0;
    }

    /**
     * Called after each data change, whether it took the first-load, targeted or general path.
     */
    private void hitSingleFireAdapterDataChangeListeners(){
        for (SingleFireAdapterDataChangeListener singleFireAdapterDataChangeListener : singleFireAdapterDataChangeListeners) {
            singleFireAdapterDataChangeListener.onAdapterDataSetChanged();
        }
    }

    /**
     * Receives the entry for a tapped row, 250 ms after the tap.
     */
    public interface EntryClickedListener {
        void onEntryClicked(SectionEntryViewModel entry);
    }

    /**
     * Bound into row bindings; row views pass the tapped view to onEntryClicked, and the handler
     * works out which entry it belongs to.
     */
    public final class EventHandler {

        private RecyclerView.LayoutManager layoutManager;
        final EntryClickedListener entryClickedListener;

        public EventHandler(EntryClickedListener entryClickedListener, RecyclerView.LayoutManager layoutManager) {
            this.entryClickedListener = entryClickedListener;
            this.layoutManager = layoutManager;
        }

        public void onEntryClicked(View rootView) {
            // Maps the tapped view to the root of the row holding it; a view outside the list
            // gives null and the tap is ignored.
            View containingItemView = layoutManager.findContainingItemView(rootView);
            if (containingItemView != null) {
                BaseViewHolder viewHolder = (BaseViewHolder) recyclerView.getChildViewHolder(containingItemView);
                if(viewHolder.binding instanceof ListItemSectionHomeSubheaderBinding) {
                    // In a two-entry subheader the tapped container decides which entry is
                    // reported; a tap elsewhere in that row reports nothing.
                    if (rootView == ((ListItemSectionHomeSubheaderBinding) viewHolder.binding).firstEntryContainer) {
                        // The listener is called through a runnable posted 250 ms later that holds
                        // only weak references to the entry and listener.
                        AsyncUtils.handler.postDelayed(new EntryClickedRunnable(((ListItemSectionHomeSubheaderBinding) viewHolder.binding).mFirstEntry, entryClickedListener), 250L);
                    } else if (rootView == ((ListItemSectionHomeSubheaderBinding) viewHolder.binding).secondEntryContainer) {
                        AsyncUtils.handler.postDelayed(new EntryClickedRunnable(((ListItemSectionHomeSubheaderBinding) viewHolder.binding).mSecondEntry, entryClickedListener), 250L);
                    }
                } else if (viewHolder.binding instanceof ListItemSectionHomeTabletItemBinding){
                    AsyncUtils.handler.postDelayed(new EntryClickedRunnable(((ListItemSectionHomeTabletItemBinding) viewHolder.binding).mEntry, entryClickedListener), 250L);
                } else if (viewHolder.binding instanceof ListItemSectionHomeItemBinding){
                    AsyncUtils.handler.postDelayed(new EntryClickedRunnable(((ListItemSectionHomeItemBinding) viewHolder.binding).mEntry, entryClickedListener), 250L);
                } else if (viewHolder.binding instanceof ImageWidgetCardBinding){

                    // A link whose scheme contains "http", such as http or https, opens in the web
                    // view activity. Any other link opens a single entry using its entry_id and
                    // edition_id query parameters, after the edition override is set. A link
                    // without a scheme makes getScheme return null, and the resulting exception is
                    // caught and logged.
                    try {
                        Uri uri = Uri.parse(((ImageWidgetCardBinding) viewHolder.binding).mImageWidgetPayload.linkURL);
                        if (uri.getScheme().contains("http")) {
                            context.startActivity(BaseWebViewActivity.getLaunchIntent(context, ((ImageWidgetCardBinding) viewHolder.binding).mImageWidgetPayload.linkURL, "", WebPageType.NORMAL, SelectedEditionDataController.getEdition()));
                        } else {
                            String entryId = uri.getQueryParameter("entry_id");
                            String editionId = uri.getQueryParameter("edition_id");
                            SelectedEditionDataController.setEditionIdOverride(editionId);
                            context.startActivity(SingleEntryActivity.getLaunchIntent(context, entryId, editionId));
                        }
                    } catch (Exception e){
                        FZLog.throwable(SectionAdapter.class.getSimpleName(), e);
                    }
                }
            }
        }
    }

    /**
     * A HashMap whose get returns the default instead of null for an absent key, so code that
     * unboxes the result, such as !get(id), works for keys not yet recorded; get("x") on an empty
     * map returns false.
     */
    public final class NativeAdImpressions<K, V> extends HashMap<K, V> {
        protected V defaultValue;

        public NativeAdImpressions(V defaultValue) {
            this.defaultValue = defaultValue;
        }

        @Override
        public V get(Object key) {
            return containsKey(key) ? super.get(key) : defaultValue;
        }

    }

    /**
     * Delivers one entry to the click listener; it keeps weak references so a pending click does
     * not keep the entry or listener alive.
     */
    private static final class EntryClickedRunnable extends SafeRunnable {

        private WeakReference<SectionEntryViewModel> sectionEntryViewModelWeakReference;
        private WeakReference<EntryClickedListener> entryClickedListenerWeakReference;

        public EntryClickedRunnable(SectionEntryViewModel sectionEntryViewModel, EntryClickedListener entryClickedListener) {
            this.sectionEntryViewModelWeakReference = new WeakReference<>(sectionEntryViewModel);
            this.entryClickedListenerWeakReference = new WeakReference<EntryClickedListener>(entryClickedListener);
        }

        @Override
        public void safeRun() {
            entryClickedListenerWeakReference.get().onEntryClicked(sectionEntryViewModelWeakReference.get());
        }
    }

    /**
     * One impression check for one snapshot of the rows. The list is held weakly, so a check whose
     * list has already been collected does nothing.
     */
    private final static class MillennialMediaNativeAdsImpressionRunnable extends SafeRunnable {

        private WeakReference<RecyclerView.LayoutManager> layoutManagerWeakReference;
        private WeakReference<List<SectionHomeAdapterViewModel>> adapterViewModels;
        private NativeAdImpressions<String, Boolean> nativeAdImpressionFired;
        private int headerCount = 0;

        public MillennialMediaNativeAdsImpressionRunnable(RecyclerView.LayoutManager layoutManager, List<SectionHomeAdapterViewModel> adapterViewModels, NativeAdImpressions<String, Boolean> nativeAdImpressionFired, int headerCount) {

            this.layoutManagerWeakReference = new WeakReference<RecyclerView.LayoutManager>(layoutManager);
            this.adapterViewModels = new WeakReference<List<SectionHomeAdapterViewModel>>(adapterViewModels);
            this.nativeAdImpressionFired = nativeAdImpressionFired;
            this.headerCount = headerCount;
        }

        @Override
        public void safeRun() {

            // The visible range is in adapter positions, completely visible rows only. The cast
            // must match the constructor's choice: a grid on tablets, linear on phones.
            if (adapterViewModels.get() != null) {
                if (DeviceInfo.isTablet(GlobalContext.getContext())) {
                    int firstVisibleItemIndex = ((GridLayoutManager) layoutManagerWeakReference.get()).findFirstCompletelyVisibleItemPosition();
                    int lastVisibleItemIndex = ((GridLayoutManager) layoutManagerWeakReference.get()).findLastCompletelyVisibleItemPosition();

                    for (SectionHomeAdapterViewModel sectionHomeAdapterViewModel : adapterViewModels.get()) {
                        processPrimaryEntry(sectionHomeAdapterViewModel, firstVisibleItemIndex, lastVisibleItemIndex);
                        processSecondaryEntry(sectionHomeAdapterViewModel, firstVisibleItemIndex, lastVisibleItemIndex);
                    }
                } else {
                    int firstVisibleItemIndex = ((LinearLayoutManager) layoutManagerWeakReference.get()).findFirstCompletelyVisibleItemPosition();
                    int lastVisibleItemIndex = ((LinearLayoutManager) layoutManagerWeakReference.get()).findLastCompletelyVisibleItemPosition();

                    for (SectionHomeAdapterViewModel sectionHomeAdapterViewModel : adapterViewModels.get()) {
                        processPrimaryEntry(sectionHomeAdapterViewModel, firstVisibleItemIndex, lastVisibleItemIndex);
                        processSecondaryEntry(sectionHomeAdapterViewModel, firstVisibleItemIndex, lastVisibleItemIndex);
                    }
                }
                // The list reference is dropped after one full pass.
                adapterViewModels = null;
            }
        }

        /**
         * Fires for a primary entry that is a loaded native ad whose adapter position, list index
         * plus header count, lies in the completely visible range; with a splash, index 3 is
         * position 4 and fires when first is 4 or less and last is 4 or more. indexOf uses equals,
         * so equal models share the first match's position. A Millennial Media ad fires under its
         * body text; a Facebook ad sends a local broadcast named after its id. Each entry is
         * wrapped in try/catch so a failure is logged and the remaining rows are still checked.
         */
        private void processPrimaryEntry(SectionHomeAdapterViewModel sectionHomeAdapterViewModel, int firstVisibleItemIndex, int lastVisibleItemIndex) {
            try {
                if (sectionHomeAdapterViewModel.primaryEntry.isNativeAd() && sectionHomeAdapterViewModel.primaryEntry.isAdLoaded() && adapterViewModels.get().indexOf(sectionHomeAdapterViewModel) + headerCount <= lastVisibleItemIndex && adapterViewModels.get().indexOf(sectionHomeAdapterViewModel) + headerCount >= firstVisibleItemIndex) {
                    if (sectionHomeAdapterViewModel.primaryEntry.nativeMillennialMediaAd != null && !Boolean.valueOf(nativeAdImpressionFired.get(sectionHomeAdapterViewModel.primaryEntry.nativeMillennialMediaAd.getBody().getText().toString()))) {
                        sectionHomeAdapterViewModel.primaryEntry.nativeMillennialMediaAd.fireImpression();
                        nativeAdImpressionFired.put(sectionHomeAdapterViewModel.primaryEntry.nativeMillennialMediaAd.getBody().getText().toString(), true);
                    }
                    if (sectionHomeAdapterViewModel.primaryEntry.nativeFacebookAd != null && !nativeAdImpressionFired.get(sectionHomeAdapterViewModel.primaryEntry.nativeFacebookAd.getId())) {
                        FZLog.d(SectionAdapter.class.getSimpleName(), "Fire Facebook native ad impression");
                        Intent intent = new Intent("com.facebook.ads.native.impression:" + sectionHomeAdapterViewModel.primaryEntry.nativeFacebookAd.getId());
                        LocalBroadcastManager.getInstance(GlobalContext.getContext()).sendBroadcast(intent);
                        nativeAdImpressionFired.put(sectionHomeAdapterViewModel.primaryEntry.nativeFacebookAd.getId(), true);
                    }
                }
            } catch (Exception exp) {
                FZLog.throwable(SectionAdapter.class.getSimpleName(), exp);
            }
        }

        /**
         * Applies the same visibility and loaded checks, and the same once-per-key firing, to the
         * second entry of a two-entry row, keyed by that entry's own ad body text or Facebook id.
         */
        private void processSecondaryEntry(SectionHomeAdapterViewModel sectionHomeAdapterViewModel, int firstVisibleItemIndex, int lastVisibleItemIndex) {
            try {
                if (sectionHomeAdapterViewModel.secondaryEntry != null && sectionHomeAdapterViewModel.secondaryEntry.isNativeAd()) {
                    int index = adapterViewModels.get().indexOf(sectionHomeAdapterViewModel) + headerCount;
                    if (nativeAdImpressionFired.get(index) == false && index <= lastVisibleItemIndex && index >= firstVisibleItemIndex) {
                        if (sectionHomeAdapterViewModel.secondaryEntry.isNativeAd() && sectionHomeAdapterViewModel.secondaryEntry.isAdLoaded()) {
                            if (sectionHomeAdapterViewModel.secondaryEntry.nativeMillennialMediaAd != null && !Boolean.valueOf(nativeAdImpressionFired.get(sectionHomeAdapterViewModel.secondaryEntry.nativeMillennialMediaAd.getBody().getText().toString()))) {
                                sectionHomeAdapterViewModel.secondaryEntry.nativeMillennialMediaAd.fireImpression();
                                nativeAdImpressionFired.put(sectionHomeAdapterViewModel.secondaryEntry.nativeMillennialMediaAd.getBody().getText().toString(), true);
                            }
                            if (sectionHomeAdapterViewModel.secondaryEntry.nativeFacebookAd != null && !nativeAdImpressionFired.get(sectionHomeAdapterViewModel.secondaryEntry.nativeFacebookAd.getId())) {
                                FZLog.d(SectionAdapter.class.getSimpleName(), "Fire Facebook native ad impression");
                                Intent intent = new Intent("com.facebook.ads.native.impression:" + sectionHomeAdapterViewModel.secondaryEntry.nativeFacebookAd.getId());
                                LocalBroadcastManager.getInstance(GlobalContext.getContext()).sendBroadcast(intent);
                                nativeAdImpressionFired.put(sectionHomeAdapterViewModel.secondaryEntry.nativeFacebookAd.getId(), true);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                FZLog.throwable(SectionAdapter.class.getSimpleName(), e);
            }
        }

    }
}
