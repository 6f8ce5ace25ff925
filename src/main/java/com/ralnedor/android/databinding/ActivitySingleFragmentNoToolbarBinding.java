/*
 * Binds the no-toolbar single-fragment layout, whose only bound view is its root content frame. It
 * declares no variables and no expressions, so the flag word only records whether a pass is
 * pending: invalidateAll sets it, hasPendingBindings reads it and executeBindings clears it
 * without touching any view.
 */
package com.ralnedor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

public final class ActivitySingleFragmentNoToolbarBinding extends ViewDataBinding {
    
    private static final IncludedLayouts sIncludes = null;
    
    private static final SparseIntArray sViewsWithIds;
    
    static {
        // No id map: the single slot, index 0, is the root, found by its binding tag.
        sViewsWithIds = null;
    }
    
    private long mDirtyFlags = -1;
    public final FrameLayout contentFrame;
    
    private ActivitySingleFragmentNoToolbarBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.contentFrame = ((FrameLayout) bindings[0]);
        this.contentFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // The only flag bit; hasPendingBindings reports true until the next
                // executeBindings clears it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * No variables are declared, so every id returns false.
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    public static ActivitySingleFragmentNoToolbarBinding bind(View view, DataBindingComponent bindingComponent) {
        // A missing or different tag throws before any binding is built.
        if (!"layout/activity_single_fragment_no_toolbar_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySingleFragmentNoToolbarBinding(bindingComponent, view);
    }
}
