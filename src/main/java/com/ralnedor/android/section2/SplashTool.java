/*
 * Lays out splash text over up to five TextViews and chooses one font size that makes the lines
 * fill the screen width. setSplashText strips the HTML from the text, then either keeps the whole
 * text as one line for languages without spaces or breaks it into lines greedily by measured word
 * widths. The results are kept in the shared splashLines list, which is cleared on each call, and
 * then applied to the labels. The final size is capped at a maximum that depends on the display's
 * font scale.
 */
package com.ralnedor.android.section2;

import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.google.inject.Singleton;
import com.ralnedor.android.api.common.ContextCommon;
import com.ralnedor.android.api.util.CustomFont;
import com.ralnedor.android.api.util.HPLog;

import java.util.ArrayList;

import javax.inject.Inject;

@Singleton
public class SplashTool {

    private static final HPLog log = new HPLog(SplashTool.class);
    
    private final ContextCommon contextCommon;
    private final CustomFont customFont;
    float maxFontSize;

    ArrayList<SplashLine> splashLines;

    class SplashLine {
        public String word;
        public float fontSize;

        SplashLine(String word, float fontSize) {
            this.word = word;
            this.fontSize = fontSize;
        }
    }

    @Inject
    public SplashTool(ContextCommon contextCommon, CustomFont customFont) {
        this.contextCommon = contextCommon;
        this.customFont = customFont;
        splashLines = new ArrayList<>();
    }

    public void setSplashText(TextView[] labels, String text, boolean isNoSpacingLanguage) {
        // For example, with a fontScale of 1.0 on a display that is not small MDPI, the scale is
        // 1.6, giving a maximum of 112 and an ideal size of 52.8.
        float dpScaleForSplash = 1.6f * contextCommon.fontScale * (contextCommon.isSmallMDPIDisplay ? 0.70f : 1.0f);
        this.maxFontSize = 70.0f * dpScaleForSplash;
        String strippedText = Html.fromHtml(text).toString();
        int screenWidth = contextCommon.getDisplayDimension().x;
        float idealFontSize = 33.0f * dpScaleForSplash;
        int maxLineCount = 5;
        float finalFontSize;
        splashLines.clear();
        final int idealMaxLines = 3;
        if (isNoSpacingLanguage)
            finalFontSize = setLinesForNoSpacingLanguage(strippedText, screenWidth, idealFontSize, maxLineCount, idealMaxLines);
        else
            finalFontSize = setLines(strippedText, screenWidth, idealFontSize, maxLineCount, idealMaxLines);
        // labels must have at least maxLineCount (five) entries, because every slot is made either
        // visible or gone.
        for (int i = 0; i < splashLines.size(); i++) {
            labels[i].setVisibility(View.VISIBLE);
        }
        for (int i = splashLines.size(); i < maxLineCount; i++) {
            labels[i].setVisibility(View.GONE);
        }

        // All lines share the smallest fitting size, capped at maxFontSize, which replaces the
        // per-line sizes that setLine stored.
        if (finalFontSize > this.maxFontSize) {
            finalFontSize = this.maxFontSize;
        }
        for (SplashLine line : splashLines)
            line.fontSize = finalFontSize;
        // The negative top and bottom padding, a tenth of the font size in dp, tightens the space
        // between lines for the embedded font.
        int extraPadingForEmbeddedFont = contextCommon.dp(finalFontSize / 10.0f);
        for (int i = 0; i < splashLines.size(); i++) {
            labels[i].setText(splashLines.get(i).word);
            labels[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, splashLines.get(i).fontSize * 0.9f);
            customFont.setFont(labels[i], CustomFont.FontType.BENTONSANS_BOLDCONDENSED);
            labels[i].setPadding(0, -extraPadingForEmbeddedFont, 0, -extraPadingForEmbeddedFont);
            labels[i].setMaxLines(isNoSpacingLanguage ? 5 : 1);
        }
    }

    private float setLinesForNoSpacingLanguage(String word, int screenWidth, float idealFontSize, int maxLineCount, int idealMaxLines) {
        float width = customFont.measureText(word, Typeface.DEFAULT, (int) idealFontSize);
        // wr compares three screen widths with the text's width at the ideal size. For example,
        // with a 1080 px screen and 4000 px of text, wr is 0.81 and the ideal size is scaled down
        // by that factor.
        float wr = (float) screenWidth * idealMaxLines / width;
        float fontSize;
        if (wr < 1.0f) {
            fontSize = idealFontSize * wr;
        } else {
            fontSize = idealFontSize;
        }
        splashLines.add(new SplashLine(word, fontSize));

        return fontSize;
    }

