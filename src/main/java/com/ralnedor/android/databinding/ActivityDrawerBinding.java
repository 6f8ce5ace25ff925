/*
 * Binds the drawer screen's root and toolbar, and exposes the two content frames found by id.
 * setVariable accepts no variable id, so rebinding goes through invalidateAll, which sets bit 0x4
 * and requests a rebind. executeBindings then takes and clears the flags under the object's lock
 * and pushes a visibility value and a title into the toolbar.
 */
package com.ralnedor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.ralnedor.android.R;

public final class ActivityDrawerBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final FrameLayout contentFrame;
    public final FrameLayout contentPanel;
    public final DrawerLayout drawerLayout;
    /**
     * Bit 0x4 marks a full rebind; executeBindings tests masks 0x5 and 0x6, and both include it.
     */
    private long mDirtyFlags;
    private int mVisibility;
    private String mTitle;
    public final Toolbar toolbar;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.contentFrame, 2);
        sViewsWithIds.put(R.id.contentPanel, 3);
    }

    private ActivityDrawerBinding(DataBindingComponent dataBindingComponent, View view) {
        super(dataBindingComponent, view, 0);
        this.mDirtyFlags = -1L;
        // Four slots: the root drawer at 0 and the toolbar at 1 are tagged in the layout, and the
        // two frames at 2 and 3 come from the id table.
        final Object[] mapBindings = mapBindings(dataBindingComponent, view, 4, sIncludes, sViewsWithIds);
        this.contentFrame = (android.widget.FrameLayout) mapBindings[2];
        this.contentPanel = (android.widget.FrameLayout) mapBindings[3];
        this.drawerLayout = (android.support.v4.widget.DrawerLayout) mapBindings[0];
        this.drawerLayout.setTag((Object) null);
        this.toolbar = (Toolbar) mapBindings[1];
        this.toolbar.setTag((Object) null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    public static ActivityDrawerBinding bind(View view, DataBindingComponent dataBindingComponent) {
        if (!"layout/activity_drawer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityDrawerBinding(dataBindingComponent, view);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Overwrites the -1 from the constructor, leaving exactly the full-rebind bit.
            this.mDirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        // Every id is refused with false, because this binding has no settable variables.
        return false;
    }

    @Override
    protected final void executeBindings() {
        final long mDirtyFlags;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // The values are read outside the lock; only the flag snapshot and reset are synchronized.
        final int mVisibility = this.mVisibility;
        final String mTitle = this.mTitle;
        // After invalidateAll the flags are 0x4. Both 0x5 & 0x4 and 0x6 & 0x4 are nonzero, so the
        // visibility and the title are both applied.
        if ((0x5L & mDirtyFlags) != 0x0L) {
            this.toolbar.setVisibility(mVisibility);
        }
        if ((mDirtyFlags & 0x6L) != 0x0L) {
            this.toolbar.setTitle((CharSequence) mTitle);
        }
    }

    @Override
    protected final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }
}
