/*
 * Binds an embed item whose web view reports height changes through a callback. The constructor
 * finds the container and the web view by their tags. setHeightChangeCallback stores the callback
 * and marks it dirty. executeBindings hands the current callback, possibly null, to the web view
 * whenever it changed or a full bind is pending.
 */
package com.ralnedor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.ralnedor.android.base.widget.FreezeContainer;
import com.ralnedor.android.base.widget.HeightSensitiveWebView;

public final class FragmentNativeEmbedItemBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes =
        null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }

    // views
    public final FreezeContainer freezeContainer;
    public final HeightSensitiveWebView nativeEmbed;
    // variables
    private HeightSensitiveWebView.HeightChangeCallback mHeightChangeCallback;

    private FragmentNativeEmbedItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two slots: index 0 is the container root and index 1 is the web view.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.freezeContainer = ((FreezeContainer) bindings[0]);
        this.freezeContainer.setTag(null);
        this.nativeEmbed = ((HeightSensitiveWebView) bindings[1]);
        this.nativeEmbed.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 marks a full bind, and the mask in executeBindings includes it, so the
                // callback is applied even if it was never set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only id 22 is handled; other ids return false. A value of the wrong type throws
     * ClassCastException from the cast.
     */
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 22 :
                setHeightChangeCallback((HeightSensitiveWebView.HeightChangeCallback) variable);
                return true;
        }
        return false;
    }

    public void setHeightChangeCallback(HeightSensitiveWebView.HeightChangeCallback heightChangeCallback) {
        // The field is written before the dirty bit, so the scheduled rebind reads the new
        // callback.
        this.mHeightChangeCallback = heightChangeCallback;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are read and zeroed under the same lock the setter uses, so a change made
            // during this pass is not dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralnedor.android.base.widget.HeightSensitiveWebView.HeightChangeCallback heightChangeCallback = mHeightChangeCallback;
        // 0x3 is bit 0 (callback set) or bit 1 (full bind). Both cases reapply the current value,
        // null included.
        if ((dirtyFlags & 0x3L) != 0) {

            com.ralnedor.android.utils.CustomDataBindings.setHeightChangeCllback(this.nativeEmbed, heightChangeCallback);
        }
    }

    public static FragmentNativeEmbedItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Refuses roots that were not inflated from this layout.
        if (!"layout/fragment_native_embed_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentNativeEmbedItemBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        bit 0 = heightChangeCallback

        bit 1 = invalidateAll

        flag mapping end*/
}
