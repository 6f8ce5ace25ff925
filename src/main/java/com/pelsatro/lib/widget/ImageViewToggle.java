/*
 * Image view that switches among three drawables named in XML: the standard android:src plus
 * custom src2 and src3 attributes. Each setImage method loads one stored id.
 */
package com.pelsatro.lib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pelsatro.lib.R;

public class ImageViewToggle extends ImageView {

    private int mSource1 = 0;
    private int mSource2 = 0;
    private int mSource3 = 0;

    /**
     * Without attributes, all three ids stay 0.
     */
    public ImageViewToggle(Context context) {
        super(context);
    }

    public ImageViewToggle(Context context, AttributeSet attrs) {
        super(context, attrs);

        String namespace = "http://schemas.android.com/apk/res/android";

        // A missing android:src yields -1, while a missing src2 or src3 yields 0.
        mSource1 = attrs.getAttributeResourceValue(namespace, "src", -1);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.com_pelsatro_lib_widget_ImageViewToggle);
        mSource2= a.getResourceId(R.styleable.com_pelsatro_lib_widget_ImageViewToggle_src2, 0);
        mSource3 = a.getResourceId(R.styleable.com_pelsatro_lib_widget_ImageViewToggle_src3, 0);

        a.recycle();
    }

    public final void setImage1() {
        setImageResource(mSource1);
    }

    public final void setImage2() {
        setImageResource(mSource2);
    }

    public final void setImage3() {
        setImageResource(mSource3);
    }
}
