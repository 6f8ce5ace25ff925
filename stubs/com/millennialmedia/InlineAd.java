// Stand-in for the Millennial Media SDK's inline (banner) ad (com.millennialmedia), an ad SDK that no
// registry serves. It loads nothing from outside: a request with an ad size shows a plain placeholder,
// naming the placement and keywords, in the container and reports success on the main thread.
package com.millennialmedia;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class InlineAd {

    public static final class AdSize {
        public static final AdSize BANNER = new AdSize(320, 50);
        public final int width;
        public final int height;

        public AdSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public static class InlineAdMetadata {
        AdSize adSize;
        String keywords;

        public InlineAdMetadata setAdSize(AdSize adSize) {
            this.adSize = adSize;
            return this;
        }

        public InlineAdMetadata setKeywords(String keywords) {
            this.keywords = keywords;
            return this;
        }
    }

    public static final class InlineErrorStatus {
        private final int errorCode;
        private final String description;

        InlineErrorStatus(int errorCode, String description) {
            this.errorCode = errorCode;
            this.description = description;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getDescription() {
            return description;
        }
    }

    public interface InlineListener {
        void onRequestSucceeded(InlineAd inlineAd);

        void onRequestFailed(InlineAd inlineAd, InlineErrorStatus errorStatus);

        void onClicked(InlineAd inlineAd);

        void onResize(InlineAd inlineAd, int width, int height);

        void onResized(InlineAd inlineAd, int width, int height, boolean toOriginalSize);

        void onExpanded(InlineAd inlineAd);

        void onCollapsed(InlineAd inlineAd);

        void onAdLeftApplication(InlineAd inlineAd);
    }

    public interface InlineAbortListener {
        void onAborted(InlineAd inlineAd);
    }

    private final String placementId;
    private final ViewGroup container;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private InlineListener listener;
    private Runnable pendingRequest;

    private InlineAd(String placementId, ViewGroup container) {
        this.placementId = placementId;
        this.container = container;
    }

    /** Refuses before MMSDK.initialize, and without a placement or a container. */
    public static InlineAd createInstance(String placementId, ViewGroup container) throws MMException {
        if (!MMSDK.isInitialized()) {
            throw new MMException("MMSDK is not initialized");
        }
        if (placementId == null || placementId.isEmpty() || container == null) {
            throw new MMException("No placement id or container");
        }
        return new InlineAd(placementId, container);
    }

    public void setListener(InlineListener listener) {
        this.listener = listener;
    }

    /**
     * Nothing is loaded over the network. The request only posts a placeholder to the main thread,
     * and only onRequestSucceeded and onRequestFailed ever fire. The real SDK also reports clicks,
     * resizes, expansions and leaving the app.
     */
    public void request(final InlineAdMetadata metadata) throws MMException {
        abort(null);
        pendingRequest = new Runnable() {
            @Override
            public void run() {
                pendingRequest = null;
                if (metadata == null || metadata.adSize == null) {
                    if (listener != null) {
                        listener.onRequestFailed(InlineAd.this, new InlineErrorStatus(1, "No ad size"));
                    }
                    return;
                }
                TextView placeholder = new TextView(container.getContext());
                placeholder.setBackgroundColor(Color.rgb(0xBF, 0x36, 0x0C));
                placeholder.setTextColor(Color.WHITE);
                placeholder.setGravity(Gravity.CENTER);
                placeholder.setMinHeight((int) (metadata.adSize.height * container.getResources().getDisplayMetrics().density));
                placeholder.setText("Ad: " + placementId + (metadata.keywords != null ? " " + metadata.keywords : ""));
                container.removeAllViews();
                container.addView(placeholder);
                if (listener != null) {
                    listener.onRequestSucceeded(InlineAd.this);
                }
            }
        };
        mainThread.post(pendingRequest);
    }

    /** Drops a request not answered yet. */
    public void abort(InlineAbortListener abortListener) {
        if (pendingRequest != null) {
            mainThread.removeCallbacks(pendingRequest);
            pendingRequest = null;
            if (abortListener != null) {
                abortListener.onAborted(this);
            }
        }
    }
}
