/*
 * Binds the entry screen's view tree: a coordinator root, a title TextView, a share button, and
 * id-mapped views such as the pager and the ad frame. setToolbarTitle or setVariable(49, ...)
 * stores the title, sets dirty bit 0x1 and requests a rebind, while invalidateAll sets bit 0x2.
 * executeBindings takes and clears the flags under the object's lock and sets the title when
 * either bit is present. Only bit 0x2 applies the bold font and the share button tint.
 */
package com.ralnedor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.ralnedor.android.R;
import com.ralnedor.android.base.widget.ActivatableViewPager;
import com.ralnedor.android.base.widget.AdFrame;
import com.ralnedor.android.utils.CustomDataBindings;

public final class ActivityEntryBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final AdFrame adFrame;
    public final AppBarLayout appbar;
    public final View appbarBottom;
    public final CoordinatorLayout mainContent;
    /**
     * 0x1 marks a title change, 0x2 a full rebind, and 0 means no pending work.
     */
    private long mDirtyFlags;
    private String mToolbarTitle;
    private final TextView mboundView1;
    public final FloatingActionButton shareFab;
    public final Toolbar toolbar;
    public final ActivatableViewPager viewPager;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.appbar_bottom, 5);
        sViewsWithIds.put(R.id.viewPager, 6);
        sViewsWithIds.put(R.id.adFrame, 7);
    }

    private ActivityEntryBinding(DataBindingComponent dataBindingComponent, View view) {
        super(dataBindingComponent, view, 0);
        // The -1 is overwritten by invalidateAll at the end of this constructor, before any
        // binding pass can read it.
        this.mDirtyFlags = -1L;
        // Eight slots: the root, the title TextView and the share button at 0 to 2 are tagged in
        // the layout, and the rest come from the id table at 3 to 7.
        final Object[] mapBindings = mapBindings(dataBindingComponent, view, 8, sIncludes, sViewsWithIds);
        this.adFrame = (AdFrame) mapBindings[7];
        this.appbar = (AppBarLayout) mapBindings[3];
        this.appbarBottom = (View) mapBindings[5];
        this.mainContent = (CoordinatorLayout) mapBindings[0];
        this.mainContent.setTag((Object) null);
        this.mboundView1 = (TextView) mapBindings[1];
        this.mboundView1.setTag((Object) null);
        // The share button is bound as a tagged view because executeBindings tints it.
        this.shareFab = (FloatingActionButton) mapBindings[2];
        this.shareFab.setTag((Object) null);
        this.toolbar = (Toolbar) mapBindings[4];
        this.viewPager = (ActivatableViewPager) mapBindings[6];
        this.setRootTag(view);
        this.invalidateAll();
    }

    public static ActivityEntryBinding bind(View view, DataBindingComponent dataBindingComponent) {
        // Any other tag, including null, throws a RuntimeException that names the tag found.
        if (!"layout/activity_entry_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityEntryBinding(dataBindingComponent, view);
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
            // Only id 49 is handled; other ids return false, and a non-String value fails the
            // cast.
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
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final String mToolbarTitle = this.mToolbarTitle;
        // After setToolbarTitle alone the flags are 0x1. 0x3 & 0x1 is nonzero, so the title is
        // set, while 0x2 & 0x1 is zero, so the font and tint are not reapplied.
        if ((0x3L & mDirtyFlags) != 0x0L) {
            CustomDataBindings.setToolbarTitle(this.mboundView1, mToolbarTitle);
        }
        if ((mDirtyFlags & 0x2L) != 0x0L) {
            CustomDataBindings.setFont(this.mboundView1, this.mboundView1.getResources().getString(R.string.Roboto_Bold), false);
            // The tint colour is resolved from a resource id through DynamicUtil using the button,
            // and it runs only on a full rebind.
            CustomDataBindings.setTint(this.shareFab, DynamicUtil.getColorFromResource(this.shareFab, 17170443));
        }
    }

    @Override
    protected final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }
}
