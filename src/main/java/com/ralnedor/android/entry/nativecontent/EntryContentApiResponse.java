/*
 * Holds one article's content response and turns it into a list of blocks that can be drawn on
 * screen. Gson fills the nested EntryContentResult → ContentEntry → ContentListItem →
 * ContentListItemData tree, and gsonfire @PostDeserialize hooks then reshape it: each item's embed
 * code is classified, and this can make a blocking oembed HTTP call. ContentEntry then joins runs
 * of text and of embeds, and renders text into spans with the shared static HtmlSpanner. The outer
 * DBFlow model keeps results and modulous as transient trees. save() packs both trees into blobs
 * before super.save(), and populate() unpacks them again when they are missing. Java serialization
 * writes the trees through CacheUtils and rebuilds the rendered spans on read.
 */
package com.ralnedor.android.entry.nativecontent;

import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;

import com.crashlytics.android.Crashlytics;
import com.fuzz.android.common.GlobalContext;
import com.fuzz.android.util.FZLog;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.ralnedor.android.R;
import com.ralnedor.android.sections.SectionResult;
import com.ralnedor.android.utils.CacheUtils;
import com.ralnedor.android.utils.CssUtil;
import com.ralnedor.android.utils.CustomDataBindings;
import com.ralnedor.android.utils.FontUtils;
import com.ralnedor.android.utils.Preferences;
import com.ralnedor.android.utils.SerializationUtils;
import com.raizlabs.android.dbflow.data.Blob;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import io.gsonfire.annotations.PostDeserialize;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.nightwhistler.htmlspanner.FontFamily;
import net.nightwhistler.htmlspanner.FontResolver;
import net.nightwhistler.htmlspanner.HtmlSpanner;
import net.nightwhistler.htmlspanner.SpanStack;
import net.nightwhistler.htmlspanner.TagNodeHandler;

