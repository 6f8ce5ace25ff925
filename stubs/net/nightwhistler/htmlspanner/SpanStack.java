// Stand-in for HtmlSpanner (net.nightwhistler.htmlspanner, served by no registry), written from its callers in this tree.
package net.nightwhistler.htmlspanner;

import android.text.Spannable;
import android.text.SpannableStringBuilder;

import java.util.ArrayList;
import java.util.List;

/** Spans collected while the document is walked, set on the text once it is complete. */
public class SpanStack {
    private final List<Object[]> spans = new ArrayList<>();

    public void pushSpan(Object span, int start, int end) {
        if (end > start) {
            spans.add(new Object[] {span, start, end});
        }
    }

    /**
     * Spans are applied in push order here; HtmlSpanner's SpanStack pops them, last pushed first.
     */
    void applySpans(SpannableStringBuilder builder) {
        for (Object[] span : spans) {
            builder.setSpan(span[0], (Integer) span[1], (Integer) span[2], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
