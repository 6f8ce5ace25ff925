/*
 * Binds a single SelectionFixTextView, which is itself the layout root, to a SpannableString of
 * text plus an edition id. Both values are passed together to CustomDataBindings.setRawHtmlText.
 * Each setter sets its own dirty bit and requests a rebind, and invalidateAll sets a third bit.
 * executeBindings snapshots and clears the flags, then re-sends the text with the current edition
 * id whenever any bit is set. It sets the regular font only on a full rebind.
 */
package com.ralnedor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.View;

import com.ralnedor.android.R;
import com.ralnedor.android.base.widget.SelectionFixTextView;
import com.ralnedor.android.utils.CustomDataBindings;

public final class FragmentNativeTextItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final SelectionFixTextView nativeTextItem;
    private String mEditionId;
    private SpannableString mRawHtmlText;
    /**
     * Bit 1 is rawHtmlText, bit 2 is editionId and bit 4 is a full rebind. Mask 7 covers all
     * three.
     */
    private long mDirtyFlags = -1;

    private FragmentNativeTextItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Only one view is mapped, so the root at index 0 is the text view.
        Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.nativeTextItem = (SelectionFixTextView) bindings[0];
        this.nativeTextItem.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4;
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

    /**
     * Id 13 goes to setEditionId and id 36 goes to setRawHtmlText. Any other id returns false.
     */
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 13 :
                setEditionId((String) variable);
                return true;
            case 36 :
                setRawHtmlText((SpannableString) variable);
                return true;
        }
        return false;
    }

    public final void setRawHtmlText(SpannableString rawHtmlText) {
        this.mRawHtmlText = rawHtmlText;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    public final void setEditionId(String editionId) {
        this.mEditionId = editionId;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(13);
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
        SpannableString rawHtmlText = this.mRawHtmlText;
        String editionId = this.mEditionId;
        // Both values are always sent together. Example: setEditionId alone gives flags 2, and 7 &
        // 2 != 0, so the current text is re-applied with the new id, while 4 & 2 == 0 leaves the
        // font alone. Either value is null if its setter was never called.
        if ((dirtyFlags & 7) != 0) {
            CustomDataBindings.setRawHtmlText(this.nativeTextItem, rawHtmlText, editionId);
        }
        if ((dirtyFlags & 4) != 0) {
            CustomDataBindings.setFont(this.nativeTextItem, this.nativeTextItem.getResources().getString(R.string.Proxima_Nova_Regular), false);
        }
    }

    public static FragmentNativeTextItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any root with a different tag causes a RuntimeException that names the tag found.
        if ("layout/fragment_native_text_item_0".equals(view.getTag())) {
            return new FragmentNativeTextItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
