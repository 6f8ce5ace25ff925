/*
 * Decides which banner provider fills the activity's ad frame, and shows or hides that frame.
 * onBannerProviderReceived checks the provider, the response and the network. After a 250 ms delay
 * it installs a new data controller and banner fragment when the provider has changed, then hands
 * the response to the controller. The fragment reports back through onBannerAdSuccess and
 * onBannerAdFailure, which animate the frame in or out; dismissAd also forgets the provider and
 * removes the fragment once the frame has been hidden. Provider and response are kept in the
 * saved-state bundle, and restoring replays them through onBannerProviderReceived.
 */
package com.ralnedor.android.ads.banner;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.fuzz.android.device.DeviceInfo;
import com.fuzz.android.util.FZLog;
import com.ralnedor.android.R;
import com.ralnedor.android.ads.AdControllerManager;
import com.ralnedor.android.ads.BannerAdListener;
import com.ralnedor.android.ads.BannerProviderListener;
import com.ralnedor.android.api.ApiResponse;
import com.ralnedor.android.base.BaseActivity;
import com.ralnedor.android.base.widget.AdFrame;
import com.ralnedor.android.configuration.AppOptionsProvider;
import com.ralnedor.android.utils.AnimationUtils;
import com.ralnedor.android.utils.AsyncUtils;
import com.ralnedor.android.utils.NetworkUtils;
import com.ralnedor.android.utils.SafeRunnable;
import com.millennialmedia.MMSDK;

