/*
 * Binds the single-view layout whose root FrameLayout, mmContainer, is the slot an ad is placed
 * into. No ids are mapped, so mapBindings fills one slot, the root. There are no variables, so
 * setVariable accepts nothing and executeBindings only clears the flag that invalidateAll set in
 * the constructor.
 */
package com.ralnedor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Binding for fragment_mm_banner: the container the inline ad is placed in. It has no variables or
 * expressions, so rebinding only clears the dirty flag.
 */
public final class FragmentMmBannerBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * -1 marks the binding as pending until invalidateAll sets it to 1 and the first
     * executeBindings clears it to 0.
     */
    private long mDirtyFlags = -1L;
    public final FrameLayout mmContainer;

    private FragmentMmBannerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // sViewsWithIds is null because the container is the root itself. With a count of 1, the
        // array holds only slot 0.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mmContainer = (FrameLayout) bindings[0];
        this.mmContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    public final boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    public static FragmentMmBannerBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root tagged for another layout, or already bound and so untagged, throws here instead
        // of being cast wrongly.
        if (!"layout/fragment_mm_banner_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMmBannerBinding(bindingComponent, view);
    }
}