import org.htmlcleaner.TagNode;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class EntryContentApiResponse extends BaseModel implements Serializable {

    /**
     * Single renderer shared by every item and entry in this class. The static block below
     * configures its fonts, colour and whitespace flags, and tag handlers once, so they apply to
     * every fromHtml call made here.
     */
    private static HtmlSpanner htmlSpanner = new HtmlSpanner();
    /**
     * Row key, copied from results.entry.id in save(). It stays null on a freshly parsed response
     * until the first save.
     */
    String id;
    /**
     * Transient, so defaultWriteObject skips it and writeObject writes it through CacheUtils
     * instead. On a row loaded from the database it is null until populate() rebuilds it from
     * resultBlob.
     */
    public transient EntryContentResult results;
    @Expose(deserialize = false, serialize = false)
    public transient Blob resultBlob;
    /**
     * Optional data for an extra ad slot. When it is null, hasTaboola() is false and
     * taboolaOffset() is 0.
     */
    public transient TaboolaModulous modulous;
    /**
     * Bytes of modulous written by save(). populate() reads it back only while modulous is null.
     */
    @Expose(deserialize = false, serialize = false)
    transient Blob taboolaBlob;

    static {

        // setup spanner
        htmlSpanner.fontResolver = new FontResolver() {

            // Returned for every font request except the extrabold name. The typefaces come from
            // the app-wide context's assets, so GlobalContext must already hold a context when
            // this class is first loaded.
            private final FontFamily regular = new FontFamily("Proxima-Nova-Regular", FontUtils.getOrCreateTypeFace(GlobalContext.getContext().getAssets(), "Proxima-Nova-Regular"));

            {
                // Instance initializers run in textual order, so regular is already assigned when
                // the italic face is attached to it.
                regular.italicTypeface = FontUtils.getOrCreateTypeFace(GlobalContext.getContext().getAssets(), "ProximaNova-RegItalic");
            }

            // Only returned when getFont is asked for exactly this name.
            private final FontFamily bold = new FontFamily("Proxima-Nova-Condensed-Extrabold", FontUtils.getOrCreateTypeFace(GlobalContext.getContext().getAssets(), "Proxima-Nova-Condensed-Extrabold"));

            @Override
            public final FontFamily getDefaultFont() {
                return regular;
            }

            @Override
            public final FontFamily getMonoSpaceFont() {
                return regular;
            }

            @Override
            public final FontFamily getFont(final String name) {
                // The string switch is exact and case-sensitive. Any other name falls back to
                // regular, and a null name throws NullPointerException from the switch itself.
                switch (name) {
                    case "Proxima-Nova-Regular":
                        return regular;
                    case "Proxima-Nova-Condensed-Extrabold":
                        return bold;
                    default:
                        return regular;
                }
            }
        };

        // Lets colours declared in styles become spans, and collapses runs of whitespace in the
        // rendered text.
        htmlSpanner.useColoursFromStyle = true;
        htmlSpanner.stripExtraWhiteSpace = true;
        // The u and s tags get the two handlers below, and a tags go to
        // CustomDataBindings.LinkHandler. These are registered before any fromHtml call, because
        // the static block finishes before this class can be used.
        htmlSpanner.registerHandler("u", new UnderlineHandler());
        htmlSpanner.registerHandler("s", new StrikeHandler());
        htmlSpanner.registerHandler("a", new CustomDataBindings.LinkHandler());
    }

    /**
     * Pushes an UnderlineSpan over the range from start to end that the u tag's content covers.
     */
    private static final class UnderlineHandler extends TagNodeHandler {

        @Override
        public final void handleTagNode(final TagNode node, final SpannableStringBuilder builder, final int start, final int end, final SpanStack spanStack) {
            spanStack.pushSpan(new UnderlineSpan(), start, end);
        }
    }

    /**
     * Same as UnderlineHandler, but pushes a StrikethroughSpan for s tags.
     */
    private static final class StrikeHandler extends TagNodeHandler {

        @Override
        public final void handleTagNode(final TagNode node, final SpannableStringBuilder builder, final int start, final int end, final SpanStack spanStack) {
            spanStack.pushSpan(new StrikethroughSpan(), start, end);
        }
    }

    /**
     * Gives 1 when a non-empty payload exists and 0 otherwise, so callers can add it to a count or
     * index to make room for one extra slot.
     */
    public int taboolaOffset() {
        return hasTaboola() ? 1 : 0;
    }

    /**
     * Every link in the chain must be present and the payload must be non-empty: modulous, the
     * mobileweb_taboola provider and its payload.
     */
    public boolean hasTaboola() {
        return modulous != null && modulous.flights.mobileweb_taboola != null && !TextUtils.isEmpty(modulous.flights.mobileweb_taboola.payload);
    }

    /**
     * Joins head, payload and footer around fixed tags into one page string. Call it only after
     * hasTaboola() returns true, because modulous and the provider are dereferenced without
     * checks.
     */
    public String getTaboola() {
        return "<html><head>" + modulous.head +
                "</head><body>" + modulous.flights.mobileweb_taboola.payload + "</body>" +
                "<footer>" + modulous.footer + "</html>";
    }

    /**
     * A row that has only resultBlob counts as non-empty even before populate() has decoded it.
     */
    public boolean isEmpty() {
        return results == null && resultBlob == null;
    }

    /**
     * Compares results, id and resultBlob only. Responses that differ only in modulous or
     * taboolaBlob are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof EntryContentApiResponse)) return false;

        EntryContentApiResponse that = (EntryContentApiResponse) o;

        if (!(results != null ? results.equals(that.results) : that.results == null))
            return false;
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        return !(resultBlob != null ? !resultBlob.equals(that.resultBlob) : that.resultBlob != null);

    }

    /**
     * Uses the same three fields as equals, with the 31 multiplier, so equal responses get equal
     * hashes.
     */
    @Override
    public int hashCode() {
        int result = (results != null ? results.hashCode() : 0);
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result + (resultBlob != null ? resultBlob.hashCode() : 0);
        return result;
    }

    /**
     * Refreshes the key and both blobs from the live trees, then lets DBFlow write the row. If
     * results or results.entry is null, the first assignment throws. The stack trace is printed
     * and the row is still saved with its previous id and blobs.
     */
    @Override
    public void save() {
        try {
            // Must run before super.save() so the row is stored under the current article's id.
            id = results.entry.id;
            resultBlob = new Blob(SerializationUtils.convertToBytes(results));
            taboolaBlob = new Blob(SerializationUtils.convertToBytes(modulous));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.save();
    }

    /**
     * Each tree is decoded only when it is missing and its blob exists, so repeated calls are
     * cheap and never overwrite live data. A decode failure is logged, and the partly filled
     * object is still returned so calls can be chained.
     */
    public EntryContentApiResponse populate() {
        try {
            if (results == null && resultBlob != null)
                results = (EntryContentResult) SerializationUtils.convertFromBytes(resultBlob.blob);
            if (modulous == null && taboolaBlob != null)
                modulous = (TaboolaModulous) SerializationUtils.convertFromBytes(taboolaBlob.blob);
        } catch (Throwable e) {
            FZLog.throwable(EntryContentApiResponse.class.getSimpleName(), e);
        }
        return this;
    }

    /**
     * Null-tolerant form of isEmpty(): a null reference counts as empty.
     */
    public static boolean isEmpty(EntryContentApiResponse data) {
        return data == null || data.isEmpty();
    }

    /**
     * defaultWriteObject writes only id, because the other fields of this class are transient. The
     * two trees follow in a fixed order, results then modulous, and readObject must read them in
     * the same order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        CacheUtils.saveInstanceState(this.results, out, SectionResult.class);
        CacheUtils.saveInstanceState(this.modulous, out, SectionResult.class);
    }

    /**
     * Mirrors writeObject's order. Swapping the two restore calls would cast each object to the
     * wrong type and throw ClassCastException.
     */
    private void readObject(ObjectInputStream in)
            throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        this.results = (EntryContentResult) CacheUtils.restoreInstanceState(SectionResult.class, in);
        this.modulous = (TaboolaModulous) CacheUtils.restoreInstanceState(SectionResult.class, in);
    }

    /**
     * Kinds of block that the UI can draw. ContentListItem.getType() maps raw type strings onto
     * these, and UNSUPPORTED is its catch-all.
     */
    public enum ContentListItemType {
        AUTHOR,
        EMBED,
        RYOT,
        YOUTUBE,
        TWITTER,
        YOUTUBE_HTML,
        VIDIBLE,
        TEXT,
        COLLECTION_TEXT,
        BLOCKQUOTE,
        PULLQUOTE,
        IMAGE,
        COLLECTION,
        RELATED_ARTICLES,
        BNPTAGS,
        RECIRC_ITEM,
        TABOOLA,
        LIVE_BLOG,
        UNSUPPORTED
    }

    /**
     * Head, footer and flight payload strings that getTaboola() joins into one HTML page.
     */
    public static final class TaboolaModulous implements Serializable {

        public TaboolaAdFlight flights;
        public String footer;
        public String head;

        /**
         * flights is compared with TaboolaAdFlight.equals, which is not overridden, so two values
         * match only when they share the same flights instance.
         */
        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof TaboolaModulous)) return false;

            TaboolaModulous that = (TaboolaModulous) o;

            if (head != null ? !head.equals(that.head) : that.head != null) return false;
            if (footer != null ? !footer.equals(that.footer) : that.footer != null) return false;
            return !(flights != null ? !flights.equals(that.flights) : that.flights != null);

        }

        @Override
        public final int hashCode() {
            int result = (head != null ? head.hashCode() : 0);
            result = 31 * result + (footer != null ? footer.hashCode() : 0);
            result = 31 * result + (flights != null ? flights.hashCode() : 0);
            return result;
        }

        /**
         * Wraps the payload provider. Its package-private field is read by hasTaboola() and
         * getTaboola().
         */
        public static final class TaboolaAdFlight implements Serializable {

            StringFlightProvider mobileweb_taboola;

            public static final class StringFlightProvider implements Serializable {
                public String payload;
            }
        }
    }

    /**
     * Author photo reference whose locator is rewritten into a resized URL.
     */
    public static class Headshot implements Serializable {

        String type;
        String locator;

        /**
         * Inserts a resize step after the asset/ marker. For example, x/asset/p.jpg becomes
         * x/asset/scaleFit_250,quality_80/p.jpg. An empty or null locator gives null. A locator
         * without asset/ splits into one part, so reading index 1 throws.
         */
        public final String getAuthorImageUrl() {
            return TextUtils.isEmpty(locator) ? null : locator.split("asset/")[0] + "asset/scaleFit_250,quality_80/" + locator.split("asset/")[1];
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Headshot)) return false;

            Headshot headshot = (Headshot) o;

            if (type != null ? !type.equals(headshot.type) : headshot.type != null) return false;
            return !(locator != null ? !locator.equals(headshot.locator) : headshot.locator != null);

        }

        @Override
        public int hashCode() {
            int result = (type != null ? type.hashCode() : 0);
            result = 31 * result + (locator != null ? locator.hashCode() : 0);
            return result;
        }
    }

    /**
     * Tag entry; equality and the hash cover name, slug and link.
     */
    public static final class NativeBigNews implements Serializable {

        public String name;
        public String slug;
        public String link;

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof NativeBigNews)) return false;

            NativeBigNews that = (NativeBigNews) o;

            if (name != null ? !name.equals(that.name) : that.name != null) return false;
            if (slug != null ? !slug.equals(that.slug) : that.slug != null) return false;
            return !(link != null ? !link.equals(that.link) : that.link != null);

        }

        @Override
        public final int hashCode() {
            int result = (name != null ? name.hashCode() : 0);
            result = 31 * result + (slug != null ? slug.hashCode() : 0);
            result = 31 * result + (link != null ? link.hashCode() : 0);
            return result;
        }
    }

    /**
     * Author entry; equality includes headshot through Headshot.equals, and the hash uses the same
     * fields.
     */
    public static final class NativeAuthor implements Serializable {

        String id;
        public String name;
        public String nickname;
        public String teaser;
        public Headshot headshot;

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof NativeAuthor)) return false;

            NativeAuthor that = (NativeAuthor) o;

            if (id != null ? !id.equals(that.id) : that.id != null) return false;
            if (name != null ? !name.equals(that.name) : that.name != null) return false;
            if (nickname != null ? !nickname.equals(that.nickname) : that.nickname != null)
                return false;
            if (teaser != null ? !teaser.equals(that.teaser) : that.teaser != null) return false;
            return !(headshot != null ? !headshot.equals(that.headshot) : that.headshot != null);

        }

        @Override
        public final int hashCode() {
            int result = (id != null ? id.hashCode() : 0);
            result = 31 * result + (name != null ? name.hashCode() : 0);
            result = 31 * result + (nickname != null ? nickname.hashCode() : 0);
            result = 31 * result + (teaser != null ? teaser.hashCode() : 0);
            result = 31 * result + (headshot != null ? headshot.hashCode() : 0);
            return result;
        }
    }

    /**
     * Section reference; equality and the hash cover id and primary.
     */
    public static final class Vertical implements Serializable {

        String id;
        String primary;

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Vertical)) return false;

            Vertical vertical = (Vertical) o;

            if (id != null ? !id.equals(vertical.id) : vertical.id != null) return false;
            return !(primary != null ? !primary.equals(vertical.primary) : vertical.primary != null);

        }

        @Override
        public final int hashCode() {
            int result = (id != null ? id.hashCode() : 0);
            result = 31 * result + (primary != null ? primary.hashCode() : 0);
            return result;
        }
    }

    /**
     * Embed metadata. After parsing, ContentListItemData.postDeserializeLogic writes videoId and
     * may fill in the thumbnail fields.
     */
    public static final class Meta implements Serializable {

        String provider_name;
        String url;
        public String thumbnail_url;
        int thumbnail_width;
        int thumbnail_height;

        int width;
        int height;
        String videoId;
        String author;
        Images images;
        // vidible
        String aolOnVid;
        String aolOnCid;
        /**
         * Thumbnail reference whose w= and h= parameters supply the size when the thumbnail fields
         * are missing.
         */
        String placeHolderThumbnail;

        /**
         * Falls back to the general width when no thumbnail width was given. For example,
         * thumbnail_width 0 and width 640 give 640.
         */
        public final int getThumbnail_width() {
            return thumbnail_width == 0 ? width : thumbnail_width;
        }

        /**
         * Same fallback for height: a thumbnail_height of 0 gives height.
         */
        public final int getThumbnail_height() {
            return thumbnail_height == 0 ? height : thumbnail_height;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Meta)) return false;

            Meta meta = (Meta) o;

            if (thumbnail_width != meta.thumbnail_width) return false;
            if (thumbnail_height != meta.thumbnail_height) return false;
            if (width != meta.width) return false;
            if (height != meta.height) return false;
            if (provider_name != null ? !provider_name.equals(meta.provider_name) : meta.provider_name != null)
                return false;
            if (url != null ? !url.equals(meta.url) : meta.url != null) return false;
            if (thumbnail_url != null ? !thumbnail_url.equals(meta.thumbnail_url) : meta.thumbnail_url != null)
                return false;
            if (videoId != null ? !videoId.equals(meta.videoId) : meta.videoId != null)
                return false;
            if (author != null ? !author.equals(meta.author) : meta.author != null) return false;
            if (images != null ? !images.equals(meta.images) : meta.images != null) return false;
            if (aolOnVid != null ? !aolOnVid.equals(meta.aolOnVid) : meta.aolOnVid != null)
                return false;
            if (aolOnCid != null ? !aolOnCid.equals(meta.aolOnCid) : meta.aolOnCid != null)
                return false;
            return !(placeHolderThumbnail != null ? !placeHolderThumbnail.equals(meta.placeHolderThumbnail) : meta.placeHolderThumbnail != null);

        }

        @Override
        public final int hashCode() {
            int result = (provider_name != null ? provider_name.hashCode() : 0);
            result = 31 * result + (url != null ? url.hashCode() : 0);
            result = 31 * result + (thumbnail_url != null ? thumbnail_url.hashCode() : 0);
            result = 31 * result + thumbnail_width;
            result = 31 * result + thumbnail_height;
            result = 31 * result + width;
            result = 31 * result + height;
            result = 31 * result + (videoId != null ? videoId.hashCode() : 0);
            result = 31 * result + (author != null ? author.hashCode() : 0);
            result = 31 * result + (images != null ? images.hashCode() : 0);
            result = 31 * result + (aolOnVid != null ? aolOnVid.hashCode() : 0);
            result = 31 * result + (aolOnCid != null ? aolOnCid.hashCode() : 0);
            result = 31 * result + (placeHolderThumbnail != null ? placeHolderThumbnail.hashCode() : 0);
            return result;
        }
    }

    /**
     * Image size kept as strings exactly as received. Images parses them into ints.
     */
    public static final class Original implements Serializable {

        String height;
        String width;

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Original)) return false;

            Original original = (Original) o;

            if (height != null ? !height.equals(original.height) : original.height != null)
                return false;
            return !(width != null ? !width.equals(original.width) : original.width != null);

        }

        @Override
        public final int hashCode() {
            int result = (height != null ? height.hashCode() : 0);
            result = 31 * result + (width != null ? width.hashCode() : 0);
            return result;
        }
    }

    public static class Images implements Serializable {

        Original original;

        /**
         * A null original, or a null or non-numeric height, is logged and gives 0. Callers must
         * therefore treat 0 as unknown.
         */
        public final int getHeight() {
            try {
                return Integer.valueOf(original.height);
            } catch (Exception e) {
                FZLog.throwable(Images.class.getSimpleName(), e);
            }
            return 0;
        }

        /**
         * Same parse as getHeight, applied to the width string.
         */
        public final int getWidth() {
            try {
                return Integer.valueOf(original.width);
            } catch (Exception e) {
                FZLog.throwable(Images.class.getSimpleName(), e);
            }
            return 0;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Images)) return false;

            Images images = (Images) o;

            return !(original != null ? !original.equals(images.original) : images.original != null);

        }

        @Override
        public int hashCode() {
            return original != null ? original.hashCode() : 0;
        }
    }

    /**
     * Image with its stored size. The ops string overrides that size when it ends in a crop step
     * with two numbers.
     */
    public static final class Image implements Serializable {

        String fileName;
        private int width;
        private int height;
        public String credit;
        /**
         * Captures the last two numbers at the end of ops. For crop_0_0_800_600, the greedy .*
         * backtracks until group 1 is 800 and group 2 is 600.
         */
        private Pattern OPS_PATTERN = Pattern.compile("crop_.*_(\\d+)_(\\d+)$");

        /**
         * Returns group 2 when ops matches, and the stored height otherwise. Empty ops skips
         * matching. A number too large for int is logged and falls back to the stored height.
         */
        public final int getHeight(String ops) {
            if (TextUtils.isEmpty(ops)) return height;
            Matcher m = OPS_PATTERN.matcher(ops);
            if (m.find()) {
                try {
                    int i = Integer.valueOf(m.group(2));
                    return i;
                } catch (Exception e) {
                    FZLog.throwable(EntryContentApiResponse.class.getSimpleName(), e);
                }
            }
            return height;
        }

        /**
         * Same rules as getHeight(String), but reads group 1 as the width.
         */
        public final int getWidth(String ops) {
            if (TextUtils.isEmpty(ops)) return width;
            Matcher m = OPS_PATTERN.matcher(ops);
            if (m.find()) {
                try {
                    int i = Integer.valueOf(m.group(1));
                    return i;
                } catch (Exception e) {
                    FZLog.throwable(EntryContentApiResponse.class.getSimpleName(), e);
                }
            }
            return width;
        }

        /**
         * Builds endpoint + optional ops with a trailing comma + a fixed fit and quality step +
         * fileName. For example, ops crop_0_0_800_600 and file a.jpg give
         * <endpoint>crop_0_0_800_600,scaleFit_630_noupscale,quality_80/a.jpg.
         */
        public final String getImageUrl(String ops) {
            return new StringBuilder()
                    .append(GlobalContext.getContext().getString(R.string.Endpoint_Images))
                    .append(TextUtils.isEmpty(ops) ? "" : ops + ",")
                    .append("scaleFit_630_noupscale,quality_80/")
                    .append(fileName).toString();
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Image)) return false;

            Image image = (Image) o;

            if (width != image.width) return false;
            if (height != image.height) return false;
            if (fileName != null ? !fileName.equals(image.fileName) : image.fileName != null)
                return false;
            if (credit != null ? !credit.equals(image.credit) : image.credit != null) return false;
            return !(OPS_PATTERN != null ? !OPS_PATTERN.equals(image.OPS_PATTERN) : image.OPS_PATTERN != null);

        }

        @Override
        public final int hashCode() {
            int result = (fileName != null ? fileName.hashCode() : 0);
            result = 31 * result + width;
            result = 31 * result + height;
            result = 31 * result + (credit != null ? credit.hashCode() : 0);
            result = 31 * result + (OPS_PATTERN != null ? OPS_PATTERN.hashCode() : 0);
            return result;
        }
    }

    /**
     * Target of the Gson parse of the oembed reply in ContentListItemData. Only the three
     * thumbnail fields are copied into Meta.
     */
    public static class YoutubeHtmlMeta implements Serializable {

        public int thumbnail_width;
        public int thumbnail_height;
        public String title;
        public String thumbnail_url;

        @Override
        public String toString() {
            return "YoutubeMeta{" +
                    "thumbnail_width=" + thumbnail_width +
                    ", thumbnail_height=" + thumbnail_height +
                    ", title='" + title + '\'' +
                    ", thumbnail_url='" + thumbnail_url + '\'' +
                    '}';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof YoutubeHtmlMeta)) return false;

            YoutubeHtmlMeta that = (YoutubeHtmlMeta) o;

            if (thumbnail_width != that.thumbnail_width) return false;
            if (thumbnail_height != that.thumbnail_height) return false;
            if (title != null ? !title.equals(that.title) : that.title != null) return false;
            return !(thumbnail_url != null ? !thumbnail_url.equals(that.thumbnail_url) : that.thumbnail_url != null);

        }

        @Override
        public int hashCode() {
            int result = thumbnail_width;
            result = 31 * result + thumbnail_height;
            result = 31 * result + (title != null ? title.hashCode() : 0);
            result = 31 * result + (thumbnail_url != null ? thumbnail_url.hashCode() : 0);
            return result;
        }
    }

    /**
     * File name wrapper used by SlideImage.getImageUrl().
     */
    public static final class Url implements Serializable {
        public String fileName;

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Url)) return false;

            Url url = (Url) o;

            return !(fileName != null ? !fileName.equals(url.fileName) : url.fileName != null);

        }

        @Override
        public final int hashCode() {
            return fileName != null ? fileName.hashCode() : 0;
        }
    }

    /**
     * Slide picture; its URL is endpoint + scaleFit_1000,quality_80/ + url.fileName, so url must
     * be set before the URL is built.
     */
    public static final class SlideImage implements Serializable {
        public int width;
        public int height;
        public String caption;
        public Url url;

        public final String getImageUrl() {
            return GlobalContext.getContext().getString(R.string.Endpoint_Images) + "scaleFit_1000,quality_80/" + url.fileName;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof SlideImage)) return false;

            SlideImage that = (SlideImage) o;

            if (width != that.width) return false;
            if (height != that.height) return false;
            if (caption != null ? !caption.equals(that.caption) : that.caption != null)
                return false;
            return !(url != null ? !url.equals(that.url) : that.url != null);

        }

        @Override
        public final int hashCode() {
            int result = width;
            result = 31 * result + height;
            result = 31 * result + (caption != null ? caption.hashCode() : 0);
            result = 31 * result + (url != null ? url.hashCode() : 0);
            return result;
        }
    }

    /**
     * Wraps one slide image; equality is delegated to SlideImage.
     */
    public static final class Slide implements Serializable {
        public SlideImage image;

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Slide)) return false;

            Slide slide = (Slide) o;

            return !(image != null ? !image.equals(slide.image) : slide.image != null);

        }

        @Override
        public final int hashCode() {
            return image != null ? image.hashCode() : 0;
        }
    }

    /**
     * Default image name and extension; equality and the hash cover both.
     */
    public static final class DefaultImage implements Serializable {
        public String name;
        public String ext;

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof DefaultImage)) return false;

            DefaultImage that = (DefaultImage) o;

            if (name != null ? !name.equals(that.name) : that.name != null) return false;
            return !(ext != null ? !ext.equals(that.ext) : that.ext != null);

        }

        @Override
        public final int hashCode() {
            int result = (name != null ? name.hashCode() : 0);
            result = 31 * result + (ext != null ? ext.hashCode() : 0);
            return result;
        }
    }

    /**
     * Gallery block data. slides are compared element by element with Slide.equals.
     */
    public static final class Collection implements Serializable {

        public DefaultImage defaultImage;
        public String id;
        public String title;
        public Slide[] slides;

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Collection)) return false;

            Collection that = (Collection) o;

            if (id != null ? !id.equals(that.id) : that.id != null) return false;
            if (title != null ? !title.equals(that.title) : that.title != null) return false;
            if (!Arrays.equals(slides, that.slides)) return false;
            return !(defaultImage != null ? !defaultImage.equals(that.defaultImage) : that.defaultImage != null);

        }

        @Override
        public final int hashCode() {
            int result = (id != null ? id.hashCode() : 0);
            result = 31 * result + (title != null ? title.hashCode() : 0);
            result = 31 * result + Arrays.hashCode(slides);
            result = 31 * result + (defaultImage != null ? defaultImage.hashCode() : 0);
            return result;
        }
    }

    /**
     * Payload of one content block. After Gson fills it, postDeserializeLogic decides between a
     * native player and generic HTML (isRichEmbed), and sHtml holds the rendered text.
     */
    public static class ContentListItemData implements Serializable {
        /**
         * One client shared by every oembed lookup. The static block sets its connect, read and
         * write timeouts to 5 seconds each.
         */
        private static final transient OkHttpClient metaClient = new OkHttpClient();

        static {
            metaClient.setConnectTimeout(5000, TimeUnit.MILLISECONDS);
            metaClient.setReadTimeout(5000, TimeUnit.MILLISECONDS);
            metaClient.setWriteTimeout(5000, TimeUnit.MILLISECONDS);
        }

        public String code;
        /**
         * Raw HTML. ContentEntry rewrites it by wrapping, merging and tag replacement before it is
         * rendered into sHtml.
         */
        private String html;
        /**
         * Rendered form of html. It is transient, so Java serialization drops it and readObject
         * rebuilds it. It starts as an empty span.
         */
        transient SpannableString sHtml = new SpannableString("");
        public String quote;
        public String attribution;
        public Image image;
        public String ops;
        String type;
        public Meta meta;
        public String view;
        public String caption;
        public Collection collection;
        /**
         * When true, getType() returns EMBED for an embed item without looking at data.type.
         */
        public boolean isRichEmbed = false;
        /**
         * Tweet id parsed from the last path segment of meta.url.
         */
        Long twitter_id;
        /**
         * Set when the video id had to be read from code. ContentEntry reports such items to
         * Crashlytics.
         */
        boolean vidibleIDWasMissing;

        @Override
        public String toString() {
            return "ContentListItemData{" +
                    "code='" + code + '\'' +
                    ", html='" + html + '\'' +
                    ", quote='" + quote + '\'' +
                    ", image=" + image +
                    ", type='" + type + '\'' +
                    ", meta=" + meta +
                    '}';
        }

        /**
         * Classifies code in this order. Empty code becomes a rich embed. A youtu.be link or a
         * youtube.com embed/ or watch?v= link gives a video id, and missing thumbnails are fetched
         * from the oembed endpoint. A vdb_player or vidible.tv code takes its id from aolOnVid or
         * vid=. A twitter provider yields a tweet id. Anything else, or any exception, including a
         * null meta, marks the item rich.
         */
        @PostDeserialize
        public void postDeserializeLogic() {
            // prefix the attribution with an em dash
            try {
                if (this.attribution != null) {
                    this.attribution = "&#151;" + this.attribution;
                }
                // With no code there is nothing to parse, and meta is not touched on this path.
                if (TextUtils.isEmpty(code)) {
                    isRichEmbed = true;
                } else {
                    if (code.contains("youtu.be")) {
                        String[] part = code.split("youtu.be/");
                        String[] part2 = part[1].split("\"");
                        meta.videoId = part2[0];
                        isRichEmbed = false;
                    } else {
                        if (code.contains("youtube.com")) {
                            if (code.contains("embed/")) {
                                // For .../embed/abc123?rel=0" the quote split gives abc123?rel=0,
                                // and the ? split leaves abc123.
                                String[] part = code.split("embed/");
                                String[] part2 = part[1].split("\"");
                                String[] part3 = part2[0].split("\\?");
                                meta.videoId = part3[0];
                            } else {
                                // The ? is escaped because split takes a regex. Everything after
                                // watch?v= up to the next quote becomes the id.
                                String[] part = code.split("watch\\?v=");
                                String[] part2 = part[1].split("\"");
                                meta.videoId = part2[0];
                            }
                            // api is not always adding thumbnail meta
                            if (meta.thumbnail_height == 0 || meta.thumbnail_width == 0 || TextUtils.isEmpty(meta.thumbnail_url)) {
                                // Builds the oembed request for the watch URL. execute() blocks
                                // the calling thread for up to the client timeouts, and any
                                // failure jumps to the outer catch, which marks the item rich.
                                String oembedRequest = String.format("https://www.youtube.com/oembed?url=http://www.youtube.com/watch?v=%s&format=json", meta.videoId);
                                Request request = new Request.Builder().url(oembedRequest).addHeader("User-Agent", "android mobile").build();
                                Response response = metaClient.newCall(request).execute();
                                // Reads the whole body as a string. Only the thumbnail width,
                                // height and url are copied into meta; title is ignored.
                                YoutubeHtmlMeta youtubeHtmlMeta = new Gson().fromJson(new String(response.body().bytes()), YoutubeHtmlMeta.class);
                                meta.thumbnail_width = youtubeHtmlMeta.thumbnail_width;
                                meta.thumbnail_height = youtubeHtmlMeta.thumbnail_height;
                                meta.thumbnail_url = youtubeHtmlMeta.thumbnail_url;
                            }
                            isRichEmbed = false;
                        } else {
                            if (code.contains("vdb_player") || code.contains("vidible.tv")) {
                                // Prefers the id supplied in aolOnVid. code is parsed only when
                                // that is empty.
                                meta.videoId = meta.aolOnVid;
                                if (TextUtils.isEmpty(meta.videoId)) {
                                    // Takes the text between vid= and the next slash. For example,
                                    // .../vid=xyz/... yields xyz.
                                    String[] part = code.split("vid=");
                                    String[] part2 = part[1].split("/");
                                    meta.videoId = part2[0];
                                    vidibleIDWasMissing = true;
                                }
                                // api is not always adding thumbnail meta
                                if (meta.thumbnail_height == 0 || meta.thumbnail_width == 0 || TextUtils.isEmpty(meta.thumbnail_url)) {
                                    // Without a placeholder there is no thumbnail to show, so the
                                    // block stays rich.
                                    if (TextUtils.isEmpty(meta.placeHolderThumbnail)) {
                                        isRichEmbed = true;
                                    } else {
                                        try {
                                            // The placeholder is prefixed with https:. Height is
                                            // the text after h= up to a quote, and width is the
                                            // text between w= and &h. For example,
                                            // //host/t.jpg?w=640&h=360 gives width 640 and height
                                            // 360. A parse failure is logged and the item becomes
                                            // rich.
                                            meta.thumbnail_url = "https:" + meta.placeHolderThumbnail;
                                            meta.thumbnail_height = Integer.valueOf(meta.placeHolderThumbnail.split("h=")[1].split("\"")[0]);
                                            meta.thumbnail_width = Integer.valueOf(meta.placeHolderThumbnail.split("w=")[1].split("&h")[0]);
                                            isRichEmbed = false;
                                        } catch (Exception e) {
                                            FZLog.throwable(EntryContentApiResponse.class.getSimpleName(), e);
                                            isRichEmbed = true;
                                        }
                                    }
                                } else {
                                    isRichEmbed = false;
                                }
                            } else {
                                // Needs both provider_name and url. A null in either throws into
                                // the outer catch, and the item becomes rich.
                                if (meta.provider_name.equalsIgnoreCase("twitter")) {
                                    Uri uri = Uri.parse(meta.url);
                                    // The tweet id is the numeric last path segment, so
                                    // .../status/123 gives 123. A non-numeric segment throws
                                    // NumberFormatException, which the outer catch handles.
                                    twitter_id = Long.parseLong(uri.getLastPathSegment());
                                    isRichEmbed = false;
                                } else {
                                    isRichEmbed = true;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception, such as a missing split part, a null meta or an I/O error, falls
                // back to rich embed. A bad embed therefore does not stop Gson parsing the rest of
                // the article.
                isRichEmbed = true;
            }
        }

        /**
         * Re-renders html after Java deserialization, wrapped in a document that carries the
         * shared CSS. It uses the same markup as ContentEntry.updateHtmlSpans, so rebuilt text
         * matches the first rendering.
         */
        private void readObject(ObjectInputStream in)
                throws IOException, ClassNotFoundException {
            in.defaultReadObject();
            this.sHtml = new SpannableString(htmlSpanner.fromHtml("<html><head><style>" + CssUtil.sInstance.cssString + "</style></head><body>" + this.html + "</body></html>"));
        }


        /**
         * Compares every field, including the derived sHtml, isRichEmbed, vidibleIDWasMissing and
         * twitter_id. hashCode uses the same set.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ContentListItemData)) return false;

            ContentListItemData that = (ContentListItemData) o;

            if (isRichEmbed != that.isRichEmbed) return false;
            if (vidibleIDWasMissing != that.vidibleIDWasMissing) return false;
            if (type != null ? !type.equals(that.type) : that.type != null) return false;
            if (code != null ? !code.equals(that.code) : that.code != null) return false;
            if (html != null ? !html.equals(that.html) : that.html != null) return false;
            if (sHtml != null ? !sHtml.equals(that.sHtml) : that.sHtml != null) return false;
            if (quote != null ? !quote.equals(that.quote) : that.quote != null) return false;
            if (attribution != null ? !attribution.equals(that.attribution) : that.attribution != null)
                return false;
            if (image != null ? !image.equals(that.image) : that.image != null) return false;
            if (ops != null ? !ops.equals(that.ops) : that.ops != null) return false;
            if (meta != null ? !meta.equals(that.meta) : that.meta != null) return false;
            if (view != null ? !view.equals(that.view) : that.view != null) return false;
            if (caption != null ? !caption.equals(that.caption) : that.caption != null)
                return false;
            if (collection != null ? !collection.equals(that.collection) : that.collection != null)
                return false;
            return !(twitter_id != null ? !twitter_id.equals(that.twitter_id) : that.twitter_id != null);

        }

        @Override
        public int hashCode() {
            int result = (type != null ? type.hashCode() : 0);
            result = 31 * result + (code != null ? code.hashCode() : 0);
            result = 31 * result + (html != null ? html.hashCode() : 0);
            result = 31 * result + (sHtml != null ? sHtml.hashCode() : 0);
            result = 31 * result + (quote != null ? quote.hashCode() : 0);
            result = 31 * result + (attribution != null ? attribution.hashCode() : 0);
            result = 31 * result + (image != null ? image.hashCode() : 0);
            result = 31 * result + (ops != null ? ops.hashCode() : 0);
            result = 31 * result + (meta != null ? meta.hashCode() : 0);
            result = 31 * result + (view != null ? view.hashCode() : 0);
            result = 31 * result + (caption != null ? caption.hashCode() : 0);
            result = 31 * result + (collection != null ? collection.hashCode() : 0);
            result = 31 * result + (isRichEmbed ? 1 : 0);
            result = 31 * result + (twitter_id != null ? twitter_id.hashCode() : 0);
            result = 31 * result + (vidibleIDWasMissing ? 1 : 0);
            return result;
        }
    }

    /**
     * Top-level content block: raw type string, header flag and payload. getType() turns these
     * into a ContentListItemType.
     */
    public static class ContentListItem implements Serializable, Cloneable {
        String type;
        boolean isHeader;
        public ContentListItemData data;

        /**
         * Deep copy made through serialization in clone_2().
         */
        @Override
        protected Object clone() throws CloneNotSupportedException {
            return clone_2();
        }

        /**
         * Maps the raw type string. For embed, it returns EMBED at once when isRichEmbed is set;
         * otherwise data.type chooses a player type. A null type, or a null data or data.type on
         * the embed path, throws NullPointerException from the switch.
         */
        public final ContentListItemType getType() {
            switch (type) {
                case "liveblog":
                    return ContentListItemType.LIVE_BLOG;
                case "image":
                    return ContentListItemType.IMAGE;
                case "collection":
                    return ContentListItemType.COLLECTION;
                case "pullquote":
                    return ContentListItemType.PULLQUOTE;
                case "blockquote":
                    return ContentListItemType.BLOCKQUOTE;
                case "embed":
                    if (data.isRichEmbed) return ContentListItemType.EMBED;
                    switch (data.type) {
                        case "newAolon":
                            return ContentListItemType.VIDIBLE;
                        case "video":
                            // The provider check is exact and case-sensitive, unlike the
                            // equalsIgnoreCase twitter check in postDeserializeLogic. meta.url is
                            // read whenever meta exists.
                            if ((data.meta != null) && "YouTube".equals(data.meta.provider_name))
                                return ContentListItemType.YOUTUBE;
                            if ((data.meta != null) && data.meta.url.contains("www.pelsatro.com"))
                                return ContentListItemType.RYOT;
                            return ContentListItemType.EMBED;
                        case "rich":
                            if ((data.meta != null) && "YouTube".equals(data.meta.provider_name))
                                return ContentListItemType.YOUTUBE;
                            // Same exact-case YouTube test first; then an exact match on Twitter
                            // yields TWITTER.
                            if (data.meta != null && data.meta.provider_name != null && "Twitter".equals(data.meta.provider_name))
                                return ContentListItemType.TWITTER;
                            return ContentListItemType.EMBED;
                        case "html":

                            // html embeds are classified by substrings of code, with youtube.com
                            // checked before vidible.tv.
                            if (data.code.contains("youtube.com"))
                                return ContentListItemType.YOUTUBE_HTML;
                            if (data.code.contains("vidible.tv"))
                                return ContentListItemType.VIDIBLE;
                            return ContentListItemType.EMBED;
                        default:
                            return ContentListItemType.EMBED;
                    }
                case "text":
                    return ContentListItemType.TEXT;
                case "relatedArticles":
                    return ContentListItemType.RELATED_ARTICLES;
                default:
                    return ContentListItemType.UNSUPPORTED;
            }
        }

        /**
         * Round-trips this item through SerializationUtils, so nested objects are copied and
         * ContentListItemData.readObject re-renders sHtml. Any failure returns null instead of
         * throwing.
         */
        private ContentListItem clone_2() throws CloneNotSupportedException {
            try {
                // serialize and deserialize to clone the list item
                return (ContentListItem) SerializationUtils.convertFromBytes(SerializationUtils.convertToBytes(this));
            } catch (Throwable e) {
                return null;
            }
        }

        /**
         * Compares type, the header flag and data; hashCode uses the same three.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ContentListItem)) return false;

            ContentListItem that = (ContentListItem) o;

            if (isHeader != that.isHeader) return false;
            if (type != null ? !type.equals(that.type) : that.type != null) return false;
            return !(data != null ? !data.equals(that.data) : that.data != null);

        }

        @Override
        public int hashCode() {
            int result = (type != null ? type.hashCode() : 0);
            result = 31 * result + (data != null ? data.hashCode() : 0);
            result = 31 * result + (isHeader ? 1 : 0);
            return result;
        }

        /**
         * Runs on each item after Gson fills it. For example, <blockquote>x</blockquote> becomes
         * <p><blockquote>x</blockquote></p>.
         */
        @PostDeserialize
        public void postDeserializeLogic() {
            // wrap html that starts with a blockquote in a paragraph
            if ("text".equals(this.type)) {
                if (!TextUtils.isEmpty(this.data.html) && this.data.html.startsWith("<blockquote")) {
                    this.data.html = "<p>" + data.html + "</p>";
                }
            }
        }
    }

    /**
     * Items that ContentEntry.postDeserializeLogic appends after content_list.
     */
    public static final class ExtraContent implements Serializable {

        public ContentListItem[] content;

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ExtraContent)) return false;

            ExtraContent that = (ExtraContent) o;

            // Element-wise comparison of the items using ContentListItem.equals.
            return Arrays.equals(content, that.content);

        }

        @Override
        public final int hashCode() {
            return Arrays.hashCode(content);
        }
    }

    /**
     * Partner branding; equality and the hash cover name, url and logo.
     */
    public static class PartnerLogo implements Serializable {

        String name;
        String url;
        String logo;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof PartnerLogo)) return false;

            PartnerLogo that = (PartnerLogo) o;

            if (name != null ? !name.equals(that.name) : that.name != null) return false;
            if (url != null ? !url.equals(that.url) : that.url != null) return false;
            return !(logo != null ? !logo.equals(that.logo) : that.logo != null);

        }

        @Override
        public int hashCode() {
            int result = (name != null ? name.hashCode() : 0);
            result = 31 * result + (url != null ? url.hashCode() : 0);
            result = 31 * result + (logo != null ? logo.hashCode() : 0);
            return result;
        }
    }

    /**
     * Article body and metadata. postDeserializeLogic reshapes content_list into the block list
     * that is displayed.
     */
    public static class ContentEntry implements Serializable {

        String id;
        String edition_id;
        public ContentListItem[] content_list;
        public ExtraContent extra_content;
        public NativeAuthor[] author_names;
        NativeBigNews[] tags_with_data;
        Vertical vertical;
        public String publish_date;
        public String modified_date;
        public String description;
        public String section_alias;
        String recirc_path;
        public String full_title;
        PartnerLogo partner_logo;
        public String sgp_header;
        public boolean native_renderable;

        /**
         * Works only when content_list is non-null, in four passes. First it appends
         * extra_content. Then it merges runs of text and renders them, and merges runs of EMBED
         * items by joining their code. Last it strips newlines from embed code and reports missing
         * video ids. The first item of each merged run is mutated and carries the result, and
         * content_list is replaced by new arrays.
         */
        @PostDeserialize
        public void postDeserializeLogic() {
            if (content_list != null) {
                // append extra content items to the content list
                if (extra_content != null && extra_content.content != null) {
                    for (ContentListItem item : extra_content.content) {
                        // Grows the array by one per extra item, copying each time. For example, 3
                        // items and 2 extras go from 3 to 4 to 5 entries, with the extras kept in
                        // their original order.
                        ContentListItem[] tmp = new ContentListItem[content_list.length + 1];
                        for (int i = 0; i < content_list.length; ++i) {
                            tmp[i] = content_list[i];
                        }
                        tmp[tmp.length - 1] = item;
                        content_list = tmp;
                    }
                }
                // concat text items
                ArrayList<ContentListItem> processedList = new ArrayList<>();
                ContentListItem mutable = null;
                // A fixed view of the array taken before the pass. content_list is only replaced
                // after the loop, so the view stays valid while iterating.
                List<ContentListItem> lContent = Arrays.asList(content_list);
                for (ContentListItem listItem : lContent) {
                    // Text with empty HTML is not treated as text. It is passed through like a
                    // non-text item and ends the current run.
                    boolean isText = listItem.getType() == ContentListItemType.TEXT && !TextUtils.isEmpty(listItem.data.html);
                    boolean isBlockQuote = isText && listItem.data.html.contains("<blockquote");
                    // indexOf finds the first element that is equal, so for duplicate items the
                    // neighbour looked at is that of the first copy. The last item counts as
                    // followed both by non-text and by a blockquote.
                    boolean nextItemNotText = lContent.indexOf(listItem) + 1 >= lContent.size() || lContent.get(lContent.indexOf(listItem) + 1).getType() != ContentListItemType.TEXT;
                    boolean nextItemBlockQuote = lContent.indexOf(listItem) + 1 >= lContent.size() || (lContent.get(lContent.indexOf(listItem) + 1).getType() == ContentListItemType.TEXT && lContent.get(lContent.indexOf(listItem) + 1).data.html != null && lContent.get(lContent.indexOf(listItem) + 1).data.html.contains("<blockquote"));
                    // Blockquote text becomes its own blockquote item. Its tags are rewritten and
                    // its spans rendered at once, and it is never merged.
                    if (isBlockQuote) {
                        listItem.type = "blockquote";
                        removePAndSpace(listItem, true);
                        listItem = updateHtmlSpans(listItem);
                    }
                    // Only the text item that ends a run is rewritten with its last paragraph
                    // marked as bottom. A run ends when the next item is non-text or blockquote
                    // text, and earlier items in the run keep their HTML.
                    if (isText && !isBlockQuote && (nextItemNotText || nextItemBlockQuote)) {
                        removePAndSpace(listItem, false);
                    }
                    if (isText && !isBlockQuote) {
                        // The first text item of a run becomes the carrier, and later ones append
                        // their HTML to it and are dropped. For example, texts a and b followed by
                        // an image give one text item with html ab, then the image.
                        if (mutable == null) {
                            mutable = listItem;
                        } else {
                            // The carrier's html is non-null here, because it passed the isText
                            // check.
                            mutable.data.html = mutable.data.html.concat(listItem.data.html);
                        }
                    } else {
                        // update and add text item(s)
                        if (mutable != null) {
                            // The joined run is rendered once and added before the current item,
                            // so the original order is kept.
                            processedList.add(updateHtmlSpans(mutable));
                            mutable = null;
                        }
                        // add current non text item
                        processedList.add(listItem);
                    }
                }
                // don't forget left over text item(s)
                if (mutable != null) {
                    // A run that reaches the end of the list is otherwise never flushed.
                    processedList.add(updateHtmlSpans(mutable));
                    mutable = null;
                }
                // now update content_list
                content_list = processedList.toArray(new ContentListItem[processedList.size()]);
                // The list is reused for the embed pass; mutable is already null again at this
                // point.
                processedList.clear();
                // concat embed items
                for (ContentListItem contentListItem : Arrays.asList(content_list)) {
                    // Rich embeds and unclassified embeds both report EMBED, so any consecutive
                    // pair of them is merged into one.
                    if (contentListItem.getType() == ContentListItemType.EMBED) {
                        if (mutable == null) {
                            mutable = contentListItem;
                        } else {
                            // Joins code while tolerating nulls: null + x gives x, x + null keeps
                            // x, and otherwise the two strings are concatenated.
                            mutable.data.code = mutable.data.code == null ? contentListItem.data.code : contentListItem.data.code == null ? mutable.data.code : mutable.data.code.concat(contentListItem.data.code);
                        }
                    } else {
                        // add embed item(s)
                        if (mutable != null) {
                            processedList.add(mutable);
                            mutable = null;
                        }
                        // add current non embed item
                        processedList.add(contentListItem);
                    }
                }
                // don't forget left over embed item(s)
                if (mutable != null) {
                    processedList.add(mutable);
                    mutable = null;
                }
                // done with updating list
                content_list = processedList.toArray(new ContentListItem[processedList.size()]);

                // check for missing vidible id
                for (ContentListItem contentListItem : content_list) {
                    // Newlines are removed only from the code of EMBED items.
                    switch (contentListItem.getType()) {
                        case EMBED:
                            if (contentListItem.data.code != null)
                                contentListItem.data.code = contentListItem.data.code.replaceAll("\\n", "");
                            break;
                    }
                    // The article id is set as a Crashlytics key only around the logged exception,
                    // and cleared right after.
                    if (contentListItem.data.vidibleIDWasMissing) {
                        Crashlytics.setString("Article ID", this.id);
                        Crashlytics.logException(new Exception("Vidible video id is missing"));
                        Crashlytics.setString("Article ID", null);
                    }
                }
            }
        }

        /**
         * Rebuilds html from its p elements only, keeping each paragraph's plain text. Markup
         * inside paragraphs and content outside p are dropped. At NORMAL font size the last
         * paragraph gets a bottom tag variant, and blockQuote picks the blockquote family. For
         * example, <p>A</p><p><b>B</b></p> becomes <p>A</p><bottomp>B</bottomp>. On an error the
         * message is logged and html stays unchanged.
         */
        private static boolean removePAndSpace(ContentListItem listItem, boolean blockQuote) {
            try {
                String html = listItem.data.html;
                StringBuilder retVal = new StringBuilder();
                Elements children = Jsoup.parse(html).select("p");
                for (Element child : children) {
                    StringBuilder linePormat = new StringBuilder();
                    linePormat.append(child.text());
                    if (Preferences.sInstance.getFontSize() == Preferences.FontSize.NORMAL && children.indexOf(child) == children.size() - 1) {
                        if (blockQuote) {
                            retVal.append("<blockquotebottomp>" + linePormat + "</blockquotebottomp>");
                        } else {
                            retVal.append("<bottomp>" + linePormat + "</bottomp>");
                        }
                    } else {
                        if (blockQuote) {
                            retVal.append("<blockquotep>" + linePormat + "</blockquotep>");
                        } else {
                            retVal.append("<p>" + linePormat + "</p>");
                        }
                    }
                }
                listItem.data.html = retVal.toString();
            } catch (Exception e) {
                FZLog.throwable(EntryContentApiResponse.class.getSimpleName(), e);
            }
            return false;
        }

        /**
         * Renders html with the shared CSS inside a style element through the static htmlSpanner.
         * It returns the same item so calls can be chained.
         */
        private static ContentListItem updateHtmlSpans(ContentListItem item) {
            item.data.sHtml = new SpannableString(htmlSpanner.fromHtml("<html><head><style>" + CssUtil.sInstance.cssString + "</style></head><body>" + item.data.html + "</body></html>"));
            return item;
        }

        /**
         * Arrays are compared element by element. hashCode covers the same fields plus
         * native_renderable.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ContentEntry)) return false;

            ContentEntry that = (ContentEntry) o;

            if (native_renderable != that.native_renderable) return false;
            if (!Arrays.equals(content_list, that.content_list)) return false;
            if (extra_content != null ? !extra_content.equals(that.extra_content) : that.extra_content != null)
                return false;
            if (id != null ? !id.equals(that.id) : that.id != null) return false;
            if (edition_id != null ? !edition_id.equals(that.edition_id) : that.edition_id != null)
                return false;
            if (vertical != null ? !vertical.equals(that.vertical) : that.vertical != null)
                return false;
            if (!Arrays.equals(author_names, that.author_names)) return false;
            if (publish_date != null ? !publish_date.equals(that.publish_date) : that.publish_date != null)
                return false;
            if (description != null ? !description.equals(that.description) : that.description != null)
                return false;
            if (section_alias != null ? !section_alias.equals(that.section_alias) : that.section_alias != null)
                return false;
            if (recirc_path != null ? !recirc_path.equals(that.recirc_path) : that.recirc_path != null)
                return false;
            if (modified_date != null ? !modified_date.equals(that.modified_date) : that.modified_date != null)
                return false;
            if (full_title != null ? !full_title.equals(that.full_title) : that.full_title != null)
                return false;
            if (partner_logo != null ? !partner_logo.equals(that.partner_logo) : that.partner_logo != null)
                return false;
            if (sgp_header != null ? !sgp_header.equals(that.sgp_header) : that.sgp_header != null)
                return false;
            return Arrays.equals(tags_with_data, that.tags_with_data);
        }

        @Override
        public int hashCode() {
            int result = Arrays.hashCode(content_list);
            result = 31 * result + (extra_content != null ? extra_content.hashCode() : 0);
            result = 31 * result + (id != null ? id.hashCode() : 0);
            result = 31 * result + (edition_id != null ? edition_id.hashCode() : 0);
            result = 31 * result + (vertical != null ? vertical.hashCode() : 0);
            result = 31 * result + Arrays.hashCode(author_names);
            result = 31 * result + (publish_date != null ? publish_date.hashCode() : 0);
            result = 31 * result + (description != null ? description.hashCode() : 0);
            result = 31 * result + (section_alias != null ? section_alias.hashCode() : 0);
            result = 31 * result + (recirc_path != null ? recirc_path.hashCode() : 0);
            result = 31 * result + (modified_date != null ? modified_date.hashCode() : 0);
            result = 31 * result + (full_title != null ? full_title.hashCode() : 0);
            result = 31 * result + (partner_logo != null ? partner_logo.hashCode() : 0);
            result = 31 * result + (sgp_header != null ? sgp_header.hashCode() : 0);
            result = 31 * result + Arrays.hashCode(tags_with_data);
            result = 31 * result + (native_renderable ? 1 : 0);
            return result;
        }
    }

    /**
     * Root of the parsed tree. save() reads entry.id from it as the row key.
     */
    public static class EntryContentResult implements Serializable {

        public ContentEntry entry;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof EntryContentResult)) return false;

            EntryContentResult that = (EntryContentResult) o;
            return !(entry != null ? !entry.equals(that.entry) : that.entry != null);

        }

        @Override
        public int hashCode() {
            return entry != null ? entry.hashCode() : 0;
        }
    }
}
