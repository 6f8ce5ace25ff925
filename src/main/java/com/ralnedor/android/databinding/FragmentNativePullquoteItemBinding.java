/*
 * Binds a pull-quote row: a LinearLayout root holding two TextViews, one for the quote and one for
 * its attribution footer. setItemData, or setVariable with id 29, stores the item, sets dirty bit
 * 1 and requests a rebind. invalidateAll sets bit 2. executeBindings snapshots and clears the
 * flags, then sends both strings through CustomDataBindings.setRawHtmlText. It applies the fixed
 * font only on a full rebind. bind is the entry point, and it only accepts a root view tagged for
 * this layout.
 */
package com.ralnedor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnedor.android.R;
import com.ralnedor.android.entry.nativecontent.EntryContentApiResponse;
import com.ralnedor.android.utils.CustomDataBindings;

public final class FragmentNativePullquoteItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final TextView nativePullquoteFooter;
    public final TextView nativePullquoteItem;
    private EntryContentApiResponse.ContentListItemData mItemData;
    private final LinearLayout mboundView0;
    /**
     * Starts at -1 (all bits set), but the constructor's invalidateAll replaces it with 2. Bit 1
     * means the item data changed, bit 2 means a full rebind, and 0 means nothing is pending.
     */
    private long mDirtyFlags = -1;

    private FragmentNativePullquoteItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Maps 3 views into the array: index 0 is the root, index 1 is the quote and index 2 is
        // the footer.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nativePullquoteFooter = (TextView) bindings[2];
        this.nativePullquoteFooter.setTag(null);
        this.nativePullquoteItem = (TextView) bindings[1];
        this.nativePullquoteItem.setTag(null);
        // setRootTag attaches this binding to the root once the child tags are cleared.
        setRootTag(root);
        // Queues the first pass, so both text views and the font are set before anything else
        // changes them.
        invalidateAll();
    }

    public final void invalidateAll() {
        synchronized (this) {
            // Assigns the value rather than ORing it in, because executeBindings tests mask 3, so
            // bit 2 alone also re-sends the item text.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            // Only id 29 is consumed. Any other id returns false, so the caller knows this binding
            // did not take the variable.
            case 29 :
                setItemData((EntryContentApiResponse.ContentListItemData) variable);
                return true;
        }
        return false;
    }

    public final void setItemData(EntryContentApiResponse.ContentListItemData ItemData) {
        this.mItemData = ItemData;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String itemDataAttribution = null;
        String itemDataQuote = null;
        EntryContentApiResponse.ContentListItemData itemData = this.mItemData;
        // Fields are read only when a relevant bit is set and the item is non-null. With a null
        // item both strings stay null and are still passed to the text views below.
        if (!((dirtyFlags & 3) == 0 || itemData == null)) {
            itemDataAttribution = itemData.attribution;
            itemDataQuote = itemData.quote;
        }
        if ((dirtyFlags & 3) != 0) {
            CustomDataBindings.setRawHtmlText(this.nativePullquoteFooter, itemDataAttribution);
            CustomDataBindings.setRawHtmlText(this.nativePullquoteItem, itemDataQuote);
        }
        // Example: setItemData alone leaves the flags at 1, and 2 & 1 == 0, so the font is not
        // reapplied. It is set only on the first pass or after invalidateAll.
        if ((2 & dirtyFlags) != 0) {
            CustomDataBindings.setFont(this.nativePullquoteItem, this.nativePullquoteItem.getResources().getString(R.string.Proxima_Nova_Condensed_ExtraBold), false);
        }
    }

    public static FragmentNativePullquoteItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root whose tag differs from this layout's tag string causes a RuntimeException that
        // names the tag found.
        if ("layout/fragment_native_pullquote_item_0".equals(view.getTag())) {
            return new FragmentNativePullquoteItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
