/*
 * Models one article entry as a DBFlow row in AppDatabase that is also Java-serializable. The
 * image and splash details live in memory as objects and are mirrored as JSON string columns.
 * save() refreshes those strings before writing, and the getters parse them back lazily when the
 * object field is null, for example after a load from the database. Offline HTML is kept in a
 * transient Blob that the custom writeObject and readObject carry by hand. The type and sigil are
 * stored as free strings and mapped to enums with a fallback. delete() also removes the cached
 * EntryContentApiResponse with the same id.
 */
package com.ralnedor.android.entry;

import android.support.annotation.Nullable;
import android.text.Html;

import com.fuzz.android.util.FZLog;
import com.fuzz.android.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.ralnedor.android.R;
import com.ralnedor.android.data.AppDatabase;
import com.ralnedor.android.entry.nativecontent.EntryContentApiResponse;
import com.ralnedor.android.entry.nativecontent.EntryContentApiResponse_Table;
import com.ralnedor.android.sections.EntryImage;
import com.ralnedor.android.sections.home.splash.SplashDetails;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.data.Blob;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

@Table(database = AppDatabase.class)
public class Entry extends BaseModel implements Serializable {
    /**
     * Rows are keyed by id, and equals and hashCode use it alone.
     */
    @PrimaryKey
    String id;
    @Column
    String section_link;
    @Column
    String label;
    @Column
    String edition_id;
    @Column
    EntryImage image;
    @Column
    String entry_url;
    @Column
    String bitly_url;
    @Column
    String entry_html_url;
    @Column
    String entry_link_out_url;
    @Column
    String type;
    @Column
    String tweet_text;
    @Column
    String youtube_url;
    @Column
    String huffpost_url;
    @Column
    String comment_url;
    @Column
    String url;
    @Column
    boolean entry_allow_comments;
    @Column
    boolean sponsored;
    @Column
    String sigil;
    /**
     * Transient, so neither default Java serialization nor Gson's default settings include it;
     * writeObject and readObject carry its bytes instead.
     */
    @Column
    @Expose(deserialize = false, serialize = false)
    transient Blob htmlBlob;
    /**
     * Changed through setForceRenderAsWeb and setNativeRender, which write to the database only
     * when the value actually flips.
     */
    @Column
    @Expose(deserialize = false, serialize = false)
    public boolean forceRenderAsWeb;
    /**
     * Not a column; it is persisted through splash_details_string and rebuilt from it in
     * getSplash_details.
     */
    SplashDetails splash_details;
    @Column
    String splash_details_string;
    /**
     * JSON copy of image written by setImage; getImage parses it back when image is null.
     */
    @Column
    String entry_image_string;
    @Column
    int position;
    @Column
    String section_name;
    @Column
    boolean splash;
    /**
     * Nullable on purpose: null means the server gave no value, and getImage and getShowImage
     * treat it as showing the image.
     */
    @Column
    Boolean show_image = null;
    @Column
    String published_date;
    @Column
    Boolean blog = null;
    @Column
    boolean native_renderable;

    /**
     * getType maps the stored type string onto these names, falling back to ENTRY.
     */
    public enum Type {
        LINK_OUT, ENTRY, LIVE, NATIVE
    }

    /**
     * Each constant supplies its own badge drawable; NONE returns 0, meaning no icon.
     */
    public enum Sigil {
        VIDEO {
            public int getImageResId() {
                return R.drawable.icn_play;
            }
        }, SLIDESHOW {
            public int getImageResId() {
                return R.drawable.icn_blog;
            }
        }, NONE {
            public int getImageResId() {
                return 0;
            }
        };

        public abstract int getImageResId();
    }


    @Override
    public void save() {
        // Re-running the setters rewrites the JSON mirror columns so they match the in-memory
        // objects before the row is written.
        if (image != null) {
            setImage(image);
        }
        if (splash_details != null) {
            setSplash_details(splash_details);
        }
        try {
            super.save();
        } catch (RuntimeException e) {
            FZLog.throwable(Entry.class.getSimpleName(), e);
        }
    }

