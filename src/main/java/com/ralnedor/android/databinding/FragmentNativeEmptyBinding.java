/*
 * Holds the views of an empty-state layout with no variables. The root StateFrameLayout is found
 * by its tag, and the inner FrameLayout by its resource id. Binding only clears the dirty flags,
 * because nothing in this layout depends on data.
 */
package com.ralnedor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.ralnedor.android.R;
import com.ralnedor.android.base.widget.StateFrameLayout;

public final class FragmentNativeEmptyBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes =
        null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps the container's resource id to slot 1, so mapBindings can find it by id even though
        // it carries no binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.empty_native_container, 1);
    }

    // views
    public final FrameLayout emptyNativeContainer;
    /**
     * Slot 0: the root, located by tag.
     */
    public final StateFrameLayout stateFrameLayout;

    private FragmentNativeEmptyBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        // Its tag is not cleared, because this view is matched by id rather than by a binding tag.
        this.emptyNativeContainer = ((FrameLayout) bindings[1]);
        this.stateFrameLayout = ((StateFrameLayout) bindings[0]);
        this.stateFrameLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough, since there is nothing to bind beyond the
                // full-invalidate state.
                mDirtyFlags = 0x1L;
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

    /**
     * Always returns false, because this layout declares no variables.
     */
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // No views need updating, so the only work is resetting the flags, which makes
        // hasPendingBindings return false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    public static FragmentNativeEmptyBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view from another layout throws RuntimeException with its actual tag.
        if (!"layout/fragment_native_empty_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentNativeEmptyBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        bit 0 = invalidateAll

        flag mapping end*/
}
