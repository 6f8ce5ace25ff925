/*
 * Turns a flat list of section entries into rows for the section home list and slips ad and
 * image-widget rows in between them. fromEntries walks the entries in order. On phones, after the
 * first five single rows, the first row of each group of six takes two entries. Before each
 * content row it calls processNativeAds, which checks the next 1-based row position (current list
 * size plus one) against the position sets in SectionMergedData. It may append up to three rows
 * there, in a fixed order: a Facebook or Millennial Media native ad, an image widget, then an
 * Inneractive ad. equals and hashCode compare both entries, and fromEntries uses them to skip
 * duplicate rows.
 */
package com.ralnedor.android.sections.home;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.facebook.ads.NativeAd;
import com.fuzz.android.common.GlobalContext;
import com.fuzz.android.device.DeviceInfo;
import com.fuzz.android.util.FZLog;
import com.ralnedor.android.ads.ImageWidget.ImageWidgetPayload;
import com.ralnedor.android.ads.millennialmedia.MillennialMediaNativeAdDataController;
import com.ralnedor.android.base.BaseViewModel;
import com.ralnedor.android.entry.Entry;
import com.ralnedor.android.sections.Inneractive;
import com.ralnedor.android.sections.home.splash.SplashDetails;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * View model for a row holding one or two Section Entries.
 */
public class SectionHomeAdapterViewModel extends BaseViewModel implements Serializable {
    public SectionEntryViewModel primaryEntry;
    /**
     * Only paired rows built by fromEntries set this; single rows and every ad or widget row leave
     * it null.
     */
    SectionEntryViewModel secondaryEntry;

    /**
     * Generates SectionEntryAdapterViewModels based on Entries into groups of 1 or 2 using a fill pattern
     */
    public static List<SectionHomeAdapterViewModel> fromEntries(List<Entry> entries, SectionMergedData sectionMergedData) {
        List<SectionHomeAdapterViewModel> modelList = new ArrayList<>();
        // Counts content rows added since the last reset and wraps to 0 after six. Ad rows
        // appended by processNativeAds don't advance it, so the pattern follows entries, not list
        // positions.
        AtomicInteger patternCounter = new AtomicInteger();
        //Split the Entries based on a given pattern: the first row of every six may hold two entries
        for (int i = 0; i < entries.size(); i++) {
            SectionHomeAdapterViewModel pairViewModel = new SectionHomeAdapterViewModel();
            SectionEntryViewModel primaryViewModel = new SectionEntryViewModel(entries.get(i));

            // A row is paired only when the counter is 0, the entry index is at least 5 and the
            // device is not a tablet. On a phone this gives entries 0–5 as six single rows, then
            // (6,7) paired, then 8–12 single, then (13,14) paired, and so on. On tablets every row
            // is single.
            if (patternCounter.get() == 0 && i >= 5f && !DeviceInfo.isTablet(GlobalContext.getContext())) {
                // Ads due at the slot this row would take are appended first, so they appear above
                // it.
                processNativeAds(sectionMergedData, modelList, modelList.size());
                pairViewModel.setPrimaryEntry(primaryViewModel);
                //Add second entry as row
                //If entry is last entry simply add it to the row
                if (i < entries.size() - 1) {
                    // Runs a second check with the current size, which has grown if the first call
                    // added ad rows, so ads can be placed at the next position too.
                    processNativeAds(sectionMergedData, modelList, modelList.size());
                    // The pre-increment consumes the following entry, so the loop's own i++ moves
                    // past both members of the pair.
                    SectionEntryViewModel pairSecondaryViewModel = new SectionEntryViewModel(entries.get(++i));
                    pairSecondaryViewModel.populateImageUrls(1);
                    pairViewModel.secondaryEntry = pairSecondaryViewModel;
                    // setPrimaryEntry already called populateImageUrls(2) on the primary. This
                    // later call with 1 brings it in line with the secondary entry of the pair.
                    pairViewModel.primaryEntry.populateImageUrls(1);
                }
            } else {
                processNativeAds(sectionMergedData, modelList, modelList.size());
                pairViewModel.setPrimaryEntry(primaryViewModel);
            }

            // Relies on equals comparing both entries, so a row equal to one already in the list
            // is dropped and the counter does not move. Ad rows added for that slot stay in the
            // list.
            if (!modelList.contains(pairViewModel)) {
                modelList.add(pairViewModel);
                patternCounter.getAndIncrement();
                if (patternCounter.get() == 6) {
                    patternCounter.set(0);
                }
            }
        }

        return modelList;
    }

