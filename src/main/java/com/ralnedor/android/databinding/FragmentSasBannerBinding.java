/*
 * Wraps a layout whose root is a single SASBannerView. It has no variables and no observed fields,
 * so binding only locates that view and checks the root's layout tag.
 */
package com.ralnedor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.smartadserver.android.library.SASBannerView;

public final class FragmentSasBannerBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final SASBannerView sasBannerView;
    private long mDirtyFlags;

    private FragmentSasBannerBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observable slots, since there is nothing for onFieldChange to watch.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.sasBannerView = (SASBannerView) bindings[0];
        this.sasBannerView.setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public final void invalidateAll() {
        synchronized (this) {
            // The only dirty bit. hasPendingBindings reports true until the first executeBindings
            // clears it.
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
        // No variables exist, so every id is rejected with false.
        return false;
    }

    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected final void executeBindings() {
        // Clearing the flag is the whole pass, because no view has a bound value.
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }


    }

    public static FragmentSasBannerBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root without this layout's tag throws instead of being wrapped.
        if (!"layout/fragment_sas_banner_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSasBannerBinding(bindingComponent, view);
    }
    
 }
