/*
 * Holds a fragment's root view and binds this holder's ButterKnife fields against it.
 */
package com.ralnedor.android.base;

import android.view.View;

import butterknife.ButterKnife;

public class BaseFragmentViewHolder {

    public final View container;

    public BaseFragmentViewHolder(final View v){
        container = v;
        ButterKnife.bind(this, container);
    }
}
