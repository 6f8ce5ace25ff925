/*
 * Binds the manage-sections layout. The constructor maps three views into final fields: the root
 * LinearLayout, the toolbar and the recycler view. It then schedules a first rebind. There are no
 * variables, so setVariable rejects every id and executeBindings only resets the dirty flag. After
 * the first pass, hasPendingBindings returns false. bind is the only way in, and it refuses a root
 * whose tag does not name this layout.
 */
package com.ralnedor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.ralnedor.android.R;

/**
 * Binding for fragment_manage_sections_with_toolbar: the list of sections under its own toolbar.
 * It has no variables or expressions, so rebinding only clears the dirty flag.
 */
public final class FragmentManageSectionsWithToolbarBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts at -1, all bits set, so the binding counts as pending until the constructor's
     * invalidateAll lowers it to 1.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout mboundView0;
    public final RecyclerView recyclerView;
    public final Toolbar toolbar;

    private FragmentManageSectionsWithToolbarBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots. Index 0 is the root, and sViewsWithIds below puts the toolbar in slot 1 and
        // the recycler view in slot 2. The casts that follow depend on that numbering.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // The layout tag was already checked by bind, so it is cleared here.
        this.mboundView0.setTag(null);
        this.recyclerView = (RecyclerView) bindings[2];
        this.toolbar = (Toolbar) bindings[1];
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

    public static FragmentManageSectionsWithToolbarBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view from another layout, or a root already bound and so left untagged, throws here
        // instead of being cast wrongly.
        if (!"layout/fragment_manage_sections_with_toolbar_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentManageSectionsWithToolbarBinding(bindingComponent, view);
    }

    static {
        // Only the two views that need lookup by id are listed. mapBindings puts the root in slot
        // 0 without an entry.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.recyclerView, 2);
    }
}
