/*
 * Runs the "smartadserver" interstitial on the SASAdView in its layout. The data-controller
 * callback only stores the payload and sets shouldRefresh. showInterstitial sets the SDK base URL,
 * loads the ad on the bound view with the stored ids, then clears shouldRefresh. Load results
 * reach the base class's logging hooks through adResponseCallback, and onDestroyView calls the
 * view's onDestroy.
 */
package com.ralnedor.android.ads.interstitial;

import android.content.Intent;
import android.view.View;

import com.fuzz.android.util.FZLog;
import com.ralnedor.android.R;
import com.ralnedor.android.ads.SASAdResponseCallback;
import com.ralnedor.android.ads.providers.SASPayload;
import com.ralnedor.android.base.BaseBindingFragmentViewHolder;
import com.ralnedor.android.data.DataControllerCallback;
import com.ralnedor.android.data.IDataControllerCallback;
import com.ralnedor.android.databinding.FragmentSasInterstitialBinding;
import com.smartadserver.android.library.ui.SASAdView;

public final class SASInterstitialFragment
  extends BaseInterstitialAdFragment<FragmentSasInterstitialBinding, SASPayload, SASInterstitialDataController>
  implements InterstitialFragment
{
  private final SASAdResponseCallback adResponseCallback = new SASAdResponseCallback()
  {
    public final void onAdLoadFailure()
    {
      SASInterstitialFragment.this.onAdFailure();
    }
    
    public final void onAdLoadSuccess()
    {
      SASInterstitialFragment.this.onAdSuccess();
    }
  };
  private final IDataControllerCallback<SASPayload> callBack = new DataControllerCallback()
  {
    public final void onSuccess(Intent intent, Object o)
    {
      SASPayload payload = (SASPayload)o;
      // The latest payload replaces any earlier one and re-arms showInterstitial for one more
      // load.
      SASInterstitialFragment.this.sasPayload = payload;
      SASInterstitialFragment.this.shouldRefresh = true;
    }
  };
  private SASPayload sasPayload;
  
  public static SASInterstitialFragment newInstance()
  {
    return new SASInterstitialFragment();
  }
  
  protected final String getAdProvider()
  {
    return "smartadserver";
  }
  
  protected final IDataControllerCallback<SASPayload> getCallback()
  {
    return this.callBack;
  }
  
  protected final int getLayoutResId()
  {
    return R.layout.fragment_sas_interstitial;
  }
  
  protected final BaseBindingFragmentViewHolder<FragmentSasInterstitialBinding> onCreateViewHolder(View view)
  {
    return new BaseBindingFragmentViewHolder(view);
  }
  
  public final void onDestroyView()
  {
    // Without a view holder there is no bound ad view to release.
    if (this.viewHolder != null) {
      ((FragmentSasInterstitialBinding)((BaseBindingFragmentViewHolder)this.viewHolder).binding).sasInterstitialView.onDestroy();
    }
    super.onDestroyView();
  }
  
  public final void showInterstitial()
  {
    // Example: a payload arrives and the first showInterstitial loads and clears shouldRefresh; a
    // second call without a new payload falls through to the logging branch.
    if ((this.viewHolder != null) && (this.shouldRefresh))
    {
      // The base URL is set on the SASAdView class before loadAd, taken from the same payload.
      SASAdView.setBaseUrl(this.sasPayload.base_url);
      ((FragmentSasInterstitialBinding)((BaseBindingFragmentViewHolder)this.viewHolder).binding).sasInterstitialView.loadAd(this.sasPayload.site_id, this.sasPayload.page_id, this.sasPayload.format_id, true, this.sasPayload.sas_target, this.adResponseCallback);
      this.shouldRefresh = false;
      FZLog.v("InterstitialAds", "Requesting SAS with siteID: %1d and pageID: %1s and formatId: %1d and targetID: %1s", new Object[] { Integer.valueOf(this.sasPayload.site_id), this.sasPayload.page_id, Integer.valueOf(this.sasPayload.format_id), this.sasPayload.sas_target });
      return;
    }
    // Reached when the view is gone or the ad was already requested; logs only when a payload
    // exists.
    if (this.sasPayload != null) {
      FZLog.v("InterstitialAds", "Null SAS View Holder: with siteID: %1d and pageID: %1s and formatId: %1d and targetID: %1s", new Object[] { Integer.valueOf(this.sasPayload.site_id), this.sasPayload.page_id, Integer.valueOf(this.sasPayload.format_id), this.sasPayload.sas_target });
    }
  }
}