    /**
     * Appends zero to three single-entry rows for position modelListSeed + 1. For example, with
     * seed 3 the position is 4: if 4 is in both millennialMediaNativeAdSet and imageWidgetSet and
     * the conditions hold, a native-ad row and then a widget row are appended. A null
     * sectionMergedData appends nothing, but when it is present its sets must be non-null, since
     * size() is called on them.
     */
    private static void processNativeAds(SectionMergedData sectionMergedData, List<SectionHomeAdapterViewModel> modelList, int modelListSeed) {
        int relativePosition = modelListSeed + 1;
        //Millennial Media ad handling
        SectionEntryViewModel entryViewModel = null;
        // Requires the position to appear in the Millennial Media position set and a loaded
        // NativeAdState to be stored under that same position in the sparse array.
        if (sectionMergedData != null && sectionMergedData.nativeAdSparseArray != null && sectionMergedData.millennialMediaNativeAdSet.size() > 0
                && sectionMergedData.millennialMediaNativeAdSet.contains(relativePosition)) {
            MillennialMediaNativeAdDataController.NativeAdState nativeAdState = sectionMergedData.nativeAdSparseArray.get(relativePosition);
            //Check that the ad is loaded and that we have an Internet Connection
            if (nativeAdState != null && nativeAdState.isAdLoaded()) {

                ConnectivityManager cm = (ConnectivityManager) GlobalContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                // Any active network is enough here, while the Inneractive branch below requires a
                // connected Wi-Fi network.
                boolean isConnected = cm != null && cm.getActiveNetworkInfo() != null;

                if (isConnected) {
                    FZLog.d(SectionHomeAdapterViewModel.class.getSimpleName(), "Populating Millennial Media @ relative position: " + relativePosition);
                    entryViewModel = new SectionEntryViewModel();
                    switch (nativeAdState.type) {
                        case MillennialMediaNativeAdDataController.NativeAdState.Type.FACEBOOK:
                            NativeAd nativeAd = (NativeAd) nativeAdState.nativeAd;
                            entryViewModel.entryType = Entry.Type.NATIVE;
                            entryViewModel.nativeFacebookAd = nativeAd;
                            entryViewModel.title = nativeAd.getAdBody();
                            // Tablets show the ad's cover image and phones its icon, matching the
                            // single-versus-paired layout.
                            if(DeviceInfo.isTablet(GlobalContext.getContext())) {
                                entryViewModel.imageUrl = nativeAd.getAdCoverImage().getUrl();
                            } else {
                                entryViewModel.imageUrl = nativeAd.getAdIcon().getUrl();
                            }
                            entryViewModel.isSponsored = true;
                            break;
                        case MillennialMediaNativeAdDataController.NativeAdState.Type.MILLENNIAL_MEDIA:
                            com.millennialmedia.NativeAd nativeMillennialMediaAd = (com.millennialmedia.NativeAd) nativeAdState.nativeAd;
                            entryViewModel.entryType = Entry.Type.NATIVE;
                            entryViewModel.nativeMillennialMediaAd = nativeMillennialMediaAd;
                            nativeMillennialMediaAd.getIconImage();
                            nativeMillennialMediaAd.getDisclaimer();
                            nativeMillennialMediaAd.getMainImage();
                            nativeMillennialMediaAd.getCallToActionButton();
                            entryViewModel.title = nativeMillennialMediaAd.getTitle().getText().toString();
                            entryViewModel.imageUrl = nativeMillennialMediaAd.getImageUrl(com.millennialmedia.NativeAd.ComponentName.ICON_IMAGE, 1);
                            entryViewModel.isSponsored = true;
                            break;
                    }
                }
            }
        }

        if (entryViewModel != null) {
            modelList.add(new SectionHomeAdapterViewModel().setPrimaryEntry(entryViewModel));
        }

        // Each of the three checks resets the position and the entry, so they work independently
        // of one another.
        relativePosition = modelListSeed + 1;
        entryViewModel = null;
        if (sectionMergedData != null && sectionMergedData.imageWidgetSet.size() > 0
                && sectionMergedData.imageWidgetSet.contains(relativePosition)) {
            ImageWidgetPayload imageWidgetPayload = sectionMergedData.imageWidgetPayload;
            FZLog.d(SectionHomeAdapterViewModel.class.getSimpleName(), "Populating Image Widget @ relative position: " + relativePosition);
            entryViewModel = new SectionEntryViewModel();
            entryViewModel.imageWidgetPayload = imageWidgetPayload;
            entryViewModel.isImageWidget = true;
        }

        if (entryViewModel != null) {
            modelList.add(new SectionHomeAdapterViewModel().setPrimaryEntry(entryViewModel));
        }

        relativePosition = modelListSeed + 1;
        entryViewModel = null;
        if (sectionMergedData != null && sectionMergedData.inneractiveNativeAdSet.size() > 0
                && sectionMergedData.inneractiveNativeAdSet.contains(relativePosition)) {
            // An Inneractive row is only a marker entry with isInneractiveAd set. It is added when
            // the shared Inneractive instance reports an ad is ready and Wi-Fi is connected.
            if (Inneractive.sInstance.isAdReady) {
                ConnectivityManager cm = (ConnectivityManager) GlobalContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                boolean isConnected = false;

                if (cm != null) {
                    NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    isConnected = info != null && info.isConnected();
                }

                if (isConnected) {
                    FZLog.d(SectionHomeAdapterViewModel.class.getSimpleName(), "Populating Inneractive @ relative position: " + relativePosition);
                    entryViewModel = new SectionEntryViewModel();
                    entryViewModel.isInneractiveAd = true;
                }
            }
        }

        if (entryViewModel != null) {
            modelList.add(new SectionHomeAdapterViewModel().setPrimaryEntry(entryViewModel));
        }
    }

