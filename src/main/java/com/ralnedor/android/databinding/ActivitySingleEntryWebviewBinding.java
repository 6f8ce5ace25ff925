/*
 * Binds the entry web-view activity layout: the constructor resolves eight views through
 * mapBindings, keeps most of them in public fields and schedules a first rebind. Rebinding runs on
 * the flag word mDirtyFlags, guarded by this object's lock: invalidateAll sets it,
 * hasPendingBindings tests it, and executeBindings copies and clears it before applying the
 * toolbar title, the bold font and the white tint of the share button. Instances come only from
 * bind, which checks the root tag before constructing.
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
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralnedor.android.R;
import com.ralnedor.android.base.widget.AdFrame;
import com.ralnedor.android.utils.CustomDataBindings;

public final class ActivitySingleEntryWebviewBinding extends ViewDataBinding {
    
    private static final IncludedLayouts sIncludes = null;
    
    private static final SparseIntArray sViewsWithIds;
    
    static {
        // Maps view ids to slots in the bindings array; slots 0 to 2 (root, title view, share
        // button) are found by binding tags instead, so the ids start at slot 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.appbar_bottom, 5);
        sViewsWithIds.put(R.id.contentFrame, 6);
        sViewsWithIds.put(R.id.adFrame, 7);
    }
    
    /**
     * Starts with every bit set; the constructor's call to invalidateAll then replaces it with
     * 0x2.
     */
    private long mDirtyFlags = -1;
    public final AdFrame adFrame;
    
    public final AppBarLayout appbar;
    
    public final View appbarBottom;
    
    public final FrameLayout contentFrame;
    
    public final CoordinatorLayout mainContent;
    private final TextView toolbarTitleView;
    
    public final FloatingActionButton shareFab;
    
    public final Toolbar toolbar;
    
    private ActivitySingleEntryWebviewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eight slots, indices 0 to 7, matching the highest index stored in sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.adFrame = ((com.ralnedor.android.base.widget.AdFrame) bindings[7]);
        this.appbar = ((android.support.design.widget.AppBarLayout) bindings[3]);
        this.appbarBottom = ((View) bindings[5]);
        this.contentFrame = ((FrameLayout) bindings[6]);
        this.mainContent = ((CoordinatorLayout) bindings[0]);
        // Clears the binding marker that mapBindings used to locate this view.
        this.mainContent.setTag(null);
        this.toolbarTitleView = ((TextView) bindings[1]);
        this.toolbarTitleView.setTag(null);
        this.shareFab = ((FloatingActionButton) bindings[2]);
        this.shareFab.setTag(null);
        this.toolbar = ((Toolbar) bindings[4]);
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x2 is the refresh-all bit; it passes both masks in executeBindings, so a full
                // pass reapplies the title, font and tint.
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
    
    /**
     * Accepts no variable ids; every call returns false.
     */
    public boolean setVariable(int variableId, Object variable) {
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
            // Copying and clearing under the lock means a change made during this pass sets fresh
            // bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String toolbarTitle = mToolbarTitle;
        // Mask 0x3 covers bit 0x1 and the refresh bit 0x2; for flags 0x2, 0x2 & 0x3 = 0x2, so the
        // title is applied.
        if ((dirtyFlags & 0x3L) != 0) {
                CustomDataBindings.setToolbarTitle(this.toolbarTitleView, toolbarTitle);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            
                // The font name is read from a string resource, and only on a full refresh.
                String toolbarTitleViewResolveBundle = toolbarTitleView.getResources().getString(R.string.Roboto_Bold);
                CustomDataBindings.setFont(this.toolbarTitleView, toolbarTitleViewResolveBundle, false);
                CustomDataBindings.setTint(this.shareFab, DynamicUtil.getColorFromResource(this.shareFab, android.R.color.white));
        }
    }
    private String mToolbarTitle;
    
    public static ActivitySingleEntryWebviewBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null tag fails this check too, because equals with a null argument returns false.
        if (!"layout/activity_single_entry_webview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySingleEntryWebviewBinding(bindingComponent, view);
    }
}
