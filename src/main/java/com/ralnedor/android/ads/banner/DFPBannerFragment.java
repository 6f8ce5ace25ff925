/*
 * Shows a DFP banner inside the layout's dfpContainer. Each response from the data controller
 * throws away the previous PublisherAdView and builds, loads and inserts a fresh one for the
 * response's ad unit id. Load results go through a weakly held listener to onAdSuccess or
 * onAdFailure, and the fragment forwards pause, resume and view destruction to the ad view.
 */
package com.ralnedor.android.ads.banner;

import android.content.Intent;
import android.view.View;

import com.fuzz.android.util.FZLog;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.ralnedor.android.R;
import com.ralnedor.android.ads.DFPAdListenerCallback;
import com.ralnedor.android.ads.providers.DFPPayload;
import com.ralnedor.android.base.BaseBindingFragmentViewHolder;
import com.ralnedor.android.data.DataControllerCallback;
import com.ralnedor.android.data.IDataControllerCallback;
import com.ralnedor.android.databinding.FragmentDfpBannerBinding;

import java.lang.ref.WeakReference;

public final class DFPBannerFragment extends
    BaseBannerAdFragment<FragmentDfpBannerBinding, DFPPayload, DFPBannerDataController> {

  public static DFPBannerFragment newInstance() {
    return new DFPBannerFragment();
  }

  private PublisherAdView publisherAdView;

  private final IDataControllerCallback<DFPPayload> callBack = new DataControllerCallback<DFPPayload>() {
    @Override
    public final void onSuccess(final Intent message, final DFPPayload response) {
      // Responses that arrive while the fragment has no view are ignored.
      if (viewHolder != null) {
        ((FragmentDfpBannerBinding)((BaseBindingFragmentViewHolder)viewHolder).binding).dfpContainer.removeAllViews();
        // The old view is cleared from the container and destroyed before a replacement is built,
        // so at most one ad view sits in the container.
        if (publisherAdView != null) {
          publisherAdView.destroy();
        }

        publisherAdView = new PublisherAdView(getActivity());
        publisherAdView.setAdUnitId(response.adUnitId);
        // The ad may be served at the standard banner, smart banner or fluid size.
        publisherAdView.setAdSizes(AdSize.BANNER, AdSize.SMART_BANNER, AdSize.FLUID);
        // The listener holds the fragment weakly, so a pending ad load does not keep a destroyed
        // fragment in memory.
        publisherAdView.setAdListener(new SafeDfpCallbacks(DFPBannerFragment.this));

        final PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
            .build();

        publisherAdView.loadAd(adRequest);
        ((FragmentDfpBannerBinding)((BaseBindingFragmentViewHolder)viewHolder).binding).dfpContainer.addView(publisherAdView);

        FZLog.v("BannerAds", "Requesting DFP Banner with adUnitId: %1s", response.adUnitId);
      }
    }
  };

  @Override
  protected String getAdProvider() {
    return "dfp";
  }

  @Override protected IDataControllerCallback<DFPPayload> getCallback() {
    return callBack;
  }

  @Override protected int getLayoutResId() {
    return R.layout.fragment_dfp_banner;
  }

  @Override protected BaseBindingFragmentViewHolder<FragmentDfpBannerBinding> onCreateViewHolder(View view) {
    return new BaseBindingFragmentViewHolder<>(view);
  }

  @Override
  public void onDestroyView() {
    // The view is detached from the container and destroyed before the superclass tears the view
    // down.
    if (viewHolder != null) {
      ((FragmentDfpBannerBinding)((BaseBindingFragmentViewHolder)viewHolder).binding).dfpContainer.removeAllViews();
    }
    if (publisherAdView != null) {
      publisherAdView.destroy();
    }
    super.onDestroyView();
  }

  @Override
  public void onResume() {
    super.onResume();
    if (publisherAdView != null) {
      publisherAdView.resume();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (publisherAdView != null) {
      publisherAdView.pause();
    }
  }

  /**
   * Turns DFP load results into the fragment's onAdSuccess or onAdFailure. It does nothing once
   * the fragment has been collected.
   */
  private static final class SafeDfpCallbacks extends DFPAdListenerCallback {
    private WeakReference<DFPBannerFragment> dfpBannerFragmentWeakReference;

    public SafeDfpCallbacks(final DFPBannerFragment dfpBannerFragment) {
      dfpBannerFragmentWeakReference = new WeakReference<>(dfpBannerFragment);
    }

    @Override
    public final void onAdLoadSuccess() {
      if (dfpBannerFragmentWeakReference.get() != null) {
        dfpBannerFragmentWeakReference.get().onAdSuccess();
      }
    }

    @Override
    public final void onAdLoadFailure() {
      if (dfpBannerFragmentWeakReference.get() != null) {
        dfpBannerFragmentWeakReference.get().onAdFailure();
      }
    }
  }
}
