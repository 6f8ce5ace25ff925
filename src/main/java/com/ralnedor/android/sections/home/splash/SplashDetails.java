/*
 * Holds splash-screen content as a serializable value: two lists of text-and-link items, plus an
 * image reference and its pixel size. The list getters never return the stored lists. Each returns
 * a filtered copy holding only items that have both text and url. equals and hashCode still
 * compare the raw stored lists.
 */
package com.ralnedor.android.sections.home.splash;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SplashDetails implements Serializable {
    List<SplashItem> top;
    List<SplashItem> bottom;
    public String image;
    public int image_width;
    public int image_height;

    /**
     * Returns null when no top list is stored. Otherwise it returns a copy without items whose
     * text or url is null or empty; for example, [a, b with no url, c] gives [a, c].
     */
    public final List<SplashItem> getTop() {
        if (top == null) {
            return top;
        }
        // Iterating a CopyOnWriteArrayList walks a snapshot, so removing from it inside the loop
        // does not throw. remove(Object) drops the first equal item, and each invalid duplicate is
        // visited and removed in its own turn.
        List<SplashItem> safeTop = new CopyOnWriteArrayList<>(top);
        for (SplashItem splashItem : safeTop) {
            if (TextUtils.isEmpty(splashItem.text) || TextUtils.isEmpty(splashItem.url)) {
                safeTop.remove(splashItem);
            }
        }
        return safeTop;
    }

    public final List<SplashItem> getBottom() {
        if (bottom == null) {
            return bottom;
        }
        List<SplashItem> safeBottom = new CopyOnWriteArrayList<>(bottom);
        // Filters the same way as getTop, but iterates a second copy while removing from the
        // first.
        for (SplashItem splashItem : new CopyOnWriteArrayList<>(safeBottom)) {
            if (TextUtils.isEmpty(splashItem.text) || TextUtils.isEmpty(splashItem.url)) {
                safeBottom.remove(splashItem);
            }
        }
        return safeBottom;
    }

    @Override
    public boolean equals(Object o) {if (this == o) return true;
        if (!(o instanceof SplashDetails)) return false;

        SplashDetails that = (SplashDetails) o;

        if (image_width != that.image_width) return false;
        if (image_height != that.image_height) return false;
        // Compares the unfiltered stored lists, so two instances whose getters return the same
        // items can still be unequal.
        if (top != null ? !top.equals(that.top) : that.top != null) return false;
        if (bottom != null ? !bottom.equals(that.bottom) : that.bottom != null) return false;
        return image != null ? image.equals(that.image) : that.image == null;

    }

    @Override
    public int hashCode() {
        int result = top != null ? top.hashCode() : 0;
        result = 31 * result + (bottom != null ? bottom.hashCode() : 0);
        result = 31 * result + (image != null ? image.hashCode() : 0);
        result = 31 * result + image_width;
        result = 31 * result + image_height;
        return result;
    }
}
