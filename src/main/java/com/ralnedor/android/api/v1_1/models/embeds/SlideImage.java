/*
 * Holds one slide of an embedded slideshow, parsed from JSON, and passes it between Android
 * components as a Parcelable. The Parcel constructor and writeToParcel move the same twenty-one
 * strings in the same order. Any field that is added or moved must change in both, or every later
 * field is read into the wrong slot. The image fields are fixed once built, while the tweet and
 * video fields have setters. The tweet getters fall back to image fields when their own value is
 * null, so a plain image slide can still be shown through the tweet accessors.
 */
package com.ralnedor.android.api.v1_1.models.embeds;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SlideImage implements Parcelable {

    private final String slide_id;
    private final String slideimage_id;
    private final String type;
    private final String title;
    private final String title_link;
    private final String width;
    private final String height;
    private final String credits;
    private final String created;
    private final String image_num;
    private final String caption;
    private final String rating;
    private final String votes;
    private final String slideimage_url;
    /**
     * The JSON key thumb_url fills thumbUrl; the other fields rely on their names matching the
     * JSON keys exactly as written.
     */
    @SerializedName(value = "thumb_url")
    private final String thumbUrl;

    // tweet
    private String user_background;
    private String user_headshot;
    private String user_name;
    private String user_screenname;
    private String tweet_text;

    private String video;

    public static final Parcelable.Creator<SlideImage> CREATOR = new Parcelable.Creator<SlideImage>() {
        public SlideImage createFromParcel(Parcel in) {
            return new SlideImage(in);
        }

        public SlideImage[] newArray(int size) {
            return new SlideImage[size];
        }
    };

    /**
     * Reads the fields in exactly the order writeToParcel wrote them: fifteen image fields ending
     * with thumbUrl, then five tweet fields, then video. A string written as null comes back as
     * null.
     */
    public SlideImage(Parcel in) {
        slide_id = in.readString();
        slideimage_id = in.readString();
        type = in.readString();
        title = in.readString();
        title_link = in.readString();
        width = in.readString();
        height = in.readString();
        credits = in.readString();
        created = in.readString();
        image_num = in.readString();
        caption = in.readString();
        rating = in.readString();
        votes = in.readString();
        slideimage_url = in.readString();
        thumbUrl = in.readString();

        user_background = in.readString();
        user_headshot = in.readString();
        user_name = in.readString();
        user_screenname = in.readString();
        tweet_text = in.readString();

        video = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(slide_id);
        dest.writeString(slideimage_id);
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(title_link);
        dest.writeString(width);
        dest.writeString(height);
        dest.writeString(credits);
        dest.writeString(created);
        dest.writeString(image_num);
        dest.writeString(caption);
        dest.writeString(rating);
        dest.writeString(votes);
        dest.writeString(slideimage_url);
        dest.writeString(thumbUrl);

        dest.writeString(user_background);
        dest.writeString(user_headshot);
        dest.writeString(user_name);
        dest.writeString(user_screenname);
        dest.writeString(tweet_text);

        dest.writeString(video);
    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    @Override public int describeContents() {
        return 0;
    }

    public String getCaption() {
        return caption;
    }

    public String getCreated() {
        return created;
    }

    public String getCredits() {
        return credits;
    }

    public String getHeight() {
        return height;
    }

    public String getImageNum() {
        return image_num;
    }

    public String getRating() {
        return rating;
    }

    public String getSlideId() {
        return slide_id;
    }

    public String getSlideimageId() {
        return slideimage_id;
    }

    public String getSlideimageUrl() {
        return slideimage_url;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleLink() {
        return title_link;
    }

    /**
     * Falls back to caption when no tweet text was set; an image slide with caption "Sunset" and
     * no tweet_text returns "Sunset".
     */
    public String getTweetText() {
        return tweet_text == null ? caption : tweet_text;
    }

    public void setTweetText(String tweetText) {
        tweet_text = tweetText;
    }

    public String getType() {
        return type;
    }

    public String getUserBackground() {
        return user_background;
    }

    public void setUserBackground(String userBackground) {
        user_background = userBackground;
    }

    /**
     * Uses the slide image URL as the headshot when none was set.
     */
    public String getUserHeadshot() {
        return user_headshot == null ? slideimage_url : user_headshot;
    }

    public void setUserHeadshot(String userHeadshot) {
        user_headshot = userHeadshot;
    }

    /**
     * Both the name and the screen name fall back to title, so a slide without tweet data shows
     * its title in both places.
     */
    public String getUserName() {
        return user_name == null ? title : user_name;
    }

    public void setUserName(String userName) {
        user_name = userName;
    }

    public String getUserScreenname() {
        return user_screenname == null ? title : user_screenname;
    }

    public void setUserScreenname(String userScreenname) {
        user_screenname = userScreenname;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVotes() {
        return votes;
    }

    public String getWidth() {
        return width;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    /**
     * Returns null when type is null or matches no SlideType name, so callers must handle a null
     * result; "gif" gives TYPE_ANIMATED_GIF.
     */
    public SlideType getSlideType() {
        return SlideType.getSlideType(type);
    }
}
