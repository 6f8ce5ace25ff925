/*
 * Shows a Millennial inline banner inside the layout's mmContainer. On each response it creates
 * the inline ad and its banner-size metadata if they are absent, sets the response's keywords and
 * requests an ad. A request that throws MMException is reported as a failure. SDK callbacks go
 * through a weakly held listener and are posted to AsyncUtils.handler as success or failure
 * runnables, which call onAdSuccess or onAdFailure. onDestroyView aborts and drops the inline ad,
 * so the next view creates one bound to its new container.
 */
package com.ralnedor.android.ads.banner;

import android.content.Intent;
import android.view.View;

import com.fuzz.android.util.FZLog;
import com.ralnedor.android.R;
import com.ralnedor.android.ads.providers.MMPayload;
import com.ralnedor.android.base.BaseBindingFragmentViewHolder;
import com.ralnedor.android.data.DataControllerCallback;
import com.ralnedor.android.data.IDataControllerCallback;
import com.ralnedor.android.databinding.FragmentMmBannerBinding;
import com.ralnedor.android.utils.AsyncUtils;
import com.ralnedor.android.utils.SafeRunnable;
import com.millennialmedia.InlineAd;
import com.millennialmedia.MMException;

import java.lang.ref.WeakReference;

public class MMBannerFragment extends BaseBannerAdFragment<FragmentMmBannerBinding, MMPayload, MMBannerDataController> {

  public static MMBannerFragment newInstance() {
    return new MMBannerFragment();
  }

  private InlineAd inlineAd;
  /**
   * Kept across views once created; only the keywords change per request.
   */
  private InlineAd.InlineAdMetadata inlineAdMetadata;

  private final IDataControllerCallback<MMPayload> callBack = new DataControllerCallback<MMPayload>() {
    @Override
    public final void onSuccess(final Intent message, final MMPayload response) {
      // Responses that arrive while the fragment has no view are ignored.
      if (viewHolder != null) {
        // An MMException from creating the ad or sending the request posts a FailureRunnable, so
        // the host is told about the failure just as for an SDK-reported failure.
        try {
          // The inline ad is created once per fragment view and its metadata once per fragment.
          // Later responses reuse them, so only the first response's placementId per view is used.
          if (inlineAd == null) {
            inlineAd = InlineAd.createInstance(response.placementId,
                ((FragmentMmBannerBinding)((BaseBindingFragmentViewHolder)viewHolder).binding).mmContainer);
            inlineAd.setListener(new SafeInlineAdListener(MMBannerFragment.this));
          }
          if (inlineAdMetadata == null) {
            inlineAdMetadata = new InlineAd
                .InlineAdMetadata()
                .setAdSize(InlineAd.AdSize.BANNER);

          }
          FZLog.d(MMBannerFragment.class.getSimpleName(),
              "Millennial Banner - GarveVo Keywords: " + response.keywords);
          // Keywords are overwritten on the shared metadata before every request, so each request
          // carries only the latest response's keywords.
          inlineAd.request((InlineAd.InlineAdMetadata)inlineAdMetadata.setKeywords(response.keywords));
        } catch (MMException e) {
                /* Ad failed to load */
          AsyncUtils.handler.post(new FailureRunnable(MMBannerFragment.this));
          FZLog.throwable(MMBannerFragment.class.getSimpleName(), e);
        }
      }
    }
  };

  @Override
  protected String getAdProvider() {
    return "millennial";
  }

  @Override protected IDataControllerCallback<MMPayload> getCallback() {
    return callBack;
  }

  @Override protected int getLayoutResId() {
    return R.layout.fragment_mm_banner;
  }

  @Override protected BaseBindingFragmentViewHolder<FragmentMmBannerBinding> onCreateViewHolder(View view) {
    return new BaseBindingFragmentViewHolder<>(view);
  }

  @Override
  public void onDestroyView() {
    FZLog.d(BannerActivityController.class.getSimpleName(), "onMillennialMediaDestroyCalled()");
    // Clearing the reference makes the next onSuccess create a new inline ad in the new view's
    // container.
    if (inlineAd != null) {
      inlineAd.abort(null);
      inlineAd = null;
    }
    super.onDestroyView();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  /**
   * Receives SDK callbacks with only a weak reference to the fragment. Success and failure are
   * posted to AsyncUtils.handler rather than handled inline, and the other events are ignored.
   */
  private static final class SafeInlineAdListener implements InlineAd.InlineListener {
    private WeakReference<MMBannerFragment> mmBannerFragmentWeakReference;

    public SafeInlineAdListener(final MMBannerFragment mmBannerFragment) {
      mmBannerFragmentWeakReference = new WeakReference<>(mmBannerFragment);
    }

    @Override
    public final void onRequestSucceeded(InlineAd inlineAd) {
      if (mmBannerFragmentWeakReference.get() != null) {
        AsyncUtils.handler.post(new SuccessRunnable(mmBannerFragmentWeakReference.get()));
      }
    }

    @Override
    public final void onRequestFailed(InlineAd inlineAd, InlineAd.InlineErrorStatus errorStatus) {
      if (mmBannerFragmentWeakReference.get() != null) {
        AsyncUtils.handler.post(new FailureRunnable(mmBannerFragmentWeakReference.get()));
        // Logged only when the fragment is still reachable, as the check above also guards this
        // log.
        FZLog.d(BannerActivityController.class.getSimpleName(), "Millennial Media - onBannerAdFailure(), " +
            "error code: " + errorStatus.getErrorCode() + ", description: " + errorStatus.getDescription());
      }
    }

    @Override
    public final void onClicked(InlineAd inlineAd) {
      // no op
    }

    @Override
    public final void onResize(InlineAd inlineAd, int width, int height) {
      // no op
    }

    @Override
    public final void onResized(InlineAd inlineAd, int width, int height, boolean toOriginalSize) {
      // no op
    }

    @Override
    public final void onExpanded(InlineAd inlineAd) {
      // no op
    }

    @Override
    public final void onCollapsed(InlineAd inlineAd) {
      // no op
    }

    @Override
    public final void onAdLeftApplication(InlineAd inlineAd) {
      // no op
    }
  }

  /**
   * Posted by the listener on a successful request; it calls onAdSuccess, which then tells the
   * host activity.
   */
  private static final class SuccessRunnable extends SafeRunnable {
    private WeakReference<MMBannerFragment> mmBannerFragmentWeakReference;

    public SuccessRunnable(final MMBannerFragment mmBannerFragment) {
      mmBannerFragmentWeakReference = new WeakReference<>(mmBannerFragment);
    }

    @Override
    public final void safeRun() throws Throwable {
      mmBannerFragmentWeakReference.get().onAdSuccess();
    }
  }

  /**
   * Posted for SDK-reported failures and for MMException during a request, and calls onAdFailure.
   */
  private static final class FailureRunnable extends SafeRunnable {
    private WeakReference<MMBannerFragment> mmBannerFragmentWeakReference;

    public FailureRunnable(final MMBannerFragment mmBannerFragment) {
      mmBannerFragmentWeakReference = new WeakReference<>(mmBannerFragment);
    }

    @Override
    public final void safeRun() throws Throwable {
      mmBannerFragmentWeakReference.get().onAdFailure();
    }
  }

}
