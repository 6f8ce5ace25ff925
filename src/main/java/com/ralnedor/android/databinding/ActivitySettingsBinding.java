/*
 * Binds the settings screen: a LinearLayout root with a toolbar, a title TextView and a content
 * frame. setToolbarTitle or setVariable(49, ...) stores the title, sets dirty bit 0x1 and requests
 * a rebind, while invalidateAll sets bit 0x2. executeBindings takes and clears the bits under the
 * object's lock, sets the title for either bit, and applies the bold font only for 0x2.
 */
package com.ralnedor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnedor.android.R;
import com.ralnedor.android.utils.CustomDataBindings;

public final class ActivitySettingsBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final FrameLayout contentFrame;
    /**
     * 0x1 marks a title change, 0x2 a full rebind, and 0 means nothing is pending.
     */
    private long mDirtyFlags;
    private String mToolbarTitle;
    private final LinearLayout mboundView0;
    private final TextView mboundView1;
    public final Toolbar toolbar;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.contentFrame, 3);
    }

    private ActivitySettingsBinding(DataBindingComponent dataBindingComponent, View view) {
        super(dataBindingComponent, view, 0);
        this.mDirtyFlags = -1L;
        // Four slots: the root at 0 and the title at 1 are tagged in the layout, and the toolbar
        // at 2 and the frame at 3 come from the id table.
        final Object[] mapBindings = mapBindings(dataBindingComponent, view, 4, sIncludes, sViewsWithIds);
        this.contentFrame = (android.widget.FrameLayout) mapBindings[3];
        this.mboundView0 = (android.widget.LinearLayout) mapBindings[0];
        this.mboundView0.setTag((Object) null);
        this.mboundView1 = (android.widget.TextView) mapBindings[1];
        this.mboundView1.setTag((Object) null);
        this.toolbar = (Toolbar) mapBindings[2];
        this.setRootTag(view);
        // Overwrites the -1 above with 0x2, so the first pass sets both the title and the font; a
        // title still null at that point is passed on as it is.
        this.invalidateAll();
    }

    public static ActivitySettingsBinding bind(View view, DataBindingComponent dataBindingComponent) {
        // Any other tag, including null, throws a RuntimeException that names the tag found.
        if (!"layout/activity_settings_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySettingsBinding(dataBindingComponent, view);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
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
        switch(variableId) {
            // Only id 49 is taken; a non-String value throws ClassCastException, and other ids
            // return false.
            case 49 :
                setToolbarTitle((String) variable);
                return true;
        }
        return false;
    }

    public final void setToolbarTitle(String mToolbarTitle) {
        this.mToolbarTitle = mToolbarTitle;
        synchronized (this) {
            this.mDirtyFlags |= 0x1;
        }
        this.notifyPropertyChanged(49);
        super.requestRebind();
    }

    @Override
    protected final void executeBindings() {
        final long mDirtyFlags;
        // Snapshot and reset happen under one lock, so a setter that runs after this block sets
        // its bit for the next pass instead of having it lost.
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final String mToolbarTitle = this.mToolbarTitle;
        // After invalidateAll the flags are 0x2. Both 0x3 & 0x2 and 0x2 & 0x2 are nonzero, so the
        // title and the font are both applied.
        if ((0x3L & mDirtyFlags) != 0x0L) {
            CustomDataBindings.setToolbarTitle(this.mboundView1, mToolbarTitle);
        }
        if ((mDirtyFlags & 0x2L) != 0x0L) {
            CustomDataBindings.setFont(this.mboundView1, this.mboundView1.getResources().getString(R.string.Roboto_Bold), false);
        }
    }

    @Override
    protected final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }
}
