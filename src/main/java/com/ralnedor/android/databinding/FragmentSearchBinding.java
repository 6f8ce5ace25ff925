/*
 * Binds the search screen layout: a StateFrameLayout root that holds the results RecyclerView. The
 * constructor maps both into final fields through the id table built in the static block, then
 * schedules a first rebind. There are no variables, so setVariable rejects every id, onFieldChange
 * reports nothing and executeBindings only clears the dirty flag. bind accepts only a root tagged
 * for this layout.
 */
package com.ralnedor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import com.ralnedor.android.R;
import com.ralnedor.android.base.widget.StateFrameLayout;

/**
 * Binding for fragment_search: the search results under a state layout. It has no variables or
 * expressions, so rebinding only clears the dirty flag.
 */
public final class FragmentSearchBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    /**
     * -1 keeps the binding pending until invalidateAll sets it to 1 and executeBindings clears it.
     */
    private long mDirtyFlags = -1L;
    public final RecyclerView recyclerView;
    public final StateFrameLayout stateFrameLayout;

    private FragmentSearchBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two slots: 0 is the root state layout, and 1 is the recycler view registered in
        // sViewsWithIds.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.recyclerView = (RecyclerView) bindings[1];
        this.stateFrameLayout = (StateFrameLayout) bindings[0];
        this.stateFrameLayout.setTag(null);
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

    public static FragmentSearchBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view from another layout, or a root already bound and so untagged, throws here instead
        // of being cast wrongly.
        if (!"layout/fragment_search_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSearchBinding(bindingComponent, view);
    }

    static {
        // The recycler view is the only view looked up by id. The root takes slot 0 without an
        // entry.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recyclerView, 1);
    }
}
