/*
 * Card model for one widget item, filled by Gson, whose getters fill gaps: when headlines is
 * missing or empty an empty Headline is created, so the label and URL fall back to the entry's own
 * fields, and a missing image becomes an Image with an empty wide entity.
 */
package com.ralnedor.android.widget;

import android.text.TextUtils;

import java.io.Serializable;

public class Entry {
    String id;
    String section_name;
    Headline[] headlines;
    String label;
    String url;
    Image image;

    public static class Headline implements Serializable {
        String text;
        String url;
    }

    public Headline getHeadline() {
        if(headlines == null || headlines.length == 0) {
            headlines = new Headline[1];
            headlines[0] = new Headline();
        }

        return headlines[0];
    }

    public String getSectionName() {
        return section_name;
    }

    public String getLabel() {
        // Prefers the first headline's text: a null or empty text returns label, while text Rain
        // returns Rain.
        return TextUtils.isEmpty(getHeadline().text)? label : getHeadline().text;
    }

    public String getEntryUrl() {
        return TextUtils.isEmpty(getHeadline().url)? url : getHeadline().url;
    }

    public Image getImage() {
        if(image == null) {
            image = new Image();
            image.wide = new Image.Entity();
        }
        return image;
    }

    public String getId() {
        return id;
    }

    public static class Image implements Serializable {
        public static class Entity implements Serializable {
            String url;
        }
        Entity wide;

    }
}
