/*
 * Connects the section home layout's recycler view and swipe-to-refresh container to one
 * SectionDisplayEventHandler. The same object serves as the recycler view's scroll listener and
 * the container's refresh listener. setHandler marks bit 2 and requests a rebind, and
 * executeBindings then hands the handler to both views. No observable fields are registered, so
 * onFieldChange always returns false.
 */
package com.ralnedor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.ralnedor.android.R;
import com.ralnedor.android.base.widget.IndirectChildSwipeToRefreshLayout;
import com.ralnedor.android.base.widget.ScrollRecyclerView;
import com.ralnedor.android.base.widget.StateFrameLayout;
import com.ralnedor.android.sections.SectionDisplayEventHandler;
import com.ralnedor.android.utils.CustomDataBindings;

public final class FragmentSectionHomeBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private SectionDisplayEventHandler mHandler;
    public final ScrollRecyclerView recyclerView;
    public final StateFrameLayout stateFrameLayout;
    public final IndirectChildSwipeToRefreshLayout swipeRefreshLayout;
    /**
     * Bit 2 means a new handler and bit 4 a full refresh; executeBindings tests mask 6, so either
     * one rewires both listeners.
     */
    private long mDirtyFlags;
    private final FrameLayout frameLayout;

    private FragmentSectionHomeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Four views, indexes 0 to 3, are collected from the root.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);

        this.frameLayout = (FrameLayout) bindings[0];
        this.frameLayout.setTag((Object) null);
        this.recyclerView = (ScrollRecyclerView) bindings[2];
        this.recyclerView.setTag((Object) null);
        // Located through sViewsWithIds at index 3 rather than by binding tag, so its tag is not
        // cleared like the others'.
        this.stateFrameLayout = (StateFrameLayout) bindings[3];
        this.swipeRefreshLayout = (IndirectChildSwipeToRefreshLayout) bindings[1];
        this.swipeRefreshLayout.setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public final void invalidateAll() {
        synchronized (this) {
            // Assigns the full-refresh bit alone, which still falls inside mask 6 and makes the
            // first pass attach the listeners.
            this.mDirtyFlags = 4L;
        }

        this.requestRebind();
    }

    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        // Only id 17 is accepted, the same id that setHandler passes to notifyPropertyChanged; any
        // other id returns false.
        switch(variableId) {
            case 17 :
                setHandler((SectionDisplayEventHandler) variable);
                return true;
        }
        return false;
    }

    public final void setHandler(SectionDisplayEventHandler Handler) {
        this.mHandler = Handler;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(17);
        super.requestRebind();
    }

    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        SectionDisplayEventHandler handler = this.mHandler;
        // A null handler is passed through as-is, which leaves both views without a scroll or
        // refresh listener.
        if ((dirtyFlags & 6L) != 0L) {
           this.recyclerView.setOnScrollListener(handler);
            CustomDataBindings.setRefreshListener(this.swipeRefreshLayout, handler);
        }
    }

    public static FragmentSectionHomeBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_section_home_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSectionHomeBinding(bindingComponent, view);
    }

    static {
        sViewsWithIds = new SparseIntArray();
        // Only stateFrameLayout is registered here, at index 3, matching the cast in the
        // constructor.
        sViewsWithIds.put(R.id.stateFrameLayout, 3);
    }
}
