// Stand-in for the AdMarvel ad SDK's banner view (com.admarvel.android.ads), an ad SDK that no registry
// serves. It loads nothing from outside: its request task (a_2, which the app's banner fragment builds and
// posts) shows a plain placeholder naming the partner and site and tells the listener it received an ad;
// one that lacks either fails.
package com.admarvel.android.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class AdMarvelView extends FrameLayout {

    /** The error code of a request that names no partner or site. */
    static final int ERROR_MISSING_IDS = 204;

    public interface AdMarvelViewListener {
        void onReceiveAd();

        void onFailedToReceiveAd(int errorCode);
    }

    /** The activity the view was made in, when it was made in one. */
    public WeakReference<Activity> activityReferenceLocal;
    /** When the last request was asked for (0: never). */
    public final AtomicLong lockTimestamp = new AtomicLong();
    /** Tells the app's listener the outcome of a request. */
    public final ListenerImpl listenerImpl = new ListenerImpl();
    private TextView placeholder;

    public AdMarvelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof Activity) {
            activityReferenceLocal = new WeakReference<>((Activity) context);
        }
    }

    public void setListener(AdMarvelViewListener listener) {
        listenerImpl.listener = listener;
    }

    /** The stand-in keeps nothing running between requests: the lifecycle calls have nothing to do. */
    public void internalResume(Activity activity) {
    }

    public void internalPause(Activity activity) {
    }

    public void internalDestroy() {
    }

    public static final class ListenerImpl {
        private AdMarvelViewListener listener;

        /** A request failed with the given code. */
        public void a(Context context, int errorCode, Map<String, String> targetParams) {
            if (listener != null) {
                listener.onFailedToReceiveAd(errorCode);
            }
        }

        void received() {
            if (listener != null) {
                listener.onReceiveAd();
            }
        }
    }

    /**
     * A banner request, run on the main thread. The unique id, connection type and network code are what
     * the SDK sends its ad server; the stand-in reaches none.
     */
    public static final class a_2 implements Runnable {
        private final Context context;
        private final Map<String, String> targetParams;
        private final String partnerId;
        private final String siteId;
        private final AdMarvelView view;

        public a_2(Context context, Map<String, String> targetParams, String partnerId, String siteId, String uniqueId,
                   String connectionType, String mnc, AdMarvelView view, String reserved) {
            this.context = context;
            this.targetParams = targetParams;
            this.partnerId = partnerId;
            this.siteId = siteId;
            this.view = view;
        }

        @Override
        public void run() {
            if (!AdMarvelAd.isComplete(partnerId, siteId)) {
                view.listenerImpl.a(context, ERROR_MISSING_IDS, targetParams);
                return;
            }
            if (view.placeholder == null) {
                view.placeholder = new TextView(context);
                view.placeholder.setBackgroundColor(Color.rgb(0x6A, 0x1B, 0x9A));
                view.placeholder.setTextColor(Color.WHITE);
                view.placeholder.setGravity(Gravity.CENTER);
                view.placeholder.setMinHeight(150);
                view.addView(view.placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            view.placeholder.setText("Ad: " + partnerId.trim() + "/" + siteId.trim());
            view.listenerImpl.received();
        }
    }
}
