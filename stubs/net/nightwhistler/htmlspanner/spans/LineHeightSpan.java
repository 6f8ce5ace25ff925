// Stand-in for HtmlSpanner (net.nightwhistler.htmlspanner, served by no registry), written from its callers in this tree.
package net.nightwhistler.htmlspanner.spans;

import android.graphics.Paint;

/** Gives each line of the spanned text the height it was made with, in pixels. */
public class LineHeightSpan implements android.text.style.LineHeightSpan {
    private final int height;

    public LineHeightSpan(int height) {
        this.height = height;
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int v, Paint.FontMetricsInt fm) {
        int extra = height - (fm.descent - fm.ascent);
        if (extra > 0) {
            fm.descent += extra;
            fm.bottom = Math.max(fm.bottom, fm.descent);
        }
    }
}
