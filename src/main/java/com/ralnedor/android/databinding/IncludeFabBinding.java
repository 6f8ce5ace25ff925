/*
 * Binds a single floating action button and tints it white on every full invalidation. It has no
 * variables, so invalidateAll is the only thing that schedules work, and executeBindings applies
 * the tint once per invalidation.
 */
package com.ralnedor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.FloatingActionButton;
import android.util.SparseIntArray;
import android.view.View;

public final class IncludeFabBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final FloatingActionButton fab;

    private long mDirtyFlags = -1L;

    private IncludeFabBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // One slot is mapped, and slot 0 is the button itself, which is also the root.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.fab = (FloatingActionButton) bindings[0];
        this.fab.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * No variables exist, so every id is rejected.
     */
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {

            // The white color is resolved from the button's own context, then passed to the tint
            // helper.
            com.ralnedor.android.utils.CustomDataBindings.setTint(this.fab, android.databinding.DynamicUtil.getColorFromResource(this.fab, android.R.color.white));
        }
    }
    /**
     * The root view's tag must equal this layout's tag string, otherwise a RuntimeException is
     * thrown.
     */
    public static IncludeFabBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/include_fab_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IncludeFabBinding(bindingComponent, view);
    }
}
