/*
 * Base for banner ad fragments. Instead of building a data controller, the fragment takes the one
 * owned by its host activity through IBannerActivity. It reports load success or failure to the
 * host's BannerAdListener on the UI thread.
 */
package com.ralnedor.android.ads.banner;

import android.databinding.ViewDataBinding;

import com.fuzz.android.util.FZLog;
import com.ralnedor.android.ads.BannerAdListener;
import com.ralnedor.android.ads.BaseAdFragment;
import com.ralnedor.android.ads.flights.AdPayload;
import com.ralnedor.android.base.BaseActivity;
import com.ralnedor.android.base.BaseViewModel;

public abstract class BaseBannerAdFragment<Binding extends ViewDataBinding, TPayload extends BaseViewModel<AdPayload>, TDataController extends BannerDataController<TPayload>>
    extends
    BaseAdFragment<Binding, TPayload, TDataController> {

  @Override
  protected final TDataController retrieveDataController(final Class<TDataController> retrieveFromClass) {
    // A host that is not an IBannerActivity is treated as a setup error and throws rather than
    // falling back to a default controller.
    if ((BaseActivity)getActivity() instanceof IBannerActivity) {
      return (TDataController) ((IBannerActivity)(BaseActivity)getActivity()).getBannerController();
    } else {
      throw new IllegalStateException("This fragment must be in an Activity that implements IBannerActivity");
    }
  }

  @Override
  protected final void onAdSuccess() {
    FZLog.d(BaseAdFragment.class.getSimpleName(), "Banner ad successfully load for provider: %1s",
        getAdProvider());
    // The host is checked once before posting and again inside the runnable, because the fragment
    // can detach in between. In that case getActivity gives null and the instanceof test fails, so
    // no callback is made.
    if ((BaseActivity)getActivity() instanceof BannerAdListener) {
      ((BaseActivity)getActivity()).runOnUiThread(new Runnable() {
        @Override
        public final void run() {
          if ((BaseActivity)getActivity() instanceof BannerAdListener) {
            ((BannerAdListener)(BaseActivity)getActivity()).onBannerAdSuccess();
          }
        }
      });
    }
  }

  @Override
  protected final void onAdFailure() {
    FZLog.d(BaseAdFragment.class.getSimpleName(),
        "Banner ad failed to load for provider: %1s",
        getAdProvider());

    // Same double check as onAdSuccess, so a failure reported after detaching is dropped.
    if ((BaseActivity)getActivity() instanceof BannerAdListener) {
      ((BaseActivity)getActivity()).runOnUiThread(new Runnable() {
        @Override
        public final void run() {
          if ((BaseActivity)getActivity() instanceof BannerAdListener) {
            ((BannerAdListener)(BaseActivity)getActivity()).onBannerAdFailure();
          }
        }
      });
    }
  }
}
