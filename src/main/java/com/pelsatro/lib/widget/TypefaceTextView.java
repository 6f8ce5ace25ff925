/*
 * Text view that sets its typeface from a font file under the assets folder fonts/, named by the
 * font XML attribute or passed to setFont. Loaded typefaces go into a static map keyed by font
 * name, shared by all instances, so each name is read from assets once and then reused. In edit
 * mode no font is loaded. onDraw draws the text only while onDrawCallback is null.
 */
package com.pelsatro.lib.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelsatro.lib.R;

import java.util.HashMap;

public class TypefaceTextView extends TextView {

    /**
     * Declares no methods.
     */
    public static interface OnDrawCallback {
    }

    Paint paint = new Paint();
    private OnDrawCallback onDrawCallback = null;
    /**
     * Entries are never removed, so each loaded typeface stays cached for the life of the class.
     */
    private static HashMap<String, Typeface> fonts = new HashMap<String, Typeface>();

    /**
     * This constructor skips init, so no font attribute is read and the paint field keeps its own
     * new Paint.
     */
    public TypefaceTextView(Context context) {
        super(context);
    }
    public TypefaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    public TypefaceTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TypefaceTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A non-null callback suppresses all text drawing.
        if (null == onDrawCallback) {
            super.onDraw(canvas);
        }
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.com_pelsatro_lib_widget_TypefaceTextView);

        // Skipping this in edit mode leaves the preview with the default typeface.
        if (!isInEditMode()) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.com_pelsatro_lib_widget_TypefaceTextView);
            String font = ta.getString(R.styleable.com_pelsatro_lib_widget_TypefaceTextView_font);

            if (font != null) {
                setFont(context, font);
            }
            ta.recycle();
        }

        // The field is replaced with the TextView's own paint, so later changes to it affect the
        // drawn text.
        paint = getPaint();
        paint.setColor(getCurrentTextColor());

        a.recycle();
    }

    public void setFont(String font) {
        // The public overload does nothing in edit mode.
        if (!isInEditMode()) {
            setFont(getContext(), font);
        }
    }

    private void setFont(Context context, String font) {
        try {
            // Example: the first call with "title.ttf" loads fonts/title.ttf and caches it, and
            // later calls reuse that Typeface.
            Typeface f = fonts.get(font);
            if (null == f) {
                f = Typeface.createFromAsset(context.getAssets(), "fonts/" + font);
                fonts.put(font, f);
            }
            if (null != f) {
                setTypeface(f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
