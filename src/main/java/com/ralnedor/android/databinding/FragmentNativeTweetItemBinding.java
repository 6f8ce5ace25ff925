/*
 * Wraps a layout of a RelativeLayout root holding a LinearLayout, exposed as tweetContainer, with
 * no variables or bound expressions. The constructor maps the views, attaches the binding to the
 * root and calls invalidateAll. executeBindings only clears the pending flag, so a rebind changes
 * no view.
 */
package com.ralnedor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralnedor.android.R;

public final class FragmentNativeTweetItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The container is found by its id and placed at index 1 of the mapped array.
        sViewsWithIds.put(R.id.tweet_container, 1);
    }

    public final LinearLayout tweetContainer;
    private final RelativeLayout mboundView0;
    /**
     * Any nonzero value means a rebind is pending. invalidateAll sets it to 1, and executeBindings
     * resets it to 0, which makes hasPendingBindings return false.
     */
    private long mDirtyFlags = -1;

    private FragmentNativeTweetItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tweetContainer = (LinearLayout) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        // Accepts no variables, so every id is reported as not consumed.
        return false;
    }

    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected final void executeBindings() {
        // No view depends on any input, so clearing the flag is the whole pass.
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    public static FragmentNativeTweetItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any root with a different tag causes a RuntimeException that names the tag found.
        if ("layout/fragment_native_tweet_item_0".equals(view.getTag())) {
            return new FragmentNativeTweetItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
