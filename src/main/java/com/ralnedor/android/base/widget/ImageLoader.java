/*
 * Stacks a centred ProgressBar under a full-size ImageView inside a FrameLayout, with the image
 * hidden at first so only the spinner shows. Both children are built in code and made
 * non-focusable in both focus modes.
 */
package com.ralnedor.android.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ralnedor.android.utils.ResourceUtils;

@SuppressWarnings("unused")
public class ImageLoader extends FrameLayout {

    public ImageView imageView;
    public ProgressBar progressBar;
    public boolean pinchZoomEnabled = false;

    public ImageLoader(Context context) {
        // Delegates with null attributes so both constructors build the same children.
        this(context, null);
    }

    public ImageLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(getContext());
        progressBar.setFocusable(false);
        progressBar.setFocusableInTouchMode(false);
        progressBar.setLayoutParams(new FrameLayout.LayoutParams(
                MeasureSpec.makeMeasureSpec(ResourceUtils.intToDp(getContext(), 85),
                        MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(ResourceUtils.intToDp(getContext(), 85),
                        MeasureSpec.EXACTLY),
                Gravity.CENTER));

        // Added first so that the image view, added after it, draws on top of it.
        addView(progressBar);

        imageView = new ImageView(getContext());
        imageView.setFocusable(false);
        imageView.setFocusableInTouchMode(false);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // FIT_CENTER scales the whole image to fit the view while keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView);
        // INVISIBLE rather than GONE keeps the image view in the layout, so it already has its
        // size when it is shown.
        imageView.setVisibility(View.INVISIBLE);
    }

    public ImageView getImageView() {
        return imageView;
    }
}
