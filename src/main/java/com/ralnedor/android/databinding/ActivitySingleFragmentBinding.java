/*
 * Binds the single-fragment activity layout: a root linear layout, a toolbar with a title view,
 * and a content frame. setToolbarTitle, directly or through setVariable, stores the title and
 * raises bit 0x1; invalidateAll raises the refresh bit 0x2. Both setters and invalidateAll request
 * a rebind, and executeBindings copies and clears the flags under the lock, then applies the title
 * on either bit and the bold font only on a refresh.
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

public final class ActivitySingleFragmentBinding extends ViewDataBinding {
    
    private static final IncludedLayouts sIncludes = null;
    
    private static final SparseIntArray sViewsWithIds;
    
    static {
        // The toolbar and content frame take slots 2 and 3; slots 0 and 1, the root layout and the
        // title view, are found by their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.contentFrame, 3);
    }
    
    private long mDirtyFlags = -1;
    public final FrameLayout contentFrame;
    private final LinearLayout rootLayout;
    private final TextView toolbarTitleView;
    
    public final Toolbar toolbar;
    
    private ActivitySingleFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.contentFrame = ((FrameLayout) bindings[3]);
        this.rootLayout = ((LinearLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.toolbarTitleView = ((TextView) bindings[1]);
        this.toolbarTitleView.setTag(null);
        this.toolbar = ((Toolbar) bindings[2]);
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // The refresh-all bit; it matches both masks in executeBindings.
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
            mDirtyFlags = 0;
        }
        String toolbarTitle = mToolbarTitle;
        // A title change alone leaves flags 0x1: 0x1 & 0x3 is nonzero, so the title is set, but
        // 0x1 & 0x2 is 0, so the font step below is skipped.
        if ((dirtyFlags & 0x3L) != 0) {
                CustomDataBindings.setToolbarTitle(this.toolbarTitleView, toolbarTitle);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            
                String toolbarTitleViewResolveBundle = toolbarTitleView.getResources().getString(R.string.Roboto_Bold);
                CustomDataBindings.setFont(this.toolbarTitleView, toolbarTitleViewResolveBundle, false);
        }
    }
    private String mToolbarTitle;
    
    /**
     * Id 49 is the toolbar title; a value that is not a String makes the cast throw
     * ClassCastException, and any other id returns false.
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
        // The field is written before bit 0x1 is raised, so the pass that requestRebind schedules
        // reads the new title; notifyPropertyChanged(49) informs listeners of that property.
        this.mToolbarTitle = ToolbarTitle;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }
    
    public static ActivitySingleFragmentBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's marker, including a view with no tag.
        if (!"layout/activity_single_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySingleFragmentBinding(bindingComponent, view);
    }
}