    @Override
    public void delete() {
        super.delete();
        // After this row is gone, a cached native-content response with the same id is looked up
        // and, if it exists, deleted asynchronously; no match means nothing further happens.
        QueryTransaction<EntryContentApiResponse> queryTransaction =
                new QueryTransaction.Builder<>(SQLite.select()
                        .from(EntryContentApiResponse.class)
                        .where(EntryContentApiResponse_Table.id.eq(id)))
                        .querySingleResult(new QueryTransaction.QueryResultSingleCallback<EntryContentApiResponse>() {
                            @Override public void onSingleQueryResult(QueryTransaction transaction, @Nullable EntryContentApiResponse entryContentApiResponse) {
                                if (entryContentApiResponse != null && entryContentApiResponse.exists()) {
                                    entryContentApiResponse.async().delete();
                                }
                            }
                        }).build();
        Transaction transaction = FlowManager.getDatabase(AppDatabase.class).beginTransactionAsync(queryTransaction)
                .error(new Transaction.Error() {
                    @Override public void onError(Transaction transaction, Throwable error) {

                    }
                }).build();

        transaction.execute();
    }

    public void setHtmlBlob(String html) {
        if (StringUtils.stringNotNullOrEmpty(html)) {
            // getBytes uses the platform default charset, the same one getOfflineHtml decodes
            // with. An empty or null string clears the blob, so hasOfflineData becomes false.
            htmlBlob = new Blob(html.getBytes());
        } else {
            htmlBlob = null;
        }
    }

    public void setHtmlBlob(Blob blob) {
        htmlBlob = blob;
    }

    /**
     * Upper-cases the stored string and matches it to a Type. For example "live" gives LIVE and
     * "link_out" gives LINK_OUT, while "video" throws IllegalArgumentException, which is logged
     * before ENTRY is returned.
     */
    public Type getType() {
        Type type;

        try {
            type = Type.valueOf(StringUtils.stringSanitize(this.type).toUpperCase());
        } catch (IllegalArgumentException e) {
            FZLog.throwable(Entry.class.getSimpleName(), e);
            type = Type.ENTRY;
        }

        return type;
    }

    public boolean isLinkOut() {
        return getType() == Type.LINK_OUT;
    }

    public Sigil getSigil() {
        Sigil sigil;

        // A null or empty sigil gives NONE without logging. "slideshow" gives SLIDESHOW, and any
        // unknown text is logged and also gives NONE.
        if (StringUtils.stringNullOrEmpty(this.sigil)) {
            sigil = Sigil.NONE;
        } else {
            try {
                sigil = Sigil.valueOf(this.sigil.toUpperCase());
            } catch (IllegalArgumentException e) {
                FZLog.throwable(Entry.class.getSimpleName(), e);
                sigil = Sigil.NONE;
            }
        }

        return sigil;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        if (StringUtils.stringNullOrEmpty(label)) {
            return "";
        }

        // Only the plain text of the HTML label is kept; styling spans are dropped
        return String.valueOf(Html.fromHtml(label));
    }

    public EntryImage getImage() {
        // When show_image is explicitly false, an empty EntryImage is returned instead of null, so
        // callers always get an object in that case.
        if (show_image != null && !show_image) {
            return new EntryImage();
        }
        // The JSON is parsed once and cached in image. The result is still null when both image
        // and entry_image_string are null.
        if (image == null && entry_image_string != null) {
            image = new Gson().fromJson(entry_image_string, EntryImage.class);
        }
        return image;
    }

    /**
     * Reads the field directly, so it returns "" until image is set or getImage has parsed the
     * JSON, and it ignores show_image.
     */
    public String getSearchImage() {
        return (image != null) ? image.thumb : "";
    }

    public int getPosition() {
        return position;
    }

    public String getSection_name() {
        return section_name;
    }

    String getEntry_html_url() {
        return entry_html_url;
    }

    boolean doesAllowComments() {
        return entry_allow_comments;
    }

    public boolean isSponsored() {
        return sponsored;
    }

    public String getEntry_link_out_url() {
        return entry_link_out_url;
    }

    public String getUrl() {
        return url;
    }

    public String getComment_url() {
        return comment_url;
    }

    public String getEdition_id() {
        return edition_id;
    }

    public String getHuffpost_url() {
        return huffpost_url;
    }

