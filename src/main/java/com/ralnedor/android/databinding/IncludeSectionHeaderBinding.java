/*
 * Wraps a section header RelativeLayout with nothing to bind. invalidateAll sets bit 0x1, and
 * executeBindings only clears the bits, so the binding exists to give callers typed access to the
 * header view.
 */
package com.ralnedor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

public final class IncludeSectionHeaderBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final RelativeLayout headerView;

    private long mDirtyFlags = -1L;

    private IncludeSectionHeaderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // A single slot is mapped, and the root is also the header view.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.headerView = (RelativeLayout) bindings[0];
        this.headerView.setTag(null);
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
        // Clearing the flags is the whole pass, so hasPendingBindings turns false without any view
        // being changed.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * The root view's tag must equal this layout's tag string, otherwise a RuntimeException is
     * thrown.
     */
    public static IncludeSectionHeaderBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/include_section_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IncludeSectionHeaderBinding(bindingComponent, view);
    }
}
