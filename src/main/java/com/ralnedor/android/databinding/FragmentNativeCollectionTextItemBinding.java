/*
 * Binds a text item made of a title and a description: fonts for both views are set once on a full
 * invalidate. The description text is reapplied whenever the collectionDescription variable
 * changes. Setters mark a dirty bit and request a rebind. executeBindings reads and clears the
 * bits and updates only what they cover.
 */
package com.ralnedor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnedor.android.R;

public final class FragmentNativeCollectionTextItemBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes =
        null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }

    // views
    public final LinearLayout collectionTextItem;
    private final TextView titleView;
    private final TextView descriptionView;
    // variables
    private String mCollectionDescription;

    private FragmentNativeCollectionTextItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots, one for each view tag in the layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.collectionTextItem = ((LinearLayout) bindings[0]);
        this.collectionTextItem.setTag(null);
        this.titleView = ((TextView) bindings[1]);
        this.titleView.setTag(null);
        this.descriptionView = ((TextView) bindings[2]);
        this.descriptionView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 means a full bind; both masks used in executeBindings include it.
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
     * Only id 9 is handled; others return false. A non-String value throws ClassCastException.
     */
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 9 :
                setCollectionDescription((String) variable);
                return true;
        }
        return false;
    }

    public void setCollectionDescription(String collectionDescription) {
        // The value is stored before the bit is set, so the pending rebind sees it.
        this.mCollectionDescription = collectionDescription;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags under one lock keeps bits set during this pass for the next
        // one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String collectionDescription = mCollectionDescription;
        // Fonts do not depend on the variable, so they are applied only on bit 1.
        if ((dirtyFlags & 0x2L) != 0) {

            com.ralnedor.android.utils.CustomDataBindings.setFont(this.titleView, this.titleView.getResources().getString(R.string.Proxima_Nova_Regular), false);
            com.ralnedor.android.utils.CustomDataBindings.setFont(this.descriptionView, this.descriptionView.getResources().getString(R.string.Proxima_Nova_Condensed_ExtraBold), false);
        }
        // 0x3 is bit 0 (description changed) or bit 1 (full bind). A null description is passed
        // through unchanged.
        if ((dirtyFlags & 0x3L) != 0) {

            com.ralnedor.android.utils.CustomDataBindings.setCollectionText(this.descriptionView, collectionDescription);
        }
    }

    public static FragmentNativeCollectionTextItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root from any other layout makes this throw, with its actual tag in the message.
        if (!"layout/fragment_native_collection_text_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentNativeCollectionTextItemBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        bit 0 = collectionDescription

        bit 1 = invalidateAll

        flag mapping end*/
}
