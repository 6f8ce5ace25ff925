// Stand-in for the Inneractive native video ad SDK (com.inneractive.api.ads.sdk, served by no registry), written from
// its callers in this tree. Plain: it serves no ad.
// A request is answered on the main thread with onAdFailed(NO_FILL).
package com.inneractive.api.ads.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

public class InneractiveNativeAd {
    private final CopyOnWriteArrayList<IAnativeAdListener> listeners = new CopyOnWriteArrayList<>();
    public InneractiveNativeAdRequest request;

    public void addListener(IAnativeAdListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(IAnativeAdListener listener) {
        listeners.remove(listener);
    }

    public void requestAd(InneractiveNativeAdRequest request) {
        this.request = request;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (IAnativeAdListener listener : listeners) {
                    listener.onAdFailed(InneractiveErrorCode.NO_FILL);
                }
            }
        });
    }
}
