/*
 * Manages one activity's interstitial slot in its adFrame. A received provider and response are
 * checked first. For a new provider, the old data controller is closed, a controller is created
 * under uniqueId, and that provider's fragment replaces the frame's content, tagged
 * "InterstitialAdFragment". Load success shows the frame; a load failure, an unsupported provider
 * or an unusable response tears down the state, hides the frame and removes the tagged fragment.
 */
package com.ralnedor.android.ads.interstitial;

import android.text.TextUtils;

import com.fuzz.android.util.FZLog;
import com.ralnedor.android.R;
import com.ralnedor.android.ads.AdControllerManager;
import com.ralnedor.android.ads.IAdCallback;
import com.ralnedor.android.api.ApiResponse;
import com.ralnedor.android.base.BaseActivity;
import com.ralnedor.android.base.widget.AdFrame;
import com.ralnedor.android.configuration.AppOptionsProvider;
import com.ralnedor.android.utils.NetworkUtils;

public class InterstitialActivityController<TActivity extends BaseActivity>
  implements IAdCallback, IInterstitialActivity
{
  private final TActivity baseActivity;
  public ApiResponse currentApiResponse;
  /**
   * Compared with each received provider name; a repeat of the same name reuses the existing
   * controller and fragment.
   */
  public String currentProvider;
  public InterstitialDataController interstitialDataController;
  private boolean adCurrentlyLoaded = false;
  private final String uniqueId;
  
  public InterstitialActivityController(String uniqueId, TActivity baseActivity)
  {
    this.uniqueId = uniqueId;
    this.baseActivity = baseActivity;
  }
  
  /**
   * Clearing currentProvider makes the next received provider rebuild its controller and fragment,
   * even if the name matches the last one.
   */
  private void dismissAd()
  {
    this.adCurrentlyLoaded = false;
    this.currentApiResponse = null;
    this.currentProvider = null;
    setAdFrameVisibility(false);
    BaseInterstitialAdFragment interstitialFragmentToRemove = (BaseInterstitialAdFragment)this.baseActivity.getSupportFragmentManager().findFragmentByTag("InterstitialAdFragment");
    if (interstitialFragmentToRemove != null) {
      // Zero animations make the removal instant; commitAllowingStateLoss lets it run even after
      // the activity's state has been saved.
      this.baseActivity.getSupportFragmentManager().beginTransaction().setCustomAnimations(0, 0).remove(interstitialFragmentToRemove).commitAllowingStateLoss();
    }
  }
  
  private void setAdFrameVisibility(boolean visible)
  {
    AdFrame adFrame = (AdFrame)this.baseActivity.findViewById(R.id.adFrame);
    if (adFrame != null)
    {
      int visibility;
      if (visible) {
        // 0 and 8 are View.VISIBLE and View.GONE; adAvailable on the frame follows the same flag.
        visibility = 0;
      } else {
        visibility = 8;
      }
      adFrame.setVisibility(visibility);
      adFrame.adAvailable = visible;
    }
  }
  
  public final void clearInterstitial()
  {
    closeDataController();
    dismissAd();
  }
  
  public final void closeDataController()
  {
    if (this.interstitialDataController != null) {
      this.interstitialDataController.close();
    }
  }
  
  public final void onAdLoadFailure()
  {
    FZLog.d(InterstitialActivityController.class.getSimpleName(), "onInterstitialAdFailure()");
    dismissAd();
  }
  
  public final void onAdLoadSuccess()
  {
    FZLog.d(InterstitialActivityController.class.getSimpleName(), "onInterstitialAdSucess()");
    setAdFrameVisibility(true);
    this.adCurrentlyLoaded = true;
  }
  
  public final void onInterstitialProviderReceived(String providerName, final ApiResponse apiResponse)
  {
    AppOptionsProvider.getSharedProvider();
    if ((apiResponse != null) && (!apiResponse.isEmpty()) && (!TextUtils.isEmpty(providerName)) && (NetworkUtils.haveNetworkConnection()))
    {
      if (AdControllerManager.supportsInterstitialProvider(providerName))
      {
        FZLog.d(InterstitialActivityController.class.getSimpleName(), "Loading Interstitial from: " + providerName);
        // Example: "dfp" received twice only passes the second response to the existing
        // controller; a later "smartadserver" closes the dfp controller and swaps in a new
        // fragment.
        if (!providerName.equals(this.currentProvider))
        {
          closeDataController();
          this.currentApiResponse = apiResponse;
          this.currentProvider = providerName;
          this.interstitialDataController = AdControllerManager.getNewInterstitialDataControllerForProvider(this.baseActivity, providerName, this.uniqueId);
          this.baseActivity.getSupportFragmentManager().beginTransaction().replace(R.id.adFrame, AdControllerManager.getInterstitialFragmentForAd(providerName), "InterstitialAdFragment").commitAllowingStateLoss();
          // The frame stays hidden until onAdLoadSuccess.
          setAdFrameVisibility(false);
        }
        // The response is handed over at once: the entry pager makes its ad pages right after this
        // call, and a page that asks before the payload is there fails and is dismissed.
        this.interstitialDataController.setResponse(apiResponse);
        return;
      }
      // A provider the manager does not support tears down any current ad.
      clearInterstitial();
      return;
    }
    // Reached on a null or empty response, an empty provider name or no network connection.
    closeDataController();
    clearInterstitial();
  }
}
