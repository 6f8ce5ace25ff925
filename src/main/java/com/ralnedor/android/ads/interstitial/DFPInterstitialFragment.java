/*
 * Shows a publisher interstitial from the Google Mobile Ads SDK for the "dfp" provider.
 * onViewCreated builds a PublisherInterstitialAd and attaches adListenerCallback. The
 * data-controller callback gives the ad the payload's ad unit id and starts a load, and
 * showInterstitial displays it once it has loaded. Load results are routed to the base class's
 * logging hooks.
 */
package com.ralnedor.android.ads.interstitial;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.fuzz.android.util.FZLog;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.ralnedor.android.R;
import com.ralnedor.android.ads.DFPAdListenerCallback;
import com.ralnedor.android.ads.providers.DFPPayload;
import com.ralnedor.android.base.BaseBindingFragmentViewHolder;
import com.ralnedor.android.data.DataControllerCallback;
import com.ralnedor.android.data.IDataControllerCallback;
import com.ralnedor.android.databinding.FragmentEmptyBinding;

public class DFPInterstitialFragment
  extends BaseInterstitialAdFragment<FragmentEmptyBinding, DFPPayload, DFPInterstitialDataController>
  implements InterstitialFragment
{
  /**
   * Runs on SDK load events; each outcome goes to the base class's logging hook and then to a
   * verbose log.
   */
  private final DFPAdListenerCallback adListenerCallback = new DFPAdListenerCallback()
  {
    public final void onAdLoadFailure()
    {
      DFPInterstitialFragment.this.onAdFailure();
      FZLog.v(DFPInterstitialFragment.class.getSimpleName(), "onAdLoadFailure");
    }
    
    public final void onAdLoadSuccess()
    {
      DFPInterstitialFragment.this.onAdSuccess();
      FZLog.v(DFPInterstitialFragment.class.getSimpleName(), "onAdLoadSuccess");
    }
  };
  private final IDataControllerCallback<DFPPayload> callBack = new DataControllerCallback()
  {
    public final void onSuccess(Intent intent, Object o)
    {
      DFPPayload payload = (DFPPayload)o;
      // Only the first payload after a view is created sets the id and starts a load. Later
      // deliveries, such as the base class's onResume replay, find the id already set and are
      // skipped.
      if (TextUtils.isEmpty(DFPInterstitialFragment.this.interstitialAd.getAdUnitId()))
      {
        DFPInterstitialFragment.this.interstitialAd.setAdUnitId(payload.adUnitId);
        DFPInterstitialFragment.this.interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
        FZLog.v(DFPInterstitialFragment.class.getSimpleName(), "Requesting DFP Banner with adUnitId: %1s", new Object[] { payload.adUnitId });
        DFPInterstitialFragment.this.shouldRefresh = true;
      }
    }
  };
  /**
   * Exists only between onViewCreated and onDestroyView; each new view gets a new ad with no unit
   * id, so the next payload loads again.
   */
  private PublisherInterstitialAd interstitialAd;
  
  public static DFPInterstitialFragment newInstance()
  {
    return new DFPInterstitialFragment();
  }
  
  protected final String getAdProvider()
  {
    return "dfp";
  }
  
  protected final IDataControllerCallback<DFPPayload> getCallback()
  {
    return this.callBack;
  }
  
  protected final int getLayoutResId()
  {
    return R.layout.fragment_empty;
  }
  
  protected final BaseBindingFragmentViewHolder<FragmentEmptyBinding> onCreateViewHolder(View view)
  {
    return new BaseBindingFragmentViewHolder(view);
  }
  
  public void onDestroyView()
  {
    this.interstitialAd = null;
    super.onDestroyView();
  }
  
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    this.interstitialAd = new PublisherInterstitialAd(getContext());
    this.interstitialAd.setAdListener(this.adListenerCallback);
    FZLog.v(DFPInterstitialFragment.class.getSimpleName(), "onViewCreated");
  }
  
  public final void showInterstitial()
  {
    // Nothing is shown until shouldRefresh is set and the SDK reports the load finished; a call
    // before then simply returns.
    if ((!this.shouldRefresh) || (!this.interstitialAd.isLoaded())) {
      return;
    }
    this.interstitialAd.show();
  }
}
