// Stand-in for the Inneractive SDK's native (video) ad (com.inneractive.api.ads.sdk), an ad SDK that no
// registry serves. It loads nothing from outside: a request naming a content id is ready on the main
// thread, one without fails; a bound ad shows a plain placeholder (see InneractiveNativeAdViewBinder).
package com.inneractive.api.ads.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

public class InneractiveNativeAd {

    private final CopyOnWriteArrayList<IAnativeAdListener> listeners = new CopyOnWriteArrayList<>();
    String contentId;

    InneractiveNativeAd() {
    }

    public void addListener(IAnativeAdListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(IAnativeAdListener listener) {
        listeners.remove(listener);
    }

    public void requestAd(final InneractiveNativeAdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean ready = request.contentId != null && !request.contentId.isEmpty();
                contentId = ready ? request.contentId : null;
                for (IAnativeAdListener listener : listeners) {
                    if (ready) {
                        listener.onAdReady(InneractiveNativeAd.this);
                    } else {
                        listener.onAdFailed(InneractiveErrorCode.INVALID_INPUT);
                    }
                }
            }
        });
    }
}
