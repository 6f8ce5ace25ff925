/*
 * Turns a list of models into view models through the subclass's convertFromModelList, stores the
 * result and notifies the listeners inherited from BaseGroupViewModel.
 */
package com.ralnedor.android.base.viewmodel;

import com.ralnedor.android.base.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

public abstract class ListBasedViewModel<TListViewModel extends ListBasedViewModel, TViewModel extends BaseViewModel, TModel>
        extends BaseGroupViewModel<TListViewModel> {

    public List<TViewModel> viewModelList = new ArrayList<>();

    /**
     * A null model list skips conversion and stores null, which getCount reports as 0; listeners
     * are notified in both cases.
     */
    public final void setModelListSync(List<TModel> modelList) {
        if (modelList != null) {
            setViewModelList(convertFromModelList(modelList));
        } else {
            setViewModelList(null);
        }
    }

    protected abstract List<TViewModel> convertFromModelList(List<TModel> modelList);

    protected void setViewModelList(List<TViewModel> viewModelList) {
        this.viewModelList = viewModelList;
        fireOnViewModelChangeListeners();
    }

    public int getCount() {
        return viewModelList == null ? 0 : viewModelList.size();
    }
}
