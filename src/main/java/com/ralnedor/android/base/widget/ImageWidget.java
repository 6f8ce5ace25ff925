/*
 * An ImageView that, once given a payload with a positive poll interval, keeps reloading its image
 * through Picasso on the shared AsyncUtils handler. setImageWidget stores the payload and calls
 * startPolling, which clears any pending run of this widget's single poller and posts it at once.
 * Each run loads the current image item and reposts itself after pollInterval seconds, so one
 * schedule per widget is pending at a time. The poller reaches the widget only through a weak
 * reference.
 */
package com.ralnedor.android.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ralnedor.android.ads.ImageWidget.ImageWidgetPayload;
import com.ralnedor.android.ads.flights.WidgetImageItem;
import com.ralnedor.android.utils.AsyncUtils;
import com.ralnedor.android.utils.SafeRunnable;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;

public class ImageWidget extends ImageView {
    /**
     * Created once in init; removeCallbacks in startPolling and safeRun only cancels earlier posts
     * because the same instance is posted every time.
     */
    public ImageWidgetPoller imageWidgetPoller;
    private ImageWidgetPayload imageWidgetPayload;

    public ImageWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageWidget(Context context) {
        super(context);
        init();
    }

    private void init() {
        setScaleType(ScaleType.FIT_CENTER);
        imageWidgetPoller = new ImageWidgetPoller(this);
    }

    public void setImageWidget(ImageWidgetPayload imageWidgetPayload) {
        this.imageWidgetPayload = imageWidgetPayload;

        startPolling();
    }

    public final void startPolling() {
        if ((imageWidgetPayload != null) && (imageWidgetPayload.pollInterval > 0)) {
            // Removing before posting keeps repeated setImageWidget calls from starting a second
            // parallel polling loop.
            AsyncUtils.handler.removeCallbacks(imageWidgetPoller);
            AsyncUtils.handler.post(imageWidgetPoller);
        }
    }

    public static final class ImageWidgetPoller extends SafeRunnable {
        private WeakReference<ImageWidget> widgetWeakReference;

        public ImageWidgetPoller(ImageWidget imageWidget) {
            widgetWeakReference = new WeakReference<>(imageWidget);
        }

        @Override
        public final void safeRun() throws Throwable {
            // Cancels any other pending post of this poller before deciding whether to schedule
            // the next one.
            AsyncUtils.handler.removeCallbacks(this);

            if ((widgetWeakReference.get().imageWidgetPayload != null) &&
                    widgetWeakReference.get().imageWidgetPayload.pollInterval > 0) {
                WidgetImageItem widgetImageItem = widgetWeakReference.get().imageWidgetPayload
                        .widgetImages.getWidgetImageItem();

                // The current drawable is the placeholder, so the old image stays visible while
                // loading; NO_CACHE and NO_STORE skip Picasso's memory cache on read and write, so
                // each poll fetches again.
                Picasso.with(widgetWeakReference.get().getContext()).load(widgetImageItem.url)
                       .resize(widgetImageItem.width, widgetImageItem.height)
                       .placeholder(widgetWeakReference.get().getDrawable())
                       .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                       .into(widgetWeakReference.get());

                // pollInterval is in seconds, e.g. 30 becomes a 30000 ms delay; a payload cleared
                // or with interval 0 ends the loop because nothing is reposted.
                AsyncUtils.handler.postDelayed(this, widgetWeakReference.get().imageWidgetPayload.pollInterval * 1000);
            }
        }
    }
}
