/*
 * Models one content item from the API feed. Gson fills its fields from JSON, some renamed with
 * @SerializedName, and Parcelable carries it between Android components, with writeToParcel and
 * the Parcel constructor handling the same fields in the same order. Identity rests on id alone,
 * which is also the Keyable list key. Two ids have a set meaning: "-1" marks the shared AD_ENTRY
 * placeholder, and "fbads" marks entries built by createFbAd. Display getters combine type, zone,
 * sponsorship and the attached Images to pick an EntryType, while the label and share getters
 * choose between fallback fields.
 */
package com.ralnedor.android.api.v1_1.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.ralnedor.android.api.list.Keyable;
import com.ralnedor.android.api.v1_1.models.modulous.Modulous;

public class Entry implements Keyable, Parcelable, HasModulous {

    /**
     * Layout kinds returned by getEntryType. BLOG_IMAGE arises only for blog entries that have a
     * wide image and are either sponsored or outside zone 4.
     */
    public enum EntryType {
        NEWS,
        BLOG,
        BLOG_IMAGE;
    }

    /**
     * Shared placeholder for an ad slot in a list. isAd matches it by identity or by its id "-1".
     * It is built with the key-only constructor, so it has no Images object.
     */
    public static final Entry AD_ENTRY = new Entry("-1");

    /**
     * Id given to entries made by createFbAd and tested by isFbAds.
     */
    private static final String FB_ADS_ID = "fbads";

    /**
     * Type strings compared in getEntryType and isNews; any other value, or null, is treated as
     * news.
     */
    private static final String TYPE_BLOG = "blog";

    private static final String TYPE_NEWS = "news";

    /**
     * getAllAuthorNames and getFirstAuthorId expect this to be non-null with at least one name.
     */
    private String[] authorNames;

    /**
     * Short share link; getShareUrl prefers it over huffpost_url.
     */
    private String bitly_url;

    private String entry_html_url;

    private String edition_id;

    private String huffpost_url;

    private String id;

    private Images images;

    private String type;

    private String label;

    private String full_title;

    private String unique_section_id;

    /**
     * Any non-null value, even an empty string, makes isLinkOut return true.
     */
    @SerializedName("entry_link_out_url")
    private String linkOutUrl;

    @SerializedName("is_sponsored")
    private boolean isSponsored;

    @SerializedName("is_most_popular")
    private boolean isMostPopular;

    @SerializedName("entry_allow_comments")
    private boolean allowComments;

    @SerializedName("vertical_name")
    private String sectionName;

    @SerializedName("fb_comment_url")
    private String facebookCommentsUrl;
    @SerializedName("twitter_message")
    private String twitterMessage;

    @SerializedName("entry_url")
    private String entry_v1_url;

    /**
     * When set, getLabel returns it instead of label; the share methods ignore it.
     */
    private String title;

    private String modulous_url;

    private Modulous modulous;

    /**
     * A non-null value marks a video entry in isVideoEntry.
     */
    private String direct;

    /**
     * Defaults to 4, the zone in which an unsponsored blog entry renders as BLOG whether or not it
     * has an image. Parcel restore overwrites it.
     */
    private int zone = 4;

    private IVW ivw;

    private EntryOmniture omniture;

