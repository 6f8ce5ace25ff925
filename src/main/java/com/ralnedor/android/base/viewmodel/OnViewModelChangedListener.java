/*
 * Callback that receives the view model that changed.
 */
package com.ralnedor.android.base.viewmodel;

public interface OnViewModelChangedListener<TViewModel> {
    void onViewModelChanged(TViewModel viewModel);
}
