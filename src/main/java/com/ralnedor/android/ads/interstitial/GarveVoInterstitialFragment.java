/*
 * Serves the "garvevo" interstitial through a SafeGarveVoInterstitialView bound in the fragment's
 * layout. onViewCreated makes a fresh GenericAdConfiguration. The data-controller callback fills
 * it with the payload's domain, key-value parameters and an orientation-dependent mpID, then
 * attaches it and a weakly held callback object to the bound view and marks the view viewable.
 * SafeGarveVoCallbacks forwards load results to the base class's logging hooks, and onDestroyView
 * destroys the view once one has been set.
 */
package com.ralnedor.android.ads.interstitial;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.garvevo.mobilesdk.publisher.ErrorCause;
import com.garvevo.mobilesdk.publisher.configuration.GenericAdConfiguration;
import com.fuzz.android.util.FZConfig;
import com.fuzz.android.util.FZLog;
import com.ralnedor.android.R;
import com.ralnedor.android.ads.banner.BannerActivityController;
import com.ralnedor.android.ads.providers.GarveVoPayload;
import com.ralnedor.android.base.BaseBindingFragmentViewHolder;
import com.ralnedor.android.data.DataControllerCallback;
import com.ralnedor.android.data.IDataControllerCallback;
import com.ralnedor.android.databinding.FragmentGarvevoInterstitialBinding;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Interstitial fragment for the "garvevo" provider. The ad view is configured only once the data
 * controller delivers a payload, and it is requested only when showInterstitial() is called.
 */