    private float setLines(String strippedText, int screenWidth, float idealFontSize, int maxLineCount, int idealMaxLines) {
        String words[] = strippedText.split("\\s+");
        int wordCount = words.length;
        float wordWidths[] = new float[words.length];
        final float spaceWidth = customFont.measureText(" ", CustomFont.FontType.BENTONSANS_BOLDCONDENSED, (int) idealFontSize);
        float sWordWidth = customFont.measureText(strippedText, CustomFont.FontType.BENTONSANS_BOLDCONDENSED, (int) idealFontSize);
        // The starting size shrinks just enough for the whole text, spaces included, to fit within
        // idealMaxLines screen widths.
        float wr = (float) screenWidth * idealMaxLines / sWordWidth;
        float fontSize;
        if (wr < 1.0f) {
            fontSize = idealFontSize * wr;
        } else {
            fontSize = idealFontSize;
        }
        // Get the word sizes, determine max size
        float maxWordWidth = 0;
        for (int wordIndex = 0; wordIndex < words.length; wordIndex++) {
            final String word = words[wordIndex];
            float wordWidth = customFont.measureText(word, CustomFont.FontType.BENTONSANS_BOLDCONDENSED, (int) fontSize);
            wordWidths[wordIndex] = wordWidth;
            if (wordWidth > maxWordWidth)
                maxWordWidth = wordWidth;
        }

        // scale down if any words would be too long
        if (maxWordWidth > screenWidth) {
            // For example, a longest word of 1350 px on a 1080 px screen gives a scale of 1.25, so
            // every word width and the font size are divided by 1.25 and that word fits exactly.
            float scale = maxWordWidth / screenWidth;
            for (int wordIndex = 0; wordIndex < wordWidths.length; wordIndex++)
                wordWidths[wordIndex] /= scale;
            fontSize /= scale;
        }

        float lineWidth = 0;
        int lineCount = 0;
        int beginWord = 0;
        // A large starting value, so the first line's fitting size always replaces it.
        float finalFontSize = 10000;
        for (int wordIndex = 0; wordIndex < wordCount; wordIndex++) {
            lineWidth += wordWidths[wordIndex];

            // The spaces counted are the gaps between the words already on the line, measured at
            // the ideal size.
            if (lineWidth + (wordIndex - beginWord) * spaceWidth > screenWidth) {
                // move the word to the next line if more than half of it overflows
                if ((lineWidth - screenWidth) > (wordWidths[wordIndex] / 2f)) {
                    // Stepping back one word puts it at the start of the next line, because
                    // beginWord becomes the current index and the loop's increment moves back onto
                    // it. The clamp keeps at least one word on every line.
                    wordIndex--;
                    if (wordIndex < beginWord)
                        wordIndex = beginWord;
                }
                finalFontSize = setLine(words, beginWord, wordIndex, wordWidths, spaceWidth, fontSize, screenWidth, finalFontSize);
                lineCount++;
                lineWidth = 0;
                beginWord = wordIndex+1;
                // Line building stops after maxLineCount lines, and lineWidth has already been
                // reset, so no trailing line is added below.
                if (lineCount >= maxLineCount)
                    break;
            }
        }

        // Any words left over after the last break become the final line.
        if (lineWidth != 0) {
            finalFontSize = setLine(words, beginWord, wordCount-1, wordWidths, spaceWidth, fontSize, screenWidth, finalFontSize);
        } else {
            lineCount--;
        }
        return finalFontSize;
    }

    private float setLine(String[] words, int beginWord, int endWord, float[] wordWidths, float spaceWidth, float fontSize, float screenWidth, float finalFontSize) {
        String line = "";
        float lw = wordWidths[endWord];
        for (int i = beginWord; i < endWord; i++) {
            line += words[i] + " ";
            lw += wordWidths[i] + spaceWidth;
        }
        line += words[endWord];
        float crf = fontSize * screenWidth / lw;
        splashLines.add(new SplashLine(line, crf * 0.9f));
        // The running minimum means the widest line decides the size that all lines share.
        if (crf < finalFontSize)
            finalFontSize = crf;
        return finalFontSize;
    }


}
