/*
 * Data model for one entry of the experience title list, read by Gson from a JSON object. It
 * carries the title, subtitle, description, thumbnail URL, tag, categories, owner name and id, and
 * status, count and time fields. Most values are kept as the strings sent, including views and the
 * flag fields, while isPublic is a real boolean. Entries can also be built in code with a short
 * constructor and copied with a shallow clone.
 */
package com.pelsatro.lib.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VrExperienceTitleListElement implements Cloneable {
    @Expose
    @SerializedName("thumbnailImageUrl")
    private String thumbnailImageUrl;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("uuid")
    private String uuid;

    @Expose
    @SerializedName("subTitle")
    private String subTitle;

    @Expose
    @SerializedName("tag")
    private String tag;

    @Expose
    @SerializedName("timeModified")
    private String timeModified;

    @Expose
    @SerializedName("views")
    private String views;

    /**
     * Gson fills this list from the "categories" array; no default list is created, so it is null
     * when the key is absent.
     */
    @Expose
    @SerializedName("categories")
    private List<TitleListCategory> categories;

    @Expose
    @SerializedName("isPublished")
    private String isPublished;

    @Expose
    @SerializedName("user_fullname")
    private String user_fullname;

    @Expose
    @SerializedName("timeCreated")
    private String timeCreated;

    @Expose
    @SerializedName("isActive")
    private String isActive;

    @Expose
    @SerializedName("user_uuid")
    private String user_uuid;

    @Expose
    @SerializedName("isAdsChecked")
    private String isAdsChecked;

    /**
     * Unlike the string flags beside it, this is a primitive boolean, so an absent key leaves it
     * false.
     */
    @Expose
    @SerializedName("isPublic")
    private boolean isPublic;

    @Expose
    @SerializedName("description")
    private String description;

    /**
     * Gson uses this no-arg constructor, leaving every field null except isPublic, which starts
     * false.
     */
    public VrExperienceTitleListElement() {
    }

    /**
     * Builds a minimal entry with only uuid, title and views set. Views is stored as text, so 42
     * becomes "42", and the other fields stay null.
     */
    public VrExperienceTitleListElement(String uuid, String title, int views) {
        this.uuid = uuid;
        this.title = title;
        this.views = String.valueOf(views);
    }

    /**
     * Makes a shallow copy through Object.clone, which does not throw here because the class
     * implements Cloneable. The strings are immutable, but the clone shares the same categories
     * list, so changes to that list show in both.
     */
    @Override
    public VrExperienceTitleListElement clone() {
        VrExperienceTitleListElement o = null;
        try {
            o = (VrExperienceTitleListElement) super.clone();
        } catch (CloneNotSupportedException e) {
        }

        return o;
    }

    public List<TitleListCategory> getCategories() {
        return categories;
    }

    public String getDescription() {
        return description;
    }

    public String getIsActive() {
        return isActive;
    }

    public String getIsAdsChecked() {
        return isAdsChecked;
    }

    public boolean getIsPublic() {
        return isPublic;
    }

    public String getIsPublished() {
        return isPublished;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTag() {
        return tag;
    }

    public String getThumbnailImageUrl() {
        return thumbnailImageUrl;
    }

    public String getTimeCreated() {
        return timeCreated;
    }

    public String getTimeModified() {
        return timeModified;
    }

    public String getTitle() {
        return title;
    }

    public String getUser_fullname() {
        return user_fullname;
    }

    public String getUser_uuid() {
        return user_uuid;
    }

    public String getUuid() {
        return uuid;
    }

    public String getViews() {
        return views;
    }

    public void setCategories(List<TitleListCategory> categories) {
        this.categories = categories;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public void setIsAdsChecked(String isAdsChecked) {
        this.isAdsChecked = isAdsChecked;
    }

    public void setIsPublic(boolean isPublic) {
        this.isPublic = isPublic;
    }

    public void setIsPublished(String isPublished) {
        this.isPublished = isPublished;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setThumbnailImageUrl(String thumbnailImageUrl) {
        this.thumbnailImageUrl = thumbnailImageUrl;
    }

    public void setTimeCreated(String timeCreated) {
        this.timeCreated = timeCreated;
    }

    public void setTimeModified(String timeModified) {
        this.timeModified = timeModified;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUser_uuid(String user_uuid) {
        this.user_uuid = user_uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setViews(String views) {
        this.views = views;
    }
}
