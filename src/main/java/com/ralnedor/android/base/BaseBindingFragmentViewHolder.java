/*
 * Wraps a fragment's root view with the parent's ButterKnife bindings plus a data binding object
 * created from that same view.
 */
package com.ralnedor.android.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.View;

public final class BaseBindingFragmentViewHolder<Binding extends ViewDataBinding> extends BaseFragmentViewHolder {
    public Binding binding;

    public BaseBindingFragmentViewHolder(View v) {
        super(v);
        binding = DataBindingUtil.bind(v);
    }
}
