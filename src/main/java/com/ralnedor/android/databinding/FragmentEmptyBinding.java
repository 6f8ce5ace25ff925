/*
 * Tracks only whether a binding pass is pending for a layout whose root is the sole mapped view:
 * invalidateAll marks a pass as pending, executeBindings clears the mark, and hasPendingBindings
 * reports it.
 */
package com.ralnedor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Binding for fragment_empty, a layout with nothing bound. It has no variables or expressions, so
 * rebinding only clears the dirty flag.
 */
public final class FragmentEmptyBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Starts with every bit set; after that, only 1 and 0 are stored.
     */
    private long mDirtyFlags = -1L;
    private final FrameLayout mboundView0;

    private FragmentEmptyBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The single slot holds the root frame, as sViewsWithIds is null.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and asks for a rebind, so the first pass clears the flag.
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
        // This layout has no variables; false tells the caller the id was not taken.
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

    public static FragmentEmptyBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects roots whose tag is not this layout's, naming the tag found.
        if (!"layout/fragment_empty_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentEmptyBinding(bindingComponent, view);
    }
}
