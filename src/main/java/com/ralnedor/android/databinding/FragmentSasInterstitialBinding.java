/*
 * Wraps a layout whose root is a SASBannerView, exposed as sasInterstitialView. There are no
 * variables and no observed fields, so this binding only locates the view and validates the root
 * tag.
 */
package com.ralnedor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.smartadserver.android.library.SASBannerView;

public final class FragmentSasInterstitialBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final SASBannerView sasInterstitialView;
    private long mDirtyFlags;

    private FragmentSasInterstitialBinding(DataBindingComponent bindingComponent, View root) {
        // No observable slots are reserved, and onFieldChange never has a slot to dispatch.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.sasInterstitialView = (SASBannerView) bindings[0];
        this.sasInterstitialView.setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public final void invalidateAll() {
        synchronized (this) {
            // A single dirty bit is enough. It stays set until the first executeBindings, so
            // hasPendingBindings returns true only before that pass.
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        // Every variable id returns false, because this layout declares none.
        return false;
    }

    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected final void executeBindings() {
        // Resetting the flags is all the pass does, since no view value depends on data.
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }


    }

    public static FragmentSasInterstitialBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag check rejects a root inflated from any other layout and throws.
        if (!"layout/fragment_sas_interstitial_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSasInterstitialBinding(bindingComponent, view);
    }
    
 }