    /**
     * Starts with an empty Images object, so image getters return null instead of failing before
     * any images are set.
     */
    public Entry() {
        images = new Images();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or moving a field in one
     * method without the other shifts every later read. Booleans travel as bytes, where 1 means
     * true.
     */
    public Entry(Parcel in) {
        id = in.readString();
        label = in.readString();
        full_title = in.readString();
        type = in.readString();
        entry_html_url = in.readString();
        huffpost_url = in.readString();
        bitly_url = in.readString();
        authorNames = in.createStringArray();
        unique_section_id = in.readString();
        isSponsored = in.readByte() == 1;
        isMostPopular = in.readByte() == 1;
        zone = in.readInt();
        linkOutUrl = in.readString();
        edition_id = in.readString();
        images = in.readParcelable(Images.class.getClassLoader());
        sectionName = in.readString();
        entry_v1_url = in.readString();
        ivw = in.readParcelable(IVW.class.getClassLoader());
        omniture = in.readParcelable(EntryOmniture.class.getClassLoader());
        modulous_url = in.readString();
        modulous = in.readParcelable(Modulous.class.getClassLoader());
        allowComments = in.readByte() == 1;
        facebookCommentsUrl = in.readString();
        twitterMessage = in.readString();
        title = in.readString();
        direct = in.readString();
    }

    /**
     * Builds a bare entry holding only an id, as AD_ENTRY uses. Unlike the no-arg constructor,
     * images stays null here.
     */
    public Entry(String key) {
        id = key;
    }

    /**
     * Used by toLimitedEntry. It copies Images into a new object but keeps the same ivw, omniture
     * and modulous references. Type, titles, authors, section fields, flags and zone stay at their
     * defaults, so the copy reports type NEWS and zone 4.
     */
    public Entry(String key, String label, Images images, String modulousUrl,
                 String url, String huffpostUrl, String linkOutUrl,
                 String shareUrl, boolean allowComments, String facebookCommentsUrl, String twitterMessage, IVW ivw, EntryOmniture omniture, Modulous modulous) {
        this.id = key;
        this.label = label;
        this.images = new Images(images);
        this.modulous_url = modulousUrl;
        this.entry_html_url = url;
        this.huffpost_url = huffpostUrl;
        this.linkOutUrl = linkOutUrl;
        this.bitly_url = shareUrl;
        this.allowComments = allowComments;
        this.facebookCommentsUrl = facebookCommentsUrl;
        this.ivw = ivw;
        this.omniture = omniture;
        this.modulous = modulous;
        this.twitterMessage = twitterMessage;
    }

    /**
     * Sets only the wide image. getImageSquare then returns that same URL, because Images falls
     * back to the wide image when no square one is set.
     */
    public static Entry create(String label, String key, String imageUrl, String url) {
        Entry entry = new Entry();
        entry.label = label;
        entry.id = key;
        entry.images = new Images();
        entry.images.setImageWide(imageUrl);
        entry.setUrl(url);

        return entry;
    }

    /**
     * Create dummy Entry for FB Ad display.
     *
     * @param label    label to display
     * @param imageUrl image to display
     * @return a new sponsored Entry with the FB ads id.
     */
    public static Entry createFbAd(String label, String imageUrl) {
        Entry entry = Entry.create(label, FB_ADS_ID, imageUrl, null);
        entry.isSponsored = true;
        // An empty string rather than null, so isLinkOut reports true for ad entries.
        entry.linkOutUrl = "";
        return entry;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        Entry other = (Entry) obj;
        if (id == null) {
            if (other.id != null) {
                return false;
            }
        } else if (!id.equals(other.id)) {
            return false;
        }
        return true;
    }

    /**
     * Appends every name except the last, each followed by ", ", then appends the last name alone.
     * For example, {"A", "B", "C"} gives "A, B, C". authorNames must be non-null and non-empty.
     */
    public String getAllAuthorNames() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < authorNames.length - 1; i++) {
            builder.append(authorNames[i]);
            builder.append(", ");
        }
        builder.append(authorNames[authorNames.length - 1]);
        return builder.toString();
    }

    public String[] getAuthorNames() {
        return authorNames;
    }

    public void setAuthorNames(String[] authorNames) {
        this.authorNames = authorNames;
    }

    public String getEditionId() {
        return edition_id;
    }

    public void setEditionId(String edition_id) {
        this.edition_id = edition_id;
    }

    public String getEntryHtmlUrl() {
        return entry_html_url;
    }

    public void setEntryHtmlUrl(String htmlUrl) {
        this.entry_html_url = htmlUrl;
    }

    public EntryType getEntryType() {
        if (TYPE_BLOG.equals(type)) {
            // && binds tighter than ||, so this reads (zone == 4 && !sponsored) || no wide image.
            // The image is checked only when the first part is false. Example: zone 2 with a wide
            // image gives BLOG_IMAGE; zone 4, sponsored, with no wide image gives BLOG.
            return zone == 4 && !isSponsored() || getImages().getImageWide() == null ? EntryType.BLOG : EntryType.BLOG_IMAGE;
        } else if (TYPE_NEWS.equals(type)) {
            return EntryType.NEWS;
        } else {
            return EntryType.NEWS;
        }
    }

    public String getEntryV1Url() {
        return entry_v1_url;
    }

    public String getFacebookCommentsUrl() {
        return facebookCommentsUrl;
    }

    /**
     * Lower-cases the first author name and turns each space into a hyphen, so "First Last" gives
     * "first-last". replaceAll treats its first argument as a regex, here a single space.
     */
    public String getFirstAuthorId() {
        return authorNames[0].toLowerCase().replaceAll(" ", "-");
    }

    public String getFullTitle() {
        return full_title;
    }

    public void setFullTitle(String full_title) {
        this.full_title = full_title;
    }

    public String getHuffpostUrl() {
        return huffpost_url;
    }

    public void setHuffpostUrl(String deepUrl) {
        this.huffpost_url = deepUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageAuthor() {
        return images.getImageAuthor();
    }

    public Images getImages() {
        return images;
    }

    public void setImages(Images images) {
        this.images = images;
    }

    public String getImageSmall() {
        return images.getImageSmall();
    }

    /**
     * Falls back to the wide image when no square image is set.
     */
    public String getImageSquare() {
        return images.getImageSquare();
    }

    public String getImageWide() {
        return images.getImageWide();
    }

    public String getImageWideInEntryHtml() {
        return images.getImageWideInEntryHtml();
    }

    public IVW getIvw() {
        return ivw;
    }

    @Override
    public String getKey() {
        return id;
    }

    /**
     * A non-null title overrides label.
     */
    public String getLabel() {
        return title == null ? label : title;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLinkOutUrl() {
        return linkOutUrl;
    }

    public void setLinkOutUrl(String linkOutUrl) {
        this.linkOutUrl = linkOutUrl;
    }

    @Override
    public Modulous getModulous() {
        return modulous;
    }

    @Override
    public void setModulous(Modulous modulous) {
        this.modulous = modulous;
    }

    @Override
    public String getModulousUrl() {
        return modulous_url;
    }

    public EntryOmniture getOmniture() {
        return omniture;
    }

    public String getSectionId() {
        return unique_section_id;
    }

    public void setSectionId(String section_id) {
        this.unique_section_id = section_id;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    /**
     * Uses label directly, so a title set from JSON does not reach the share subject or the share
     * text.
     */
    public String getShareSubject() {
        return this.label;
    }

    /**
     * Label "Rain" with a null bitly_url and huffpost_url "u" gives "Rain - u". A null label
     * prints as "null".
     */
    public String getShareText() {
        return this.label + " - " + getShareUrl();
    }

    public String getShareUrl() {
        return bitly_url == null ? this.huffpost_url : this.bitly_url;
    }

    public void setShareUrl(String shareUrl) {
        this.bitly_url = shareUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Reads and writes entry_html_url, the same field as getEntryHtmlUrl and setEntryHtmlUrl.
     */
    @Override
    public String getUrl() {
        return entry_html_url;
    }

    @Override
    public void setUrl(String url) {
        this.entry_html_url = url;
    }

    public int getZone() {
        return zone;
    }

    public void setZone(int zone) {
        this.zone = zone;
    }

    /**
     * Hashes id alone to stay consistent with equals; id must be non-null here.
     */
    @Override
    public int hashCode() {
        return id.hashCode();
    }

    /**
     * True only for the BLOG layout; false for both NEWS and BLOG_IMAGE.
     */
    public boolean isBlogNoImage() {
        return getEntryType() == EntryType.BLOG;
    }

    public boolean isEntryImageDifferentThanPreviewImageSquare() {
        return images.isEntryImageDifferentThanPreviewImageSquare();
    }

    public boolean isEntryImageDifferentThanPreviewImageWide() {
        return images.isEntryImageDifferentThanPreviewImageWide();
    }

    /**
     * TextUtils.equals accepts a null id and returns false for it.
     */
    public boolean isFbAds() {
        return TextUtils.equals(id, FB_ADS_ID);
    }

    public boolean isLinkOut() {
        return this.linkOutUrl != null;
    }

    public boolean isMostPopular() {
        return isMostPopular;
    }

    public void setMostPopular(boolean isMostPopular) {
        this.isMostPopular = isMostPopular;
    }

    /**
     * A null type counts as news, matching the default branch of getEntryType.
     */
    public boolean isNews() {
        return type == null || TYPE_NEWS.equals(type);
    }

    public boolean isSponsored() {
        return isSponsored;
    }

    public void setSponsored(boolean isSponsored) {
        this.isSponsored = isSponsored;
    }

    public boolean isVideoEntry() {
        return this.direct != null;
    }

    /**
     * Returns a new entry holding only the id, label, a copy of the images, the URLs, the comment
     * settings and the tracking objects.
     */
    public Entry toLimitedEntry() {
        return new Entry(id, label, images, modulous_url, entry_html_url, huffpost_url, linkOutUrl, bitly_url, allowComments, facebookCommentsUrl, twitterMessage, ivw, omniture, modulous);
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    @Override
    public String toString() {
        return "Entry [id=" + id + ", type=" + type + ", label=" + label + "]";
    }

    public boolean areCommentsAllowed() {
        return allowComments;
    }

    public String getTwitterMessage() {
        return twitterMessage;
    }

    public boolean isAd() {
        // The identity check catches the shared instance; equals also matches any other entry
        // whose id is "-1".
        return this == AD_ENTRY || equals(AD_ENTRY);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(label);
        dest.writeString(full_title);
        dest.writeString(type);
        dest.writeString(entry_html_url);
        dest.writeString(huffpost_url);
        dest.writeString(bitly_url);
        dest.writeStringArray(authorNames);
        dest.writeString(unique_section_id);
        dest.writeByte((byte) (isSponsored ? 1 : 0));
        dest.writeByte((byte) (isMostPopular ? 1 : 0));
        dest.writeInt(zone);
        dest.writeString(linkOutUrl);
        dest.writeString(edition_id);
        dest.writeParcelable(images, flags);
        dest.writeString(sectionName);
        dest.writeString(entry_v1_url);
        dest.writeParcelable(ivw, flags);
        dest.writeParcelable(omniture, flags);
        dest.writeString(modulous_url);
        dest.writeParcelable(modulous, flags);
        dest.writeByte((byte) (allowComments ? 1 : 0));
        dest.writeString(facebookCommentsUrl);
        dest.writeString(twitterMessage);
        dest.writeString(title);
        dest.writeString(direct);
    }

    /**
     * Android calls this to rebuild entries, and arrays of entries, from a Parcel.
     */
    public static final Parcelable.Creator<Entry> CREATOR = new Parcelable.Creator<Entry>() {
        @Override
        public Entry createFromParcel(Parcel in) {
            return new Entry(in);
        }

        @Override
        public Entry[] newArray(int size) {
            return new Entry[size];
        }
    };

}
