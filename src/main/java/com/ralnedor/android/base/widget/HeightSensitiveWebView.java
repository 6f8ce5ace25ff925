/*
 * Reports a web view's measured content height to a callback about once a second while the view is
 * attached to a window. onMeasure records the latest height in a runnable, which is posted on
 * attach, reposts itself every 1000 ms and is removed on detach. The runnable holds both the
 * callback and the view through weak references, so the polling keeps neither of them alive.
 */
package com.ralnedor.android.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.ralnedor.android.utils.AsyncUtils;
import com.ralnedor.android.utils.SafeRunnable;

import java.lang.ref.WeakReference;

public class HeightSensitiveWebView extends WebView {
    private HeightChangeRunnable heightChangeRunnable = new HeightChangeRunnable(this);

    public HeightSensitiveWebView(Context context) {
        super(context);
    }

    public HeightSensitiveWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeightChangeCallback(HeightChangeCallback heightChangeCallback) {
        // Held weakly, so the caller must keep its own reference to the callback or the reports
        // stop.
        heightChangeRunnable.heightChangeCallbackWeakReference = new WeakReference<>(heightChangeCallback);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AsyncUtils.handler.post(heightChangeRunnable);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AsyncUtils.handler.removeCallbacks(heightChangeRunnable);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures with an AT_MOST bound so the page takes its full content height. The shift by 2
        // keeps the size within the 30 bits that MeasureSpec leaves for the size.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        heightChangeRunnable.height = getMeasuredHeight();
    }

    public interface HeightChangeCallback {
        void onHeightChange(HeightSensitiveWebView webView, int newHeight);
    }

    private static final class HeightChangeRunnable extends SafeRunnable {
        WeakReference<HeightChangeCallback> heightChangeCallbackWeakReference;
        int height;
        WeakReference<HeightSensitiveWebView> heightSensitiveWebViewWeakReference;

        public HeightChangeRunnable(HeightSensitiveWebView heightSensitiveWebView) {
            heightSensitiveWebViewWeakReference = new WeakReference<>(heightSensitiveWebView);
        }

        @Override
        public final void safeRun() throws Throwable {
            // Rescheduled first, so the next poll is already queued even if the callback below
            // fails.
            AsyncUtils.handler.postDelayed(this, 1000L);

            if ((heightChangeCallbackWeakReference != null) && (heightChangeCallbackWeakReference.get() != null)) {
                // Skips until a nonzero height has been measured. After that, the same height is
                // reported again on every poll.
                if (height != 0) {
                    // get() on the weak view reference returns null if the view has been
                    // collected.
                    heightChangeCallbackWeakReference.get().onHeightChange(heightSensitiveWebViewWeakReference.get(), height);
                }
            }
        }
    }
}
