package com.ralnedor.android.base.widget;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder<Binding extends ViewDataBinding> extends RecyclerView.ViewHolder {
    public Binding binding;

    public BaseViewHolder(View itemView) {
        super(itemView);

        // the bind method also binds control views as members of the binding object
        binding = DataBindingUtil.bind(itemView);
    }

    // Creates a holder without a data binding.
    public BaseViewHolder(View itemView, byte noBinding) {
        // binding stays null here. The byte value is never read and only selects this overload.
        super(itemView);
    }
}