    /**
     * Returns this so a new row can be built and added in one expression. The populateImageUrls(2)
     * call runs for every primary entry, including ad rows.
     */
    private SectionHomeAdapterViewModel setPrimaryEntry(SectionEntryViewModel entryViewModel) {
        primaryEntry = entryViewModel;
        primaryEntry.populateImageUrls(2);
        return this;
    }

    /**
     * True if either slot holds an Inneractive marker entry; null slots count as false.
     */
    public final boolean containsInneractiveAd() {
        return (primaryEntry != null && primaryEntry.isInneractiveAd) || (secondaryEntry != null && secondaryEntry.isInneractiveAd);
    }

    public final boolean containsImageWidget() {
        return (primaryEntry != null && primaryEntry.isImageWidget) || (secondaryEntry != null && secondaryEntry.isImageWidget);
    }

    /**
     * Checks the Splash data of the current section against the section we swiped away from.
     *
     * @param currentModel  the Section Home Adapter View Model of the section we are currently on
     * @param previousModel the Section Home Adapter View Model of the section we swiped away from
     */
    public static boolean isSplashDataChanging(SectionHomeAdapterViewModel currentModel, SectionHomeAdapterViewModel previousModel) {
        // When both models exist, the splash details are compared with Objects.equals, so two
        // nulls count as unchanged. When either model is missing, the result is true only if there
        // is a current model and it carries splash details. For example, a null previous model and
        // a current model with a splash gives true.
        if (previousModel != null && currentModel != null) {
            return !Objects.equals(previousModel.getSplashDetails(), currentModel.getSplashDetails());
        } else {
            return currentModel != null && currentModel.getSplashDetails() != null;
        }
    }

    /**
     * sectionHomeViewModel itself must be non-null. Only the nested merged data, API response and
     * tracking are null-checked.
     */
    public static boolean hasTrackingObjectToLoad(SectionHomeViewModel sectionHomeViewModel) {
        return sectionHomeViewModel.sectionMergedData != null && sectionHomeViewModel.sectionMergedData.sectionsApiResponse != null
                && sectionHomeViewModel.sectionMergedData.sectionsApiResponse.tracking != null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SectionHomeAdapterViewModel)) return false;

        SectionHomeAdapterViewModel that = (SectionHomeAdapterViewModel) o;

        // Two rows are equal when both their primary and secondary entries are equal, with null
        // matching null. fromEntries relies on this for its duplicate check.
        if (primaryEntry != null ? !primaryEntry.equals(that.primaryEntry) : that.primaryEntry != null) return false;
        return !(secondaryEntry != null ? !secondaryEntry.equals(that.secondaryEntry) : that.secondaryEntry != null);

    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals with the usual 31 multiplier, so equal rows
        // hash alike.
        int result = primaryEntry != null ? primaryEntry.hashCode() : 0;
        result = 31 * result + (secondaryEntry != null ? secondaryEntry.hashCode() : 0);
        return result;
    }

    /**
     * Reads the splash details from the primary entry's model cast to Entry, and returns null when
     * the entry, its model or the details are missing. The secondary entry is never consulted.
     */
    private SplashDetails getSplashDetails() {
        if (primaryEntry != null && primaryEntry.getModel() != null && ((Entry) primaryEntry.getModel()).getSplash_details() != null) {
            return ((Entry) primaryEntry.getModel()).getSplash_details();
        } else {
            return null;
        }
    }

    @Override
    public String toString() {
        return "SectionHomeAdapterViewModel{" +
                "primaryEntry=" + primaryEntry +
                ", secondaryEntry=" + secondaryEntry +
                '}';
    }
}
