/*
 * Binds the banner fragment layout: a root frame holding an AdMarvelView. setAdListener, directly
 * or through setVariable id 1, stores a listener and raises bit 0x1, and invalidateAll raises the
 * refresh bit 0x2. Both request a rebind, and executeBindings copies and clears the flags under
 * the lock, then passes the current listener to the ad view whenever either bit was set.
 */
package com.ralnedor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.admarvel.android.ads.AdMarvelView;

public final class FragmentAdmarvelBannerBinding extends ViewDataBinding {
    
    private static final IncludedLayouts sIncludes = null;
    
    private static final SparseIntArray sViewsWithIds;
    
    static {
        // No id map: both views are found through their binding tags.
        sViewsWithIds = null;
    }
    
    private long mDirtyFlags = -1;
    private final FrameLayout bannerFrame;
    
    public final AdMarvelView adMarvelView;
    
    private FragmentAdmarvelBannerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two slots: 0 is the root frame and 1 the ad view.
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.adMarvelView = ((com.admarvel.android.ads.AdMarvelView) bindings[1]);
        this.adMarvelView.setTag(null);
        this.bannerFrame = ((FrameLayout) bindings[0]);
        this.bannerFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Refresh bit 0x2 lies in mask 0x3, so a full pass reapplies the listener.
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
        AdMarvelView.AdMarvelViewListener adListener = mAdListener;
        // With flags 0x1 or 0x2, the mask 0x3 matches; if no listener was ever set, the field is
        // null and null is what gets passed.
        if ((dirtyFlags & 0x3L) != 0) {
                this.adMarvelView.setListener(adListener);
        }
    }
    private AdMarvelView.AdMarvelViewListener mAdListener;
    
    /**
     * Id 1 is the ad listener; a value of another type throws ClassCastException, and unknown ids
     * return false.
     */
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 1 :
                setAdListener((AdMarvelView.AdMarvelViewListener) variable);
                return true;
        }
        return false;
    }

    public final void setAdListener(AdMarvelView.AdMarvelViewListener AdListener) {
        // The listener is stored before bit 0x1 is raised, so the pass that requestRebind
        // schedules hands this listener to the view.
        this.mAdListener = AdListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    
    public static FragmentAdmarvelBannerBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws unless the root carries this layout's tag.
        if (!"layout/fragment_admarvel_banner_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentAdmarvelBannerBinding(bindingComponent, view);
    }
}
