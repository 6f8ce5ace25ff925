/*
 * Loads one Typeface per FontType constant from the app assets at construction, then serves them
 * for TextViews and for text measurement. The typefaces array is indexed by each constant's
 * ordinal, so the enum order and the array stay aligned. A font that fails to load leaves a null
 * slot, and the getters return that null as is.
 */
package com.ralnedor.android.api.util;

import android.app.Application;
import android.content.res.AssetManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.TextView;

import com.ralnedor.android.api.common.ContextCommon;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class CustomFont {
    private static final HPLog log = new HPLog(CustomFont.class);

    private final ContextCommon contextCommon;
    private final Typeface[] typefaces;

    @Inject public CustomFont(Application context, ContextCommon contextCommon) {
        this.contextCommon = contextCommon;
        FontType[] values = FontType.values();
        this.typefaces = new Typeface[values.length];

        AssetManager assets = context.getAssets();

        for (int i=0; i<values.length; i++) {
            FontType type = values[i];
            try {
                // Each asset path is fonts/ plus the constant's name plus .OTF, e.g.
                // fonts/BENTONSANS_BOLD.OTF, so a new constant needs a file with exactly that
                // name.
                this.typefaces[i] = Typeface.createFromAsset(assets, "fonts/"+type.toString()+".OTF");
                log.d("Loaded Font " + type);
            } catch (Exception e) {
                log.w("failed to load Font " + type);
            }
        }
    }

    public float measureText(String text, FontType fontType, float dpSize) {
        Typeface typeface = typefaces[fontType.ordinal()];
        return measureText(text, typeface, dpSize);
    }

    public float measureText(String text, Typeface typeface, float dpSize) {
        Paint paint = new Paint();
        paint.setTypeface(typeface);
        // The size arrives in dp and is passed through contextCommon.dp before it becomes the
        // paint's text size.
        paint.setTextSize(contextCommon.dp(dpSize));
        return paint.measureText(text);
    }

    public void setFont(TextView textView, FontType fontType) {
        try {
            Typeface typeface = typefaces[fontType.ordinal()];
            textView.setTypeface(typeface);
        } catch (Exception e) {
            log.w("Font " + fontType + " doesn't exist");
            log.e(e);
        }
    }

    public Typeface getTypeFace(FontType fontType) {
        return typefaces[fontType.ordinal()];
    }

    public enum FontType {
        BENTONSANS_CONDENSED_REGULAR,
        BENTONSANS_BOLDCONDENSED,
        BENTONSANS_MEDIUM,
        BENTONSANS_MEDIUMCONDENSED,
        BENTONSANS_BOLD,
        BENTONSANS_REGULAR,
        IBIS_EXTRALIGHT,
    }
}
