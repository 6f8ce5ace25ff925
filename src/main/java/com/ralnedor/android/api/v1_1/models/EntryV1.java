/*
 * Holds an entry's body text, extra text and video markup as parsed from JSON. getEmbedTags pulls
 * embedded markup blocks out of those three strings and joins them into one labeled text report.
 * For each source it runs four patterns in turn (embed, object, script, iframe). For each pattern
 * that finds anything, it appends a header line and then every match.
 */
package com.ralnedor.android.api.v1_1.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ralnedor.android.api.list.Keyable;
import com.ralnedor.android.api.v1_1.models.modulous.Modulous;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EntryV1 implements Keyable, Parcelable, HasModulous {

    /**
     * The reluctant .*? stops at the first closing tag. Without DOTALL, '.' does not match line
     * breaks, so a tag that spans lines is not matched. Matching is case-sensitive.
     */
    private static final Pattern EMBED_PATTERN = Pattern.compile("<embed.*?</embed>");

    private static final Pattern OBJECT_PATTERN = Pattern.compile("<object.*?</object>");

    private static final Pattern SCRIPT_PATTERN = Pattern.compile("<script.*?</script>");

    private static final Pattern IFRAME_PATTERN = Pattern.compile("<iframe.*?</iframe>");

    private String id;

    private String label;

    private String text;

    private Images images;

    @SerializedName("entry_video")
    private String entryVideo;

    @SerializedName("entry_text_more")
    private String textMore;

    public EntryV1() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public void setUrl(String url) {
    }

    @Override
    public String getKey() {
        return id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getEntryVideo() {
        return entryVideo;
    }

    public void setEntryVideo(String entryVideo) {
        this.entryVideo = entryVideo;
    }

    public String getTextMore() {
        return textMore;
    }

    public Images getImages() {
        return images;
    }

    /**
     * Sources are reported in this order. A null source adds nothing, and an empty result means no
     * tags were found.
     */
    public String getEmbedTags() {
        StringBuilder builder = new StringBuilder();
        addMatchesToBuilder(builder, "-- Entry Video --", entryVideo);
        addMatchesToBuilder(builder, "-- Text --", text);
        addMatchesToBuilder(builder, "-- Text More --", textMore);
        return builder.toString();
    }

    /**
     * The header repeats for each pattern that has matches. For example, text holding one script
     * and one iframe gives "-- Text --", the script, "-- Text --", then the iframe, each on its
     * own line.
     */
    private void addMatchesToBuilder(StringBuilder builder, String label, String text) {
        addMatchesToBuilder(builder, label, EMBED_PATTERN, text);
        addMatchesToBuilder(builder, label, OBJECT_PATTERN, text);
        addMatchesToBuilder(builder, label, SCRIPT_PATTERN, text);
        addMatchesToBuilder(builder, label, IFRAME_PATTERN, text);
    }

    private void addMatchesToBuilder(StringBuilder builder, String label, Pattern pattern, String text) {
        if (text == null) {
            return;
        }
        Matcher m = pattern.matcher(text);
        // Calling find() before the loop writes the header only when at least one match exists.
        // The do-while then appends that first match and every later one.
        if (m.find()) {
            builder.append(label)
                    .append("\n");
            do {
                String group = m.group();
                builder.append(group)
                        .append("\n");
            } while (m.find());
        }
    }

    @Override
    public Modulous getModulous() {
        return null;
    }

    @Override
    public void setModulous(Modulous modulous) {
    }

    @Override
    public String getModulousUrl() {
        return null;
    }
}
