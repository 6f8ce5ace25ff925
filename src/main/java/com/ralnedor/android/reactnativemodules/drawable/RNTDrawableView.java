/*
 * Shows a bundled drawable found by its resource name, and replaces the previous image each time
 * the name is set.
 */
package com.ralnedor.android.reactnativemodules.drawable;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.react.uimanager.ThemedReactContext;

class RNTDrawableView extends LinearLayout {

    private ThemedReactContext mContext;
    private String mName;

    public RNTDrawableView(ThemedReactContext context) {
        super(context);
        mContext = context;
    }

    public void setName(String name) {

        mName = name;
        // getIdentifier returns 0 when the app's package has no drawable with this name.
        int drawableResId = mContext.getResources().getIdentifier(name,
                "drawable", mContext.getPackageName());

        ImageView imageview = new ImageView(mContext);
        imageview.setImageResource(drawableResId);
        imageview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        removeAllViews();
        addView(imageview);
    }

}
