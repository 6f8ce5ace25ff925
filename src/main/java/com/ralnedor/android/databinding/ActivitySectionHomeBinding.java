/*
 * Binds the section home screen: a drawer root holding an offline bar, a toolbar containing an
 * included logo layout and a title TextView, plus id-mapped views such as the pager, the state
 * frame and the ad frame. Three inputs (show-logo, toolbar title and hide-title) each set their
 * own dirty bit and request a rebind. invalidateAll sets bit 0x8 and also invalidates the included
 * logo binding. executeBindings takes and clears the flags under the lock, forwards show-logo into
 * the include, updates the title view, applies the fonts on a full rebind, and then runs the
 * include's pending bindings.
 */
package com.ralnedor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralnedor.android.R;
import com.ralnedor.android.base.widget.AdFrame;
import com.ralnedor.android.base.widget.StateFrameLayout;
import com.ralnedor.android.utils.CustomDataBindings;

public final class ActivitySectionHomeBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final AdFrame adFrame;
    public final AppBarLayout appbar;
    public final View appbarBottom;
    public final FrameLayout contentPanel;
    public final DrawerLayout drawerLayout;
    public final CoordinatorLayout mainContent;
    /**
     * Bits: 0x1 show logo, 0x2 title, 0x4 hide title, 0x8 full rebind.
     */
    private long mDirtyFlags;
    private boolean mHideToolbarTitle;
    private boolean mShowLogo;
    private String mToolbarTitle;
    /**
     * Binding of the included logo layout. It keeps its own state, and invalidateAll,
     * hasPendingBindings and executeBindings each reach into it.
     */
    private final IncludeLogoBinding mboundView2;
    private final TextView mboundView3;
    public final TextView offlineModeBar;
    public final StateFrameLayout stateFrameLayout;
    public final Toolbar toolbar;
    public final ViewPager viewPager;

    static {
        // Records that the view in slot 2 (the toolbar) contains the include_logo layout, whose
        // binding goes into slot 4.
        sIncludes = new IncludedLayouts(12);
        sIncludes.setIncludes(2, new String[] { "include_logo" }, new int[] { 4 }, new int[] { R.layout.include_logo });
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.main_content, 5);
        sViewsWithIds.put(R.id.appbar, 6);
        sViewsWithIds.put(R.id.appbar_bottom, 7);
        sViewsWithIds.put(R.id.stateFrameLayout, 8);
        sViewsWithIds.put(R.id.viewPager, 9);
        sViewsWithIds.put(R.id.adFrame, 10);
        sViewsWithIds.put(R.id.contentPanel, 11);
    }

    private ActivitySectionHomeBinding(final DataBindingComponent dataBindingComponent, final View view) {
        super(dataBindingComponent, view, 0);
        this.mDirtyFlags = -1L;
        // Twelve slots: tagged views 0 to 3, the include binding at 4, and id-mapped views 5 to
        // 11.
        final Object[] mapBindings = mapBindings(dataBindingComponent, view, 12, ActivitySectionHomeBinding.sIncludes, ActivitySectionHomeBinding.sViewsWithIds);
        this.adFrame = (AdFrame) mapBindings[10];
        this.appbar = (AppBarLayout) mapBindings[6];
        this.appbarBottom = (View) mapBindings[7];
        this.contentPanel = (FrameLayout) mapBindings[11];
        this.drawerLayout = (DrawerLayout) mapBindings[0];
        this.drawerLayout.setTag((Object) null);
        this.mainContent = (CoordinatorLayout) mapBindings[5];
        this.mboundView2 = (IncludeLogoBinding) mapBindings[4];
        this.mboundView3 = (TextView) mapBindings[3];
        this.mboundView3.setTag((Object) null);
        this.offlineModeBar = (TextView) mapBindings[1];
        this.offlineModeBar.setTag((Object) null);
        this.stateFrameLayout = (StateFrameLayout) mapBindings[8];
        this.toolbar = (Toolbar) mapBindings[2];
        this.toolbar.setTag((Object) null);
        this.viewPager = (ViewPager) mapBindings[9];
        this.setRootTag(view);
        this.invalidateAll();
    }

    public static ActivitySectionHomeBinding bind(final View view, final DataBindingComponent dataBindingComponent) {
        if (!"layout/activity_section_home_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySectionHomeBinding(dataBindingComponent, view);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8L;
        }
        // The include has its own dirty state, so a full rebind must be passed on to it
        // explicitly.
        this.mboundView2.invalidateAll();
        this.requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        // Pending bindings of the included logo layout count as well
        return this.mboundView2.hasPendingBindings();
    }

    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 23 :
                // Casting an Object to boolean unboxes a Boolean, so null throws
                // NullPointerException and any other type throws ClassCastException.
                setHideToolbarTitle((boolean) variable);
                return true;
            case 44 :
                setShowLogo((boolean) variable);
                return true;
            case 49 :
                setToolbarTitle((String) variable);
                return true;
        }
        return false;
    }

    public final void setShowLogo(final boolean mShowLogo) {
        this.mShowLogo = mShowLogo;
        synchronized (this) {
            this.mDirtyFlags |= 0x1;
        }
        this.notifyPropertyChanged(44);
        super.requestRebind();
    }

    public final void setToolbarTitle(final String mToolbarTitle) {
        this.mToolbarTitle = mToolbarTitle;
        synchronized (this) {
            this.mDirtyFlags |= 0x2;
        }
        this.notifyPropertyChanged(49);
        super.requestRebind();
    }

    public final void setHideToolbarTitle(final boolean mHideToolbarTitle) {
        this.mHideToolbarTitle = mHideToolbarTitle;
        synchronized (this) {
            this.mDirtyFlags |= 0x4;
        }
        this.notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    protected final void executeBindings() {
        final long mDirtyFlags;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final boolean mShowLogo = this.mShowLogo;
        final String mToolbarTitle = this.mToolbarTitle;
        final boolean mHideToolbarTitle = this.mHideToolbarTitle;
        // If setToolbarTitle and then setHideToolbarTitle run before a pass, the flags are 0x6.
        // Mask 0x9 misses, 0xC and 0xA match, so the logo is left alone, both title calls run
        // (hide first), and the fonts are skipped.
        if ((0x9L & mDirtyFlags) != 0x0L) {
            // Show-logo is not applied to any view in this class; it is handed to the included
            // binding's setter.
            this.mboundView2.setShowLogo(mShowLogo);
        }
        if ((0xCL & mDirtyFlags) != 0x0L) {
            CustomDataBindings.hideToolbarTitle(this.mboundView3, mHideToolbarTitle);
        }
        if ((0xAL & mDirtyFlags) != 0x0L) {
            CustomDataBindings.setToolbarTitle(this.mboundView3, mToolbarTitle);
        }
        if ((0x8L & mDirtyFlags) != 0x0L) {
            CustomDataBindings.setFont(this.mboundView3, this.mboundView3.getResources().getString(R.string.Roboto_Bold), false);
            CustomDataBindings.setFont(this.offlineModeBar, this.offlineModeBar.getResources().getString(R.string.Roboto_Regular), false);
        }
        // Runs on every pass, so changes pushed into the include, including a show-logo update
        // made just above, are applied in the same pass.
        this.mboundView2.executePendingBindings();
    }

    @Override
    protected final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }
}
