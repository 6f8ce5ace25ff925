/*
 * Holds an entry's image URLs under the JSON keys named in @SerializedName. The copy constructor
 * and Parcelable support move all five fields. Equality and hashing cover only four of them and
 * leave out the author image. getImageSquare falls back to the wide image. The two
 * isEntryImageDifferent checks compare a preview image against the one embedded in the entry HTML.
 */
package com.ralnedor.android.api.v1_1.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Images implements Parcelable {
    /**
     * The JSON key "image" maps to the wide image, which is also the fallback for getImageSquare.
     */
    @SerializedName("image")
    private String imageWide;

    /**
     * The image shown inside the entry HTML; both difference checks compare preview images against
     * it.
     */
    @SerializedName("image_html")
    private String imageWideInEntryHtml;

    @SerializedName("image_small")
    private String imageSmall;

    @SerializedName("image_square")
    private String imageSquare;

    /**
     * Not part of equals or hashCode.
     */
    @SerializedName("author_image")
    private String imageAuthor;

    public Images() {
    }

    /**
     * Copies every field, including the author image; the argument must be non-null.
     */
    public Images(Images images) {
        this.imageWide = images.imageWide;
        this.imageWideInEntryHtml = images.imageWideInEntryHtml;
        this.imageSmall = images.imageSmall;
        this.imageSquare = images.imageSquare;
        this.imageAuthor = images.imageAuthor;
    }

    /**
     * Read order matches writeToParcel: wide, HTML, small, square, author.
     */
    public Images(Parcel parcel) {
        imageWide = parcel.readString();
        imageWideInEntryHtml = parcel.readString();
        imageSmall = parcel.readString();
        imageSquare = parcel.readString();
        imageAuthor = parcel.readString();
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
        Images other = (Images) obj;
        if (imageSmall == null) {
            if (other.imageSmall != null) {
                return false;
            }
        } else if (!imageSmall.equals(other.imageSmall)) {
            return false;
        }
        if (imageSquare == null) {
            if (other.imageSquare != null) {
                return false;
            }
        } else if (!imageSquare.equals(other.imageSquare)) {
            return false;
        }
        if (imageWide == null) {
            if (other.imageWide != null) {
                return false;
            }
        } else if (!imageWide.equals(other.imageWide)) {
            return false;
        }
        if (imageWideInEntryHtml == null) {
            if (other.imageWideInEntryHtml != null) {
                return false;
            }
        } else if (!imageWideInEntryHtml.equals(other.imageWideInEntryHtml)) {
            return false;
        }
        return true;
    }

    public String getImageAuthor() {
        return this.imageAuthor;
    }

    public void setImageAuthor(String imageAuthor) {
        this.imageAuthor = imageAuthor;
    }

    public String getImageSmall() {
        return this.imageSmall;
    }

    public void setImageSmall(String images) {
        this.imageSmall = images;
    }

    /**
     * Returns the wide image when no square image is set, so the result is null only if both are
     * null.
     */
    public String getImageSquare() {
        return imageSquare == null ? imageWide : imageSquare;
    }

    public void setImageSquare(String imageSquare) {
        this.imageSquare = imageSquare;
    }

    public String getImageWide() {
        return imageWide;
    }

    public void setImageWide(String imageWide) {
        this.imageWide = imageWide;
    }

    public String getImageWideInEntryHtml() {
        return imageWideInEntryHtml;
    }

    public void setImageWideInEntryHtml(String imageWideInEntryHtml) {
        this.imageWideInEntryHtml = imageWideInEntryHtml;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((imageSmall == null) ? 0 : imageSmall.hashCode());
        result = prime * result + ((imageSquare == null) ? 0 : imageSquare.hashCode());
        result = prime * result + ((imageWide == null) ? 0 : imageWide.hashCode());
        result = prime * result + ((imageWideInEntryHtml == null) ? 0 : imageWideInEntryHtml.hashCode());
        return result;
    }

    /**
     * Reads the raw square field, not getImageSquare, so a missing square image gives false even
     * when the wide image differs. Example: square "a" with HTML "b" gives true; square null gives
     * false.
     */
    public boolean isEntryImageDifferentThanPreviewImageSquare() {
        return imageSquare != null && !imageSquare.equals(imageWideInEntryHtml);
    }

    /**
     * Compares the wide preview image with the image used in the entry html.
     *
     * @return true if a wide preview image is set and it differs from the image in the entry html.
     */
    public boolean isEntryImageDifferentThanPreviewImageWide() {
        return imageWide != null && !imageWide.equals(imageWideInEntryHtml);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Write order must match Images(Parcel).
        parcel.writeString(imageWide);
        parcel.writeString(imageWideInEntryHtml);
        parcel.writeString(imageSmall);
        parcel.writeString(imageSquare);
        parcel.writeString(imageAuthor);
    }

    public static final Parcelable.Creator<Images> CREATOR = new Parcelable.Creator<Images>() {
        @Override
        public Images createFromParcel(final Parcel source) {
            return new Images(source);
        }

        @Override
        public Images[] newArray(final int size) {
            return new Images[size];
        }
    };
}