    public SplashDetails getSplash_details() {
        // Lazily parsed and cached, the same way as getImage.
        if (splash_details == null && splash_details_string != null) {
            splash_details = new Gson().fromJson(splash_details_string, SplashDetails.class);
        }
        return splash_details;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Entry setId(String id) {
        this.id = id;
        return this;
    }

    public void setLabel(final String label) {
        this.label = label;
    }

    public Entry setEdition_id(final String edition_id) {
        this.edition_id = edition_id;
        return this;
    }

    public void setSection_link(final String section_link) {
        this.section_link = section_link;
    }

    public void setImage(final EntryImage image) {
        this.image = image;
        // A null image leaves the previous entry_image_string in place.
        if (image != null) {
            try {
                this.entry_image_string = new Gson().toJson(image);
            } catch (Throwable e) {
                FZLog.throwable(Entry.class.getSimpleName(), e);
            }
        }
    }

    public void setType(final String type) {
        this.type = type;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public void setSponsored(final boolean sponsored) {
        this.sponsored = sponsored;
    }

    public void setSplash_details(final SplashDetails splash_details) {
        this.splash_details = splash_details;
        if (splash_details != null) {
            try {
                this.splash_details_string = new Gson().toJson(splash_details);
            } catch (Throwable e) {
                FZLog.throwable(Entry.class.getSimpleName(), e);
            }
        }
    }

    public String getOfflineHtml() {
        // Decodes with the platform default charset, matching setHtmlBlob(String).
        return htmlBlob != null ? new String(htmlBlob.blob) : null;
    }

    public Blob getHtmlBlob() {
        return htmlBlob;
    }

    public boolean hasOfflineData() {
        // True only for a non-empty byte array; the zero-length blob that readObject builds from
        // an empty write counts as false.
        return htmlBlob != null && htmlBlob.blob != null && htmlBlob.blob.length > 0;
    }

    public boolean hasSplash() {
        return splash;
    }

    /**
     * Equality depends on id alone, as does hashCode. Two entries with null ids are equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Entry)) {
            return false;
        }

        final Entry entry = (Entry) o;

        return id != null ? id.equals(entry.id) : entry.id == null;
    }

    @Override
    public String toString() {
        return "Entry{" + "id='" + id + '\'' + ", section_link='" + section_link + '\'' + ", label='" + label + '\'' + ", edition_id='" + edition_id + '\''
                + ", image=" + image + ", entry_url='" + entry_url + '\'' + ", entry_html_url='" + entry_html_url + '\'' + ", entry_link_out_url='"
                + entry_link_out_url + '\'' + ", type='" + type + '\'' + ", tweet_text='" + tweet_text + '\'' + ", youtube_url='" + youtube_url + '\''
                + ", huffpost_url='" + huffpost_url + '\'' + ", bitly_url='" + bitly_url + '\'' + ", comment_url='" + comment_url + '\'' + ", url='" + url
                + '\'' + ", entry_allow_comments=" + entry_allow_comments + ", sponsored=" + sponsored + ", sigil='" + sigil + '\'' + ", splash_details="
                + splash_details + ", splash_details_string='" + splash_details_string + '\'' + ", entry_image_string='" + entry_image_string + '\''
                + ", position=" + position + ", section_name='" + section_name + '\'' + ", splash=" + splash + ", show_image=" + show_image
                + ", published_date='" + published_date + '\'' + ", blog=" + blog + ", native_support=" + native_renderable+ '}';
    }

    @Override
    public int hashCode() {
        // Only id, the one field that equals compares, so equal entries hash alike.
        return id != null ? id.hashCode() : 0;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {

        try {
            out.defaultWriteObject();

            // The transient blob is written separately as raw bytes
            byte htmlBlob[] = this.htmlBlob == null ? new byte[0] : this.htmlBlob.blob;
            out.writeObject(htmlBlob);
        } catch (Throwable e) {
            FZLog.throwable(Entry.class.getSimpleName(), e);
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();

        // Must be read after defaultReadObject, in the same order writeObject wrote it.
        byte htmlBlob[] = (byte[]) in.readObject();

        if (htmlBlob != null) {
            this.htmlBlob = new Blob(htmlBlob);
        }
    }

    // Defaults to true when unset
    public boolean getShowImage() {
        return show_image == null || show_image;
    }

    /**
     * Like getShowImage, an unset value counts as true.
     */
    public boolean getBlog() {
        return blog == null || blog;
    }

    public int getSplashImageWidth() {
        // Uses the lazily parsed splash details and returns 0 when there are none.
        return getSplash_details() != null ? getSplash_details().image_width : 0;
    }

    public int getSplashImageHeight() {
        return getSplash_details() != null ? getSplash_details().image_height : 0;
    }

    public boolean isNative_support() {
        return native_renderable;
    }


    /**
     * Changes only the in-memory flag; unlike setForceRenderAsWeb, nothing is saved.
     */
    public Entry forceRenderWithWeb() {
        native_renderable = false;
        return this;
    }

    Entry setForceRenderAsWeb() {
        // Saving asynchronously only when the flag changes avoids a database write on repeated
        // calls.
        if (!forceRenderAsWeb) {
            forceRenderAsWeb = true;
            async().save();
        }
        return this;
    }

    Entry setNativeRender() {
        // Mirror of setForceRenderAsWeb: clears the flag and saves only if it was set.
        if (forceRenderAsWeb) {
            forceRenderAsWeb = false;
            async().save();
        }
        return this;
    }
}
