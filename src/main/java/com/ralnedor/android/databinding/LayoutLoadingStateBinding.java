/*
 * Binds a loading-state layout whose only content is a view found by its id. The binding has no
 * variables, so a binding pass does nothing except reset the dirty flag. The constructor maps the
 * view tree once, keeps the root and the loading view, and marks the binding dirty so that a first
 * pass is scheduled. setVariable and onFieldChange always decline, which leaves mDirtyFlags as the
 * only changing state.
 */
package com.ralnedor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.ralnedor.android.R;

public final class LayoutLoadingStateBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final FrameLayout rootLayout;
    public final View loadingView;
    // runtime
    private long mDirtyFlags = -1;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // mapBindings places the view with this id at index 1 of the array it returns, and the
        // constructor reads it back from that slot.
        sViewsWithIds.put(R.id.loading_view, 1);
    }
    private LayoutLoadingStateBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count of 2 sizes the array: slot 0 holds the root layout and slot 1 holds the
        // loading view.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.loadingView = (View) bindings[1];
        this.rootLayout = (FrameLayout) bindings[0];
        // bind has already checked the root's tag and mapBindings has already used it, so the tag
        // is cleared here. setRootTag then ties the root to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Value 1 is the only dirty bit this binding uses. Any nonzero value makes
            // hasPendingBindings return true until executeBindings sets the flags back to 0.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
                mDirtyFlags = 0;
        }
    }
    public static LayoutLoadingStateBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's tag is accepted. Any other view, including one with a
        // null tag, throws before a binding is built.
        if (!"layout/layout_loading_state_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutLoadingStateBinding(bindingComponent, view);
    }
}
