/*
 * Holds one embedded slideshow, its metadata and its list of SlideImage entries, and serves as an
 * element of a KeyableList keyed by slideshow_id. The Parcel constructor reads the fields in the
 * order writeToParcel writes them, with the slide list last as a typed list built through
 * SlideImage.CREATOR. total is stored as given and is not checked against the size of the list.
 * Both URL members of Keyable throw, so code that handles any Keyable must not call them on a
 * Slideshow.
 */
package com.ralnedor.android.api.v1_1.models.embeds;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralnedor.android.api.list.Keyable;

import java.util.List;

public class Slideshow implements Parcelable, Keyable {

    private String embed_tag;
    private String slideshow_id;
    private String title;
    private String type;
    private int total;
    private List<SlideImage> slideimages;

    public static final Parcelable.Creator<Slideshow> CREATOR = new Parcelable.Creator<Slideshow>() {
        public Slideshow createFromParcel(Parcel in) {
            return new Slideshow(in);
        }

        public Slideshow[] newArray(int size) {
            return new Slideshow[size];
        }
    };

    public Slideshow() {}

    public Slideshow(Parcel p) {
        embed_tag = p.readString();
        slideshow_id = p.readString();
        title = p.readString();
        type = p.readString();
        total = p.readInt();
        // A list written as null by writeTypedList is read back as null, so getSlideimages may
        // return null.
        slideimages = p.createTypedArrayList(SlideImage.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getEmbedTag() {
        return embed_tag;
    }

    @Override
    public String getKey() {
        return slideshow_id;
    }

    public List<SlideImage> getSlideimages() {
        return slideimages;
    }

    public String getSlideshowId() {
        return slideshow_id;
    }

    public String getTitle() {
        return title;
    }

    public int getTotal() {
        return total;
    }

    public String getType() {
        return type;
    }

    @Override
    public String getUrl() {
        throw new UnsupportedOperationException("getUrl() not supported for slideshow since it does not need to get url");
    }

    @Override
    public void setUrl(String url) {
        throw new UnsupportedOperationException("setUrl() not supported for slideshow since it does not need to get url");
    }

    @Override
    public void writeToParcel(Parcel dp, int flags) {
        dp.writeString(embed_tag);
        dp.writeString(slideshow_id);
        dp.writeString(title);
        dp.writeString(type);
        dp.writeInt(total);
        dp.writeTypedList(slideimages);
    }
}
