// Stand-in for HtmlSpanner (net.nightwhistler.htmlspanner, served by no registry), written from its callers in this tree.
// Turns HTML into styled text: HtmlCleaner parses it; text is appended in document order, block tags end a
// line, <br> breaks one; b/strong and i/em (with the resolver's italic face) style their text, a style
// attribute's color colours it when useColoursFromStyle is on; a registered handler styles its tag instead.
// The resolver's default font is set over the whole text. Head, style and script content is left out.
package net.nightwhistler.htmlspanner;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;

import org.htmlcleaner.ContentNode;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlSpanner {
    private static final List<String> BLOCKS = Arrays.asList("p", "div", "h1", "h2", "h3", "h4", "h5", "h6", "li", "blockquote", "ul", "ol");
    private static final List<String> SKIPPED = Arrays.asList("head", "style", "script");
    private static final Pattern COLOR = Pattern.compile("(?:^|;)\\s*color\\s*:\\s*([^;]+)");

    private final Map<String, TagNodeHandler> handlers = new HashMap<>();
    /**
     * Null unless a caller sets it, so fromHtml then adds no font span; HtmlSpanner's own
     * constructor starts with a SystemFontResolver.
     */
    public FontResolver fontResolver;
    /**
     * Public fields here, where HtmlSpanner offers setters such as setUseColoursFromStyle and
     * setStripExtraWhiteSpace.
     */
    public boolean useColoursFromStyle;
    public boolean stripExtraWhiteSpace;

    public void registerHandler(String tagName, TagNodeHandler handler) {
        handlers.put(tagName, handler);
    }

    public Spannable fromHtml(String html) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpanStack spanStack = new SpanStack();
        handle(new HtmlCleaner().clean(html), builder, spanStack);
        while (builder.length() > 0 && builder.charAt(builder.length() - 1) == '\n') {
            builder.delete(builder.length() - 1, builder.length());
        }
        if (fontResolver != null && fontResolver.getDefaultFont().getDefaultTypeface() != null) {
            spanStack.pushSpan(new TypefaceSpan(fontResolver.getDefaultFont().getDefaultTypeface()), 0, builder.length());
        }
        spanStack.applySpans(builder);
        return builder;
    }

    private void handle(Object node, SpannableStringBuilder builder, SpanStack spanStack) {
        if (node instanceof ContentNode) {
            String text = org.jsoup.parser.Parser.unescapeEntities(((ContentNode) node).getContent().toString(), false);
            if (stripExtraWhiteSpace) {
                text = text.replaceAll("\\s+", " ");
                boolean lineStart = builder.length() == 0 || builder.charAt(builder.length() - 1) == '\n'
                        || builder.charAt(builder.length() - 1) == ' ';
                text = lineStart ? text.replaceFirst("^ ", "") : text;
            }
            builder.append(text);
            return;
        }
        if (!(node instanceof TagNode)) {
            return;
        }
        TagNode tag = (TagNode) node;
        String name = tag.getName();
        if (SKIPPED.contains(name)) {
            return;
        }
        int start = builder.length();
        for (Object child : tag.getChildren()) {
            handle(child, builder, spanStack);
        }
        int end = builder.length();
        // Without a registered handler, only b, strong, i, em and br are treated here;
        // HtmlSpanner's built-in handlers also turn a into links, li into bullets or numbers and
        // img into images, which this stub leaves as plain text or drops.
        TagNodeHandler handler = handlers.get(name);
        if (handler != null) {
            handler.handleTagNode(tag, builder, start, end, spanStack);
        } else if ("b".equals(name) || "strong".equals(name)) {
            spanStack.pushSpan(new StyleSpan(Typeface.BOLD), start, end);
        } else if ("i".equals(name) || "em".equals(name)) {
            Typeface italic = fontResolver == null ? null : fontResolver.getDefaultFont().italicTypeface;
            spanStack.pushSpan(italic != null ? new TypefaceSpan(italic) : new StyleSpan(Typeface.ITALIC), start, end);
        } else if ("br".equals(name)) {
            builder.append('\n');
        }
        if (useColoursFromStyle && tag.getAttributeByName("style") != null) {
            Matcher color = COLOR.matcher(tag.getAttributeByName("style"));
            if (color.find()) {
                try {
                    spanStack.pushSpan(new ForegroundColorSpan(Color.parseColor(color.group(1).trim())), start, end);
                } catch (IllegalArgumentException ignored) {
                    // a colour Android does not name is left out
                }
            }
        }
        if (BLOCKS.contains(name) && builder.length() > 0 && builder.charAt(builder.length() - 1) != '\n') {
            builder.append('\n');
        }
    }
}
