/*
 * Serializable wrapper around a model object, with helpers that turn a list of models into view
 * models made by a supplied factory.
 */
package com.ralnedor.android.base;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaseViewModel<TModel> implements Serializable {

    /**
     * Calls the factory once per model, sets the model, reports the result to the callback with
     * its index and keeps the input order. For models [a, b] the callback sees positions 0 and 1,
     * and an empty list gives an empty result.
     */
    public static <TModel, TViewModel extends BaseViewModel<TModel>> List<TViewModel> convertIntoViewModelList(List<TModel> models, ViewModelCreator<TViewModel> viewModelCreator, OnViewModelReady<TViewModel> callback) {
        List<TViewModel> viewModels = new ArrayList<>();
        for (int i = 0; i < models.size(); i++) {
            TModel model = models.get(i);
            TViewModel viewModel = viewModelCreator.newInstance();
            viewModel.setModel(model);
            if (callback != null) {
                callback.onViewModelSet(viewModel, i);
            }
            viewModels.add(viewModel);
        }

        return viewModels;
    }

    public static <TModel, TViewModel extends BaseViewModel<TModel>> List<TViewModel> convertIntoViewModelList(List<TModel> models, ViewModelCreator<TViewModel> viewModelCreator){
        return convertIntoViewModelList(models, viewModelCreator, null);
    }

    public interface ViewModelCreator<TViewModel> {

        TViewModel newInstance();

    }

    public interface OnViewModelReady<TViewModel> {

        void onViewModelSet(TViewModel viewModel, Integer position);

    }

    /**
     * Serializing a view model also writes this field, so the model type must itself be
     * serializable.
     */
    protected TModel model;

    public BaseViewModel(TModel model){
        setModel(model);
    }

    public BaseViewModel(){

    }

    public final TModel getModel() {
        return model;
    }

    protected void setModel(TModel model) {
        this.model = model;
    }
}
