package com.ralnedor.android.ads.interstitial;

import android.databinding.ViewDataBinding;

import com.fuzz.android.util.FZLog;
import com.ralnedor.android.ads.AdControllerManager;
import com.ralnedor.android.ads.AdDataController;
import com.ralnedor.android.ads.BaseAdFragment;
import com.ralnedor.android.ads.flights.AdPayload;
import com.ralnedor.android.base.BaseActivity;
import com.ralnedor.android.base.BaseViewModel;
import com.ralnedor.android.data.DataController;

/**
 * Common base for the provider interstitial fragments. Subclasses supply the provider name used in
 * the load logs.
 */
public abstract class BaseInterstitialAdFragment<Binding extends ViewDataBinding, TPayload extends BaseViewModel<AdPayload>, TDataController extends InterstitialDataController<TPayload>>
  extends BaseAdFragment
  implements InterstitialFragment
{
  /**
   * Subclasses set this when a new payload arrives. The SAS fragment clears it after requesting,
   * so one payload is loaded only once.
   */
  boolean shouldRefresh = true;
  
  protected final DataController retrieveDataController(Class dataControllerClass)
  {
    // The host activity must implement IInterstitialActivity. Otherwise this fails at once with
    // IllegalStateException.
    if (!((BaseActivity)getActivity() instanceof IInterstitialActivity)) {
      throw new IllegalStateException("This fragment must be in an Activity that implements IInterstitialActivity");
    }
    // The host's InterstitialActivityController registered the provider's controller under the
    // host's simple class name.
    return AdControllerManager.getNewInterstitialDataControllerForProvider(getActivity(), getAdProvider(), getActivity().getClass().getSimpleName());
  }
  
  /**
   * A page made after its controller had the payload (the pager adds its pages after the provider
   * arrives) gets it again once it listens.
   */
  public void onResume()
  {
    super.onResume();
    ((AdDataController) getDataController()).setResponse(AdDataController.ALREADY_LOADED_REPONSE);
  }

  protected final void onAdFailure()
  {
    FZLog.d(BaseAdFragment.class.getSimpleName(), "Interstitial ad failed to load for provider: %1s", new Object[] { getAdProvider() });
  }
  
  protected final void onAdSuccess()
  {
    FZLog.d(BaseAdFragment.class.getSimpleName(), "Interstitial ad successfully loaded for provider: %1s", new Object[] { getAdProvider() });
  }
}
