/*
 * View model for one section entry, copying display fields out of an Entry when setModel is called
 * and deriving image URLs, title text and ad state from them. populateImageUrls picks the list
 * image by layout type and device, and the splash image from the entry's splash details. Native ad
 * objects are attached separately and drive isNativeAd, isAdLoaded and the disclaimer text.
 * Equality and hashing use only the title, image URL and inneractive flag.
 */
package com.ralnedor.android.sections.home;

import android.text.Html;

import com.facebook.ads.NativeAd;
import com.fuzz.android.common.GlobalContext;
import com.fuzz.android.device.DeviceInfo;
import com.fuzz.android.util.StringUtils;
import com.ralnedor.android.R;
import com.ralnedor.android.ads.ImageWidget.ImageWidgetPayload;
import com.ralnedor.android.base.BaseViewModel;
import com.ralnedor.android.entry.Entry;
import com.ralnedor.android.sections.EntryImage;
import com.ralnedor.android.sections.home.splash.SplashDetails;

import java.io.Serializable;

@SuppressWarnings("WeakerAccess")
public final class SectionEntryViewModel extends BaseViewModel<Entry> implements Serializable {

    /**
     * Transient, so after deserialization both ad fields are null and isNativeAd returns false.
     */
    public transient NativeAd nativeFacebookAd;
    public transient com.millennialmedia.NativeAd nativeMillennialMediaAd;

    String title;

    public String imageUrl;
    public String splashImageUrl;
    int splashImageWidth = 0;
    int splashImageHeight = 0;

    /**
     * Zero means no sigil; hasSigil tests exactly that.
     */
    public int sigilImageResId;
    @SuppressWarnings("CanBeFinal")
    boolean isInneractiveAd = false;
    boolean isImageWidget = false;

    ImageWidgetPayload imageWidgetPayload;

    public boolean isSponsored;

    public boolean showBlog;

    public String link_out_url;
    public String entryId;
    public Entry.Type entryType;
    public boolean showImage;

    public SectionEntryViewModel() {
    }

    public SectionEntryViewModel(Entry mainNodeEntry) {
        setModel(mainNodeEntry);
    }

    @Override
    public void setModel(Entry mainNodeEntry) {
        super.setModel(mainNodeEntry);

        if (mainNodeEntry != null) {
            title = mainNodeEntry.getLabel();
            isSponsored = mainNodeEntry.isSponsored();
            entryType = mainNodeEntry.getType();
            // Link-out entries use their dedicated link-out URL; every other type uses the entry
            // URL.
            link_out_url = Entry.Type.LINK_OUT.equals(entryType) ? mainNodeEntry.getEntry_link_out_url() : mainNodeEntry.getUrl();
            entryId = mainNodeEntry.getId();
            sigilImageResId = mainNodeEntry.getSigil().getImageResId();
            showImage = mainNodeEntry.getShowImage();
            showBlog = mainNodeEntry.getBlog();
            splashImageWidth = mainNodeEntry.getSplashImageWidth();
            splashImageHeight = mainNodeEntry.getSplashImageHeight();
        } else {
            title = null;
            isSponsored = false;
            entryType = null;
            entryId = null;
            sigilImageResId = 0;
            imageUrl = null;
            splashImageUrl = null;
        }
    }

