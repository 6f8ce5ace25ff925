/*
 * Turns Smart AdServer load results into IAdCallback calls. Both the loaded ad element and the
 * failure exception are dropped, so only success or failure is passed on.
 */
package com.ralnedor.android.ads;

import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;

public abstract class SASAdResponseCallback implements IAdCallback, SASAdView.AdResponseHandler {

    @Override
    public void adLoadingFailed(Exception e) {
        onAdLoadFailure();
    }

    @Override
    public void adLoadingCompleted(SASAdElement sasAdElement) {
        onAdLoadSuccess();
    }

}
