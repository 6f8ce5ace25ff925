// Stand-in for HtmlSpanner (net.nightwhistler.htmlspanner, served by no registry), written from its callers in this tree.
package net.nightwhistler.htmlspanner;

import android.text.SpannableStringBuilder;

import org.htmlcleaner.TagNode;

/** Styles the text [start, end) that a tag's content produced, by pushing spans on the stack. */
public abstract class TagNodeHandler {
    /**
     * The only hook here; HtmlSpanner's TagNodeHandler also has beforeChildren and rendersContent.
     */
    public abstract void handleTagNode(TagNode node, SpannableStringBuilder builder, int start, int end, SpanStack spanStack);
}
