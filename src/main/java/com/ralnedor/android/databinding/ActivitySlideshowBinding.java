/*
 * Binds the slideshow activity layout, whose only bound view is the root view pager. It has no
 * variables, so the flag word only tracks whether a pass is pending: invalidateAll sets bit 0x1
 * and requests a rebind, hasPendingBindings reads the word and executeBindings clears it.
 */
package com.ralnedor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;

public final class ActivitySlideshowBinding extends ViewDataBinding {
    
    private static final IncludedLayouts sIncludes = null;
    
    private static final SparseIntArray sViewsWithIds;
    
    static {
        // No id map is needed: the only slot is the root, found by its binding tag.
        sViewsWithIds = null;
    }
    
    private long mDirtyFlags = -1;
    
    public final ViewPager viewPager;
    
    private ActivitySlideshowBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // One slot; index 0 is the pager.
        Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.viewPager = ((ViewPager) bindings[0]);
        this.viewPager.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // The single bit; it stays set until executeBindings runs.
                mDirtyFlags = 0x1L;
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
     * No variable ids exist, so this always returns false.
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
        // With no expressions to evaluate, a pass only marks the binding as up to date.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    public static ActivitySlideshowBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws on a wrong or missing tag before the constructor runs.
        if (!"layout/activity_slideshow_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySlideshowBinding(bindingComponent, view);
    }
}