public class BannerActivityController<TActivity extends BaseActivity & BannerAdListener> implements

    BannerAdListener, BannerProviderListener, IBannerActivity {

  /**
   * Passed to the factory each time a data controller is built for a new provider.
   */
  private final String uniqueId;
  final TActivity baseActivity;

  /**
   * Set to true by onBannerAdSuccess and back to false by dismissAd.
   */
  public boolean adCurrentlyLoaded = false;

  public BannerDataController bannerDataController;
  /**
   * The response and provider name of the active banner. A provider name different from
   * currentProvider is what triggers a controller and fragment swap. Both are nulled by dismissAd,
   * so any later delivery, even of the same provider, rebuilds.
   */
  private ApiResponse currentApiResponse;
  private String currentProvider;

  public BannerActivityController(final String uniqueId, final TActivity baseActivity) {
    this.uniqueId = uniqueId;
    this.baseActivity = baseActivity;
  }

  public final void onRestoreInstanceState(final Bundle savedInstanceState) {
    // onSaveInstanceState writes both keys together, so the provider key alone marks a saved
    // banner. A provider saved as null after a dismiss replays into the closeDataController and
    // clearBanner branch, because its name is empty.
    if (savedInstanceState != null && savedInstanceState.containsKey("STATE_BANNER_CONTROLLER_PROVIDER")) {
      final String provider = savedInstanceState.getString("STATE_BANNER_CONTROLLER_PROVIDER");
      final ApiResponse currentApiResponse = (ApiResponse)savedInstanceState.getSerializable("STATE_CURRENT_API_RESPONSE");
      onBannerProviderReceived(provider, currentApiResponse);
    }
  }

  /**
   * Nothing is written until a data controller exists, so an activity that never got a provider
   * restores with no banner.
   */
  public final void onSaveInstanceState(final Bundle outState) {
    if (bannerDataController != null) {
      outState.putString("STATE_BANNER_CONTROLLER_PROVIDER", currentProvider);
      outState.putSerializable("STATE_CURRENT_API_RESPONSE", currentApiResponse);
    }
  }

  @Override
  public void onBannerProviderReceived(final String providerName, final ApiResponse apiResponse) {
    AppOptionsProvider.getSharedProvider();
    final boolean isMMBanner = "millennial".equals(providerName);
    /* Exit here when Millennial is the provider and the API level is below 16 or the SDK is not initialized */
    if (isMMBanner && (!DeviceInfo.isAboveOrEqualToApiLevel(Build.VERSION_CODES.JELLY_BEAN)
        || !MMSDK.isInitialized())) {
      return;
    }

    // A null or empty response, an empty provider name or no network connection closes the current
    // controller and clears the banner instead of loading.
    if (apiResponse != null && !apiResponse.isEmpty() && !TextUtils.isEmpty(providerName) && NetworkUtils
        .haveNetworkConnection()) {
      // Check whether this is a provider we support
      if (AdControllerManager.supportsBannerProvider(providerName)) {

        // The load runs 250 ms later on AsyncUtils.handler, and every field change below happens
        // inside this runnable.
        AsyncUtils.handler.postDelayed(new SafeRunnable() {
          @Override
          public final void safeRun() {
            FZLog.d(BannerActivityController.class.getSimpleName(), "Loading Banner from: " + providerName);

            // For the same provider, the existing controller and fragment are kept and only the
            // new response is delivered. Otherwise the old controller is closed and a new
            // controller and fragment are installed under the "BannerAdFragment" tag that
            // dismissAd looks up.
            if (!providerName.equals(currentProvider)) {
              closeDataController();

              currentApiResponse = apiResponse;
              currentProvider = providerName;
              bannerDataController = AdControllerManager
                  .getNewBannerDataControllerForProvider(baseActivity, providerName, uniqueId);
              baseActivity.getSupportFragmentManager().beginTransaction()
                  .replace(R.id.adFrame, AdControllerManager.getBannerFragmentForAd(providerName), "BannerAdFragment")
                  .commitAllowingStateLoss();

              // Keeps the frame hidden until the new fragment reports success.
              setAdAvailability(false, null);
            }

            // Posted as its own message, so setResponse runs after this runnable ends and uses
            // whichever controller is current at that moment.
            AsyncUtils.handler.post(new SafeRunnable() {
              @Override
              public final void safeRun() throws Throwable {
                bannerDataController.setResponse(apiResponse);
              }
            });
          }
        }, 250L);
      } else {
        // An unsupported provider clears the banner but leaves currentProvider as it was only
        // until dismissAd resets it.
        clearBanner();
      }
    } else {
      closeDataController();
      clearBanner();
    }
  }

  @Override
  public final void clearBanner() {
    closeDataController();
    dismissAd();
  }

  public final void closeDataController() {
    if (bannerDataController != null) {
      bannerDataController.close();
    }
  }

  @Override
  public final BannerDataController getBannerController() {
    return bannerDataController;
  }

  @Override
  public void onBannerAdFailure() {
    FZLog.d(BannerActivityController.class.getSimpleName(), "onBannerAdFailure()");
    dismissAd();
  }

  /**
   * Resets the loaded flag and provider state, then hides the frame. The fragment is removed in
   * the animation-complete callback, so removal happens only when setAdAvailability actually runs
   * the out-animation.
   */
  private void dismissAd() {
    adCurrentlyLoaded = false;
    currentApiResponse = null;
    currentProvider = null;

    setAdAvailability(false, new AnimationUtils.SafeOnAnimationCompleteListener() {
      @Override
      public final void safeAnimationComplete() {
        final BaseBannerAdFragment bannerFragmentToRemove = (BaseBannerAdFragment)baseActivity
            .getSupportFragmentManager()
            .findFragmentByTag("BannerAdFragment");
        if (bannerFragmentToRemove != null) {
          baseActivity.getSupportFragmentManager().beginTransaction()
              .setCustomAnimations(0, 0)
              .remove(bannerFragmentToRemove)
              .commitAllowingStateLoss();
        }
      }
    });
  }

  /**
   * Always records availability on the AdFrame when the view exists, but animates only when its
   * scrollVisibility is set. Otherwise neither animation nor listener runs. Hiding sets the frame
   * INVISIBLE before calling the caller's listener.
   */
  private void setAdAvailability(final boolean visible,
      final AnimationUtils.OnAnimationCompleteListener onAnimationCompleteListener) {
    final AdFrame adFrame = ((AdFrame)baseActivity.findViewById(R.id.adFrame));
    if (adFrame != null) {
      adFrame.adAvailable = visible;
      if (adFrame.scrollVisibility) {
        if (visible) {
          AnimationUtils.animateAdIn(adFrame, onAnimationCompleteListener);
        } else {
          AnimationUtils.animateAdOut(adFrame, null, null, new AnimationUtils.OnAnimationCompleteListener() {
            @Override
            public final void animationComplete() {
              adFrame.setVisibility(View.INVISIBLE);
              if (onAnimationCompleteListener != null) {
                onAnimationCompleteListener.animationComplete();
              }
            }
          });
        }
      }
    }
  }

  @Override
  public void onBannerAdSuccess() {
    FZLog.d(BannerActivityController.class.getSimpleName(), "onBannerAdSuccess()");
    setAdAvailability(true, null);
    // The frame's in-animation is started before the flag is set; both happen on the same call.
    adCurrentlyLoaded = true;
  }

  @Override
  public void onNoNetwork() {
    clearBanner();
  }
}
