/*
 * Base fragment for ads backed by an AdDataController, giving each subclass a binding view holder
 * built around its root view. Subclasses report success or failure and name their provider.
 */
package com.ralnedor.android.ads;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.ralnedor.android.ads.flights.AdPayload;
import com.ralnedor.android.base.BaseBindingFragmentViewHolder;
import com.ralnedor.android.base.BaseViewModel;
import com.ralnedor.android.data.SimpleDataControllerFragment;

public abstract class BaseAdFragment<Binding extends ViewDataBinding, TPayload extends BaseViewModel<AdPayload>, TDataController extends AdDataController<TPayload>> extends SimpleDataControllerFragment<BaseBindingFragmentViewHolder<Binding>, TPayload, TDataController> {

    protected abstract void onAdSuccess();

    protected abstract void onAdFailure();

    protected abstract String getAdProvider();

    @Override
    protected BaseBindingFragmentViewHolder<Binding> onCreateViewHolder(View root) {
        return new BaseBindingFragmentViewHolder<>(root);
    }

    /**
     * Always returns null; a subclass that needs a concrete controller class has to override this.
     */
    @Override
    public Class<TDataController> getDataControllerClass() {
        return null;
    }
}