public final class GarveVoInterstitialFragment
  extends BaseInterstitialAdFragment<FragmentGarvevoInterstitialBinding, GarveVoPayload, GarveVoInterstitialDataController>
  implements InterstitialFragment
{
  private GenericAdConfiguration adConfiguration;
  /**
   * Stays null until a payload arrives while the view exists, so until then showInterstitial and
   * onDestroyView skip it.
   */
  private SafeGarveVoInterstitialView garveVoInterstitialView;
  private final IDataControllerCallback<GarveVoPayload> callBack = new DataControllerCallback()
  {
    public final void onSuccess(Intent intent, Object o)
    {
      GarveVoPayload payload = (GarveVoPayload)o;
      // With no view holder there is no binding to configure, so the payload is dropped. A later
      // delivery made while the view exists, such as the onResume replay, configures it.
      if (GarveVoInterstitialFragment.this.viewHolder != null)
      {
        GarveVoInterstitialFragment.this.adConfiguration.setDomain(payload.domain);
        Map<String, String[]> keyValueMap = payload.keyValueMap;
        if (keyValueMap != null)
        {
          // Each entry is added to the configuration created for this view; a null map adds
          // nothing.
          for (Map.Entry<String, String[]> entry : keyValueMap.entrySet())
          {
            GarveVoInterstitialFragment.this.adConfiguration.addKeyValueParameter(entry.getKey(), entry.getValue());
          }
        }
        // The alias is chosen from the orientation at delivery time: landscape picks
        // landscape_alias, while portrait or any other value picks portrait_alias.
        String mpId;
        // 2 == Configuration.ORIENTATION_LANDSCAPE
        if (GarveVoInterstitialFragment.this.getResources().getConfiguration().orientation == 2) {
          mpId = payload.landscape_alias;
        } else {
          mpId = payload.portrait_alias;
        }
        GarveVoInterstitialFragment.this.adConfiguration.setMpID(mpId);
        GarveVoInterstitialFragment.this.garveVoInterstitialView = ((FragmentGarvevoInterstitialBinding)((BaseBindingFragmentViewHolder)GarveVoInterstitialFragment.this.viewHolder).binding).garveVoInterstitialView;
        GarveVoInterstitialFragment.this.garveVoInterstitialView.setAdConfiguration(GarveVoInterstitialFragment.this.adConfiguration);
        // The callbacks hold the fragment only through a WeakReference, so the view's callback
        // alone does not keep the fragment reachable.
        GarveVoInterstitialFragment.this.garveVoInterstitialView.setViewCallback(new GarveVoInterstitialFragment.SafeGarveVoCallbacks(GarveVoInterstitialFragment.this));
        GarveVoInterstitialFragment.this.garveVoInterstitialView.setViewable(true);
        if (FZConfig.DEBUG_ON) {
          FZLog.v("InterstitialAds", "Requesting GarveVo with domain: %1s and mpID: %1s and keyvalues:", new Object[] { payload.domain, mpId, GarveVoInterstitialFragment.describeKeyValues(keyValueMap) });
        }
      }
    }
  };
  
  /**
   * Builds the debug text for a key-value map: one line per entry with a non-null value, each
   * starting with a newline. Example: {"k": ["a","b"]} gives "\nk : [a,b]"; an empty map gives an
   * empty string, and a null map gives "No Params".
   */
  static String describeKeyValues(Map<String, String[]> keyValueMap)
  {
    String description = "";
    if (keyValueMap != null)
    {
      for (Map.Entry<String, String[]> entry : keyValueMap.entrySet())
      {
        if (entry.getValue() != null) {
          description = description + "\n" + entry.getKey() + " : [" + TextUtils.join(",", (Object[])entry.getValue()) + "]";
        }
      }
    }
    else
    {
      description = "No Params";
    }
    return description;
  }
  
  public static GarveVoInterstitialFragment newInstance()
  {
    return new GarveVoInterstitialFragment();
  }
  
  protected final String getAdProvider()
  {
    return "garvevo";
  }
  
  public final Class<GarveVoInterstitialDataController> getDataControllerClass()
  {
    return GarveVoInterstitialDataController.class;
  }
  
  protected final int getLayoutResId()
  {
    return R.layout.fragment_garvevo_interstitial;
  }
  
  protected final BaseBindingFragmentViewHolder<FragmentGarvevoInterstitialBinding> onCreateViewHolder(View view)
  {
    return new BaseBindingFragmentViewHolder(view);
  }
  
  public final void onDestroyView()
  {
    FZLog.d(BannerActivityController.class.getSimpleName(), "onGarveVoDestroyCalled()");
    if (this.garveVoInterstitialView != null) {
      this.garveVoInterstitialView.destroy();
    }
    super.onDestroyView();
  }
  
  public final void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // A fresh configuration per view, so values from an earlier view's payload are not carried
    // over.
    this.adConfiguration = new GenericAdConfiguration("com.ralnedor.android");
  }
  
  protected final IDataControllerCallback<GarveVoPayload> getCallback()
  {
    return this.callBack;
  }
  
  public final void showInterstitial()
  {
    // Before a payload has configured the view this does nothing; each call after that asks the
    // view to load again.
    if (this.garveVoInterstitialView != null) {
      this.garveVoInterstitialView.load();
    }
  }
  
  /**
   * Ad-event listener that reaches the fragment through a WeakReference; the hooks that touch the
   * fragment check it first and skip it once it has been cleared.
   */
  private static final class SafeGarveVoCallbacks
    extends GarveVoInterstitialAdCallback
  {
    private WeakReference<GarveVoInterstitialFragment> garveVoInterstitialFragmentWeakReference;
    
    public SafeGarveVoCallbacks(GarveVoInterstitialFragment garveVoInterstitialFragment)
    {
      this.garveVoInterstitialFragmentWeakReference = new WeakReference(garveVoInterstitialFragment);
    }
    
    public final void onAdFailure(ErrorCause cause)
    {
      super.onAdFailure(cause);
      FZLog.d(BannerActivityController.class.getSimpleName(), "GarveVo - onBannerAdFailure(), cause: " + cause.name());
    }
    
    public final void onAdLoadFailure()
    {
      if (this.garveVoInterstitialFragmentWeakReference.get() != null) {
        ((GarveVoInterstitialFragment)this.garveVoInterstitialFragmentWeakReference.get()).onAdFailure();
      }
    }
    
    public final void onAdLoadSuccess()
    {
      if (this.garveVoInterstitialFragmentWeakReference.get() != null) {
        ((GarveVoInterstitialFragment)this.garveVoInterstitialFragmentWeakReference.get()).onAdSuccess();
      }
    }
    
    /**
     * After the superclass handling, turns on hardware acceleration for the current ad on the
     * fragment's view, if the fragment is still reachable.
     */
    public final void onAdSuccessWithSignal(int... signals)
    {
      super.onAdSuccessWithSignal(signals);
      if (this.garveVoInterstitialFragmentWeakReference.get() != null) {
        ((GarveVoInterstitialFragment)this.garveVoInterstitialFragmentWeakReference.get()).garveVoInterstitialView.setHardwareAccelerationEnabledForCurrentAd(true);
      }
    }
  }
}
