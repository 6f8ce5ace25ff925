/*
 * Shows an AdMarvel banner: when the data controller delivers an AdMarvelPayload, the shared
 * callBack prepares the request against the bound AdMarvelView's own state and posts a request
 * task to the main thread. Load results come back through SafeAdMarvelBannerCallback, which holds
 * the fragment weakly and forwards to onAdSuccess or onAdFailure. Below Android API 14 the
 * lifecycle methods resume, pause and destroy the view by hand; from 14 on, the request path
 * instead registers an activity lifecycle callbacks object with the application once.
 * onDestroyView detaches the view's listener before the base class tears down.
 */
package com.ralnedor.android.ads.banner;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.AdMarvelView;
import com.admarvel.android.ads.Utils;
import com.admarvel.android.ads.Version;
import com.admarvel.android.ads.a_2;
import com.admarvel.android.util.b;
import com.admarvel.android.util.d;
import com.admarvel.android.util.f;
import com.fuzz.android.util.FZLog;
import com.ralnedor.android.R;
import com.ralnedor.android.ads.AdMarvelViewCallback;
import com.ralnedor.android.ads.providers.AdMarvelPayload;
import com.ralnedor.android.base.BaseBindingFragmentViewHolder;
import com.ralnedor.android.data.DataControllerCallback;
import com.ralnedor.android.data.IDataControllerCallback;
import com.ralnedor.android.databinding.FragmentAdmarvelBannerBinding;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class AdMarvelBannerFragment
        extends BaseBannerAdFragment<FragmentAdmarvelBannerBinding, AdMarvelPayload, AdMarvelBannerDataController> {

    public static AdMarvelBannerFragment newInstance() {
        return new AdMarvelBannerFragment();
    }

    @Override
    protected String getAdProvider() {
        return "admarvel";
    }

    @Override
    protected BaseBindingFragmentViewHolder<FragmentAdmarvelBannerBinding> onCreateViewHolder(View rootView) {
        return new BaseBindingFragmentViewHolder<>(rootView);
    }

    @Override
    protected IDataControllerCallback<AdMarvelPayload> getCallback() {
        return callBack;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_admarvel_banner;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        if (viewHolder != null) {
            // Placed after super.onViewCreated and guarded for a missing viewHolder; the listener
            // references the fragment only weakly, so the view cannot keep a finished fragment
            // reachable.
            viewHolder.binding.setAdListener(new SafeAdMarvelBannerCallback(this));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (viewHolder != null) {
            AdMarvelView adMarvelView = viewHolder.binding.adMarvelView;
            getActivity();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (viewHolder != null) {
            // From API 14 on this manual resume is skipped; the request path registers lifecycle
            // callbacks with the application instead.
            if (Version.getAndroidSDKVersion() < 14) {
                viewHolder.binding.adMarvelView.internalResume(getActivity());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (viewHolder != null) {
            // Pause follows the same API 14 split as onResume.
            if (Version.getAndroidSDKVersion() < 14) {
                viewHolder.binding.adMarvelView.internalPause(getActivity());
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (viewHolder != null) {
            AdMarvelView adMarvelView = viewHolder.binding.adMarvelView;
            getActivity();
        }
    }

    @Override
    public void onDestroyView() {
        if (viewHolder != null) {
            // The listener is detached before super.onDestroyView, and below API 14 the view is
            // also destroyed by hand, matching onResume and onPause.
            viewHolder.binding.adMarvelView.setListener(null);
            if (Version.getAndroidSDKVersion() < 14) {
                viewHolder.binding.adMarvelView.internalDestroy();
            }
        }
        super.onDestroyView();
    }

    /**
     * Returned by getCallback. onSuccess sends the ad request in stages: a one-time lifecycle
     * registration, a check of a stored block-until date, unregistering a receiver, then a
     * two-second throttle before the request task is posted.
     */
    private final IDataControllerCallback<AdMarvelPayload> callBack = new DataControllerCallback<AdMarvelPayload>() {
        @Override
        public void onSuccess(Intent request, AdMarvelPayload object) {
            if (viewHolder != null) {
                final AdMarvelView adMarvelView = viewHolder.binding.adMarvelView;
                final Map<String, String> parameterMap = new HashMap<>();
                final String partnerId = object.partnerId;
                final String siteId = object.siteId;

                // leaving this block early still reaches the log below
                adRequest:
                try {
                    // Needs a live activity from the view's activityReferenceLocal; the shared
                    // AdMarvelUtils flag, set right after, stops later requests from registering
                    // the object again.
                    if (Version.getAndroidSDKVersion() >= 14
                            && !AdMarvelUtils.isRegisteredForActivityLifecylceCallbacks
                            && adMarvelView.activityReferenceLocal != null
                            && adMarvelView.activityReferenceLocal.get() != null) {
                        final a_2 applicationStateMonitor = a_2.a();
                        adMarvelView.activityReferenceLocal.get().getApplication()
                                .registerActivityLifecycleCallbacks(applicationStateMonitor);
                        AdMarvelUtils.isRegisteredForActivityLifecylceCallbacks = true;
                    }

                    // Later steps hand this copy, not parameterMap, to the listener and the
                    // request task.
                    final Map<String, String> parmHashMapCopy = new HashMap<>(parameterMap);
                    final SharedPreferences settings = adMarvelView.getContext()
                            .getSharedPreferences(Utils.d("admarvel"), Context.MODE_PRIVATE);
                    final String appVersion = adMarvelView.getContext().getPackageManager()
                            .getPackageInfo(adMarvelView.getContext().getPackageName(), 0).versionName;
                    final int appVersionCode = adMarvelView.getContext().getPackageManager()
                            .getPackageInfo(adMarvelView.getContext().getPackageName(), 0).versionCode;
                    // The preference key joins "duration", the versionName when it is not null,
                    // the versionCode and the SDK version: versionName "2.1", code 45 and SDK
                    // version "6.0" give "duration2.1456.0", which is passed through Utils.d
                    // before the lookup.
                    String durationPrefKey = null;
                    if (appVersion != null) {
                        durationPrefKey = new StringBuilder("duration")
                                .append(appVersion)
                                .append(appVersionCode)
                                .append(AdMarvelUtils.getSDKVersion()).toString();
                    } else {
                        durationPrefKey = new StringBuilder("duration").append(appVersionCode)
                                .append(AdMarvelUtils.getSDKVersion()).toString();
                    }
                    if (durationPrefKey != null) {
                        final String duration = settings.getString(Utils
                                .d(durationPrefKey), null);

                        String currentDateAndTime = null;
                        // A missing or empty stored value lets the request go ahead. Otherwise the
                        // current time is formatted and parsed back so both dates have the same
                        // DateFormat precision before comparing; a stored value that fails to
                        // parse throws ParseException, which the outer catch absorbs, so no
                        // request is sent.
                        if (duration != null) {
                            if (duration.length() > 0) {
                                final Date d = DateFormat.getDateTimeInstance().parse(duration);
                                currentDateAndTime = DateFormat.getDateTimeInstance().format(
                                        new Date());
                                final Date currentDate = DateFormat.getDateTimeInstance().parse(
                                        currentDateAndTime);
                                // do not allow ad requests
                                if (currentDate.before(d)) {
                                    Utils.a(304);
                                    adMarvelView.listenerImpl.a(adMarvelView.getContext(),
                                            304,
                                            parmHashMapCopy);
                                    // Jumps past the rest of the labelled try, so no request task
                                    // is built.
                                    break adRequest;
                                }
                            }
                        }
                    }
                    // A null partnerId or siteId makes trim throw NullPointerException; the outer
                    // catch absorbs it and nothing is requested.
                    final String partnerIDTrimmed = partnerId.trim();
                    final String siteIDTrimmed = siteId.trim();
                    final f netStatus = f.a();
                    if (netStatus != null && netStatus.h) {
                        netStatus.c();
                    }
                    if (d.a() != null) {
                        d.a(adMarvelView.getContext());
                    }

                    try {
                        adMarvelView.getContext().getApplicationContext()
                                .unregisterReceiver
                                        (b.a());
                    } catch (IllegalArgumentException e) {
                        //Broadcast receiver is not registered, so we are ignoring it
                    }
                    // a request less than two seconds after the previous one is reported as failed
                    if (System.currentTimeMillis()
                            - adMarvelView.lockTimestamp.getAndSet(System.currentTimeMillis()) >
                            2000L) {

                        // The getAndSet in the condition stores the new time whether or not this
                        // branch runs, so refused attempts push the window forward: with a stored
                        // 0 ms, attempts at 1500 and 3000 ms are both refused and one at 5100 ms
                        // goes through.
                        final String uniqueID = parmHashMapCopy.get("UNIQUE_ID");

                        final String connectionType = Utils.j(adMarvelView.getContext());
                        final String mnc = Utils.a(adMarvelView.getContext());
                        // The task gets the trimmed IDs and the copied parameters.
                        final AdMarvelView.a_2 adRequestTask = new AdMarvelView.a_2(adMarvelView.getContext(),
                                parmHashMapCopy, partnerIDTrimmed, siteIDTrimmed, uniqueID,
                                connectionType, mnc, adMarvelView, "");

                        // Posting to the main looper runs the task later on the UI thread instead
                        // of inside this callback.
                        final Handler ownerUIHandler = new Handler(Looper.getMainLooper());
                        ownerUIHandler.post(adRequestTask);
                    } else {
                        // The throttled case reports the same 304 code through the view's listener
                        // as the stored-date case.
                        Utils.a(304);
                        adMarvelView.listenerImpl.a(adMarvelView.getContext(), 304,
                                parmHashMapCopy);
                    }

                } catch (Exception e) {
                    // Any exception in the try, such as a missing package entry, a bad stored date
                    // or a null ID, ends the attempt without a request and execution moves on to
                    // the log.
                    Log.getStackTraceString(e);
                }
                FZLog.v("BannerAds",
                        "Requesting AdMarvel with partnerId: %1s and siteId: %1s",
                        object.partnerId, object.siteId);
            }
        }
    };

    /**
     * Keeps only a WeakReference to the fragment, so the view's listener does not keep it
     * reachable; a result that arrives after the fragment is collected is dropped.
     */
    private static final class SafeAdMarvelBannerCallback extends AdMarvelViewCallback {
        private WeakReference<AdMarvelBannerFragment> adMarvelBannerFragmentWeakReference;

        public SafeAdMarvelBannerCallback(AdMarvelBannerFragment fragment) {
            adMarvelBannerFragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onAdLoadSuccess() {
            if (adMarvelBannerFragmentWeakReference.get() != null) {
                adMarvelBannerFragmentWeakReference.get().onAdSuccess();                
            }
        }

        @Override
        public void onAdLoadFailure() {
            if (adMarvelBannerFragmentWeakReference.get() != null) {
                adMarvelBannerFragmentWeakReference.get().onAdFailure();
            }
        }
    }

}
