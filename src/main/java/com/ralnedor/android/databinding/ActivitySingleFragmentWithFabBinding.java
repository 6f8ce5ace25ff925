/*
 * Binds the single-fragment layout that may show a share button, held as a view stub. setUseFab
 * and setToolbarTitle store their values and raise bits 0x1 and 0x2; invalidateAll raises 0x4.
 * executeBindings copies and clears the flags under the lock, applies the title, the bold font and
 * the stub's visibility for the bits that match, and then flushes the nested binding of the
 * inflated stub. The stub's visibility is only set while it is not yet inflated.
 */
package com.ralnedor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralnedor.android.R;
import com.ralnedor.android.utils.CustomDataBindings;

public final class ActivitySingleFragmentWithFabBinding extends ViewDataBinding {
    
    private static final IncludedLayouts sIncludes = null;
    
    private static final SparseIntArray sViewsWithIds;
    
    static {
        // Slot 2 is the share-button stub and slots 3 to 6 are the app bar, toolbar, bar bottom
        // and content frame; slots 0 and 1 come from binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.shareFabInclude, 2);
        sViewsWithIds.put(R.id.appbar, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.appbar_bottom, 5);
        sViewsWithIds.put(R.id.contentFrame, 6);
    }
    
    private long mDirtyFlags = -1;
    
    public final AppBarLayout appbar;
    
    public final View appbarBottom;
    
    public final FrameLayout contentFrame;
    
    public final CoordinatorLayout mainContent;
    private final TextView toolbarTitleView;
    
    public final ViewStubProxy shareFabInclude;
    
    public final Toolbar toolbar;
    
    private ActivitySingleFragmentWithFabBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.appbar = ((android.support.design.widget.AppBarLayout) bindings[3]);
        this.appbarBottom = ((View) bindings[5]);
        this.contentFrame = ((FrameLayout) bindings[6]);
        this.mainContent = ((CoordinatorLayout) bindings[0]);
        this.mainContent.setTag(null);
        this.toolbarTitleView = ((TextView) bindings[1]);
        this.toolbarTitleView.setTag(null);
        // Wrapping the stub lets its later inflation create a nested binding; setContainingBinding
        // links that binding to this one.
        this.shareFabInclude = new ViewStubProxy((ViewStub) bindings[2]);
        this.shareFabInclude.setContainingBinding(this);
        this.toolbar = ((Toolbar) bindings[4]);
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 refreshes everything: it passes the 0x5, 0x6 and 0x4 masks in
                // executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
    
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    
    @Override
    protected final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Flag bits: 0x1 means useFab changed, 0x2 the title changed, 0x4 refresh all.
        boolean useFab = mUseFab;
        String toolbarTitle = mToolbarTitle;
        int shareFabVisibility = 0;
        // Example: after setUseFab(false), flags are 0x1; 0x1 & 0x5 is nonzero, so visibility
        // becomes GONE, while 0x1 & 0x6 is 0, so the title is not reapplied.
        if ((dirtyFlags & 0x5L) != 0) {
            if ((dirtyFlags & 0x5L) != 0) {
                if (useFab) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            // When the mask misses, shareFabVisibility stays 0, which equals View.VISIBLE, but it
            // is read only under that same mask.
            shareFabVisibility = useFab ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x6L) != 0) {
                CustomDataBindings.setToolbarTitle(this.toolbarTitleView, toolbarTitle);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            
                String toolbarTitleViewResolveBundle = toolbarTitleView.getResources().getString(R.string.Roboto_Bold);
                CustomDataBindings.setFont(this.toolbarTitleView, toolbarTitleViewResolveBundle, false);
        }
        // The stub's visibility can only be set while it has not been inflated yet
        if ((dirtyFlags & 0x5L) != 0 && !this.shareFabInclude.isInflated()) {
            this.shareFabInclude.getViewStub().setVisibility(shareFabVisibility);
        }
        // After inflation, every pass flushes the stub's nested binding so its views update
        // together with this one.
        if (this.shareFabInclude.getBinding() != null) {
            this.shareFabInclude.getBinding().executePendingBindings();
        }
    }
    private boolean mUseFab;
    private String mToolbarTitle;
    
    /**
     * Id 49 sets the title and id 51 the button switch; casting null to boolean throws
     * NullPointerException on unboxing, and unknown ids return false.
     */
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 49 :
                setToolbarTitle((String) variable);
                return true;
            case 51 :
                setUseFab((boolean) variable);
                return true;
        }
        return false;
    }

    public final void setUseFab(boolean UseFab) {
        // The value is stored before bit 0x1 is raised, so the scheduled pass sees it;
        // notifyPropertyChanged(51) informs property listeners.
        this.mUseFab = UseFab;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }
    
    public final void setToolbarTitle(String ToolbarTitle) {
        // Same order as setUseFab, but it raises bit 0x2 and notifies property 49.
        this.mToolbarTitle = ToolbarTitle;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }
    
    public static ActivitySingleFragmentWithFabBinding bind(View view, DataBindingComponent bindingComponent) {
        // A missing or different tag throws, so only views inflated from this layout are bound.
        if (!"layout/activity_single_fragment_with_fab_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySingleFragmentWithFabBinding(bindingComponent, view);
    }
}
