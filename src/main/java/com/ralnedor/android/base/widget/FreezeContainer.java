/*
 * Overlays an ImageView, the second child, on a HeightSensitiveWebView, the first child, so that a
 * still image can cover the web view and later fade away. Setup runs once, on the first measure:
 * it registers this container as the web view's layout listener and hides the overlay. While
 * thawing is false, each web view layout change resizes the overlay to the web view's height.
 * unfreeze fades out a shown overlay and can first snapshot the web view into a bitmap through
 * createBitmap. When the fade completes, the overlay's image is cleared and the overlay is hidden
 * again.
 */
package com.ralnedor.android.base.widget;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralnedor.android.utils.AnimationUtils;

public class FreezeContainer extends FrameLayout implements View.OnLayoutChangeListener {
    public ImageView freezeView;
    public boolean initialized = false;
    public Animator pendingUnfreeze;
    public boolean thawing = false;

    private ViewGroup.LayoutParams initialFreezeViewLayoutParams;
    private HeightSensitiveWebView webView;

    public FreezeContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Runs once, after the first super measure, when the inflated children exist. The casts
        // require the web view at index 0 and the ImageView at index 1.
        if (!initialized) {
            initialized = true;

            //hook to webview
            webView = (HeightSensitiveWebView) getChildAt(0);
            webView.addOnLayoutChangeListener(this);

            //imageview
            freezeView = (ImageView) getChildAt(1);
            freezeView.setVisibility(View.INVISIBLE);

            //layout params
            if (initialFreezeViewLayoutParams != null) {
                final ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.height = initialFreezeViewLayoutParams.height;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                setLayoutParams(layoutParams);
            }
        }
    }

    public void setInitialFreezeViewLayoutParams(ViewGroup.LayoutParams initialFreezeViewLayoutParams) {
        this.initialFreezeViewLayoutParams = initialFreezeViewLayoutParams;
    }

    public final Bitmap unfreeze(int duration, boolean recycleBitmap) {
        Bitmap bitmap = null;

        // Does nothing and returns null before setup or while the overlay is INVISIBLE.
        if (initialized && freezeView.getVisibility() != View.INVISIBLE) {
            if (recycleBitmap) {
                // The snapshot is taken before the fade animator is built, so it shows the web
                // view as it is at this moment.
                bitmap = createBitmap();
            }

            pendingUnfreeze = AnimationUtils.fadeOut(freezeView, new AnimationUtils.SafeOnAnimationCompleteListener() {
                @Override
                public final void safeAnimationComplete() {
                    freezeView.setImageBitmap(null);
                    freezeView.setVisibility(View.INVISIBLE);
                    thawing = false;
                }
            });
            // The duration is applied to the returned animator after the completion listener is
            // attached.
            pendingUnfreeze.setDuration(duration);
        }

        return bitmap;
    }

    public final Bitmap createBitmap() {
        Bitmap bitmap = null;

        // A web view with a zero measured size gives null, since a bitmap needs positive
        // dimensions.
        if ((webView.getMeasuredWidth() > 0) && (webView.getMeasuredHeight() > 0)) {
            try {
                bitmap = Bitmap.createBitmap(webView.getMeasuredWidth(), webView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                webView.draw(canvas);
            } catch (Throwable ignored) {
                bitmap = null;
            }
        }

        return bitmap;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (!thawing) {
            //size the freeze view to webview
            ViewGroup.LayoutParams params = freezeView.getLayoutParams();
            // Only the height follows the web view; the overlay's width is left as it is.
            params.height = bottom - top;
            freezeView.setLayoutParams(params);
        }
    }

    private void setHeight(int height) {
        final ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = height;
        setLayoutParams(layoutParams);
    }
}
