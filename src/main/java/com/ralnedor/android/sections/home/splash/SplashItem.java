/*
 * Describes one splash text entry: its text, link url, color string and a linkout flag,
 * serializable along with the SplashDetails lists that hold it.
 */
package com.ralnedor.android.sections.home.splash;

import java.io.Serializable;

public final class SplashItem implements Serializable {
    String text;
    public String url;
    String color;
    public boolean linkout;

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SplashItem)) return false;

        SplashItem that = (SplashItem) o;

        if (linkout != that.linkout) return false;
        if (url != null ? !url.equals(that.url) : that.url != null) return false;
        if (text != null ? !text.equals(that.text) : that.text != null) return false;
        return color != null ? color.equals(that.color) : that.color == null;

    }

    @Override
    public final int hashCode() {
        int result = url != null ? url.hashCode() : 0;
        result = 31 * result + (text != null ? text.hashCode() : 0);
        result = 31 * result + (color != null ? color.hashCode() : 0);
        result = 31 * result + (linkout ? 1 : 0);
        return result;
    }
}