    /**
     * Does nothing without a model or for native entries, and leaves imageUrl unchanged when the
     * entry has no image. Type 1 prefers app_default when it contains the CDN host checked below,
     * else app_landscape; any other type applies the same rule on tablets and uses thumb on
     * phones. For example, type 2 on a phone gives thumb.
     */
    protected final void populateImageUrls(int type) {
        if (this.getModel() == null || entryType == Entry.Type.NATIVE) {
            return;
        }

        EntryImage image = ((Entry) this.getModel()).getImage();

        // The splash URL is set only when the entry reports a splash and has splash details.
        if (((Entry) this.getModel()).hasSplash() && ((Entry) this.getModel()).getSplash_details() != null) {
            splashImageUrl = ((Entry) this.getModel()).getSplash_details().image;
        }

        if (image != null) {
            switch (type) {
                case 1:
                    if (image.app_default != null && image.app_default.contains("aolcdn.com")) {
                        imageUrl = image.app_default;
                    } else {
                        imageUrl = image.app_landscape;
                    }
                    break;
                default:
                    if (DeviceInfo.isTablet(GlobalContext.getContext())) {
                        if (image.app_default != null && image.app_default.contains("aolcdn.com")) {
                            imageUrl = image.app_default;
                        } else {
                            imageUrl = image.app_landscape;
                        }
                    } else {
                        imageUrl = image.thumb;
                    }
                    break;
            }

        }
    }

    /**
     * A loaded ad's disclaimer text wins when it has one; in every other case the Sponsored string
     * resource is returned.
     */
    public final String nativeDisclaimer() {
        if (nativeMillennialMediaAd != null) {
            if (nativeMillennialMediaAd.getDisclaimer() != null) {
                return nativeMillennialMediaAd.getDisclaimer().getText().toString();
            } else {
                return GlobalContext.getContext().getString(R.string.SectionHome_Sponsored);
            }
        }

        return GlobalContext.getContext().getString(R.string.SectionHome_Sponsored);
    }

    public final CharSequence getTitle() {
        // The title is sanitized first and then parsed as HTML, so markup in the label becomes
        // styled text.
        return Html.fromHtml(StringUtils.stringSanitize(title));
    }

    public final boolean hasSigil() {
        return sigilImageResId != 0;
    }

    public final boolean isLinkOut() {
        return Entry.Type.LINK_OUT.equals(entryType);
    }

    public final boolean isNativeAd() {
        return nativeMillennialMediaAd != null || nativeFacebookAd != null;
    }

    public final boolean isAdLoaded() {

        // && binds tighter than ||, so this is true when either ad object exists and reports
        // itself ready or loaded.
        return nativeMillennialMediaAd != null && nativeMillennialMediaAd.isReady() || (nativeFacebookAd != null && nativeFacebookAd.isAdLoaded());
    }

    /**
     * True only with a model, splash details and a non-empty top list; hasBottomHeadlines applies
     * the same test to the bottom list.
     */
    public final boolean hasTopHeadlines() {
        boolean result = false;
        Entry entry = (Entry) getModel();
        if (entry != null) {
            SplashDetails splashDetails = entry.getSplash_details();
            if (splashDetails != null) {
                result = splashDetails.getTop() != null && !splashDetails.getTop().isEmpty();
            }
        }
        return result;
    }

    public final boolean hasBottomHeadlines() {
        boolean result = false;
        Entry entry = (Entry) getModel();
        if (entry != null) {
            SplashDetails splashDetails = entry.getSplash_details();
            if (splashDetails != null) {
                result = splashDetails.getBottom() != null && !splashDetails.getBottom().isEmpty();
            }
        }
        return result;
    }

    /**
     * Two models with the same title and image URL but different entry ids compare equal; hashCode
     * uses the same three fields to stay consistent.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SectionEntryViewModel)) return false;

        SectionEntryViewModel that = (SectionEntryViewModel) o;

        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (imageUrl != null ? !imageUrl.equals(that.imageUrl) : that.imageUrl != null) return false;
        return isInneractiveAd == that.isInneractiveAd;

    }

    @Override
    public final String toString() {
        return "SectionEntryViewModel{" +
                "title='" + title + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", isInneractiveAd=" + isInneractiveAd +
                '}';
    }

    @Override
    public final int hashCode() {
        int result = title != null ? title.hashCode() : 0;
        result = 31 * result + (imageUrl != null ? imageUrl.hashCode() : 0);
        result = 31 * result + (isInneractiveAd ? 1 : 0);
        return result;
    }
}
