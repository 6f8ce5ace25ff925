/*
 * Binds the single-section activity layout: a coordinator root, an app bar with toolbar and title
 * view, a content frame and an ad frame, all resolved in the constructor. setToolbarTitle stores
 * the title under bit 0x1 and invalidateAll sets the refresh bit 0x2. Each requests a rebind, and
 * executeBindings copies and clears the flags under the lock, then sets the title on either bit
 * and loads the bold font only on a refresh.
 */
package com.ralnedor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralnedor.android.R;
import com.ralnedor.android.base.widget.AdFrame;
import com.ralnedor.android.utils.CustomDataBindings;

public final class ActivitySingleSectionFragmentBinding extends ViewDataBinding {
    
    private static final IncludedLayouts sIncludes = null;
    
    private static final SparseIntArray sViewsWithIds;
    
    static {
        // Slots 2 to 6 hold the app bar, toolbar, bar bottom, content frame and ad frame; slot 0
        // (root) and slot 1 (title view) are found by binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.appbar_bottom, 4);
        sViewsWithIds.put(R.id.contentFrame, 5);
        sViewsWithIds.put(R.id.adFrame, 6);
    }
    
    /**
     * All bits start set, and the constructor then narrows them to the refresh bit.
     */
    private long mDirtyFlags = -1;
    public final AdFrame adFrame;
    
    public final AppBarLayout appbar;
    
    public final View appbarBottom;
    
    public final FrameLayout contentFrame;
    
    public final CoordinatorLayout mainContent;
    private final TextView toolbarTitleView;
    
    public final Toolbar toolbar;
    
    private ActivitySingleSectionFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots, indices 0 to 6, the highest index being the ad frame's.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.adFrame = ((com.ralnedor.android.base.widget.AdFrame) bindings[6]);
        this.appbar = ((android.support.design.widget.AppBarLayout) bindings[2]);
        this.appbarBottom = ((View) bindings[4]);
        this.contentFrame = ((FrameLayout) bindings[5]);
        this.mainContent = ((CoordinatorLayout) bindings[0]);
        // Removes the binding marker left on the root once it has been located.
        this.mainContent.setTag(null);
        this.toolbarTitleView = ((TextView) bindings[1]);
        this.toolbarTitleView.setTag(null);
        this.toolbar = ((Toolbar) bindings[3]);
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 forces every step of executeBindings, because it lies in both masks.
                mDirtyFlags = 0x2L;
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
            // Taking and clearing the flags under the lock lets a concurrent setter raise a new
            // bit for the next pass.
            mDirtyFlags = 0;
        }
        String toolbarTitle = mToolbarTitle;
        // Runs for a title change (0x1) or a refresh (0x2); with flags 0x1, only this step runs.
        if ((dirtyFlags & 0x3L) != 0) {
                CustomDataBindings.setToolbarTitle(this.toolbarTitleView, toolbarTitle);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            
                // The font name resource is looked up through the title view's resources on each
                // full refresh.
                String toolbarTitleViewResolveBundle = toolbarTitleView.getResources().getString(R.string.Roboto_Bold);
                CustomDataBindings.setFont(this.toolbarTitleView, toolbarTitleViewResolveBundle, false);
        }
    }
    private String mToolbarTitle;
    
    /**
     * Only id 49 is accepted; a non-String value throws ClassCastException at the cast.
     */
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 49 :
                setToolbarTitle((String) variable);
                return true;
        }
        return false;
    }

    public final void setToolbarTitle(String ToolbarTitle) {
        // Assigns the field before raising bit 0x1 and requesting the rebind, so the next pass
        // reads this title.
        this.mToolbarTitle = ToolbarTitle;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }
    
    public static ActivitySingleSectionFragmentBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws when the root's tag is not this layout's marker, including when it is null.
        if (!"layout/activity_single_section_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySingleSectionFragmentBinding(bindingComponent, view);
    }
}
