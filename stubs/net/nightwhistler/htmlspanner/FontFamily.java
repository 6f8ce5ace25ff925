// Stand-in for HtmlSpanner (net.nightwhistler.htmlspanner, served by no registry), written from its callers in this tree.
package net.nightwhistler.htmlspanner;

import android.graphics.Typeface;

public class FontFamily {
    private final Typeface defaultTypeface;
    public Typeface italicTypeface;

    /**
     * The name is ignored here; HtmlSpanner's FontFamily keeps it for getName.
     */
    public FontFamily(String name, Typeface defaultTypeface) {
        this.defaultTypeface = defaultTypeface;
    }

    public Typeface getDefaultTypeface() {
        return defaultTypeface;
    }
}
