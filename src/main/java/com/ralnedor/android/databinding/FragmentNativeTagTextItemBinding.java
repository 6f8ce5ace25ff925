/*
 * Binds a tag row: a LinearLayout root holding a TextView and a TagContainerLayout. The root's
 * visibility follows a hasTags flag, and the TextView gets a fixed font. setHasTags, or
 * setVariable with id 21, sets dirty bit 1 and requests a rebind, while invalidateAll sets bit 2.
 * executeBindings snapshots and clears the flags and maps the flag to a visibility for the root.
 * It applies the font only on a full rebind. The tag container is exposed as a public field, and
 * nothing here writes to it.
 */
package com.ralnedor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.lujun.androidtagview.TagContainerLayout;

import com.ralnedor.android.R;
import com.ralnedor.android.utils.CustomDataBindings;

public final class FragmentNativeTagTextItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The tag container is found by its id and placed at index 2 of the mapped array through
        // this table, rather than through a binding tag.
        sViewsWithIds.put(R.id.tag_container, 2);
    }

    public final TagContainerLayout tagContainer;
    private Boolean mHasTags;
    private final LinearLayout mboundView0;
    private final TextView mboundView1;
    /**
     * Bit 1 means hasTags changed and bit 2 means a full rebind. Bits 4 and 8 are set only in the
     * local copy inside executeBindings.
     */
    private long mDirtyFlags = -1;

    private FragmentNativeTagTextItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Index 0 is the root, index 1 is the bound TextView and index 2 is the tag container.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.tagContainer = (TagContainerLayout) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public final void invalidateAll() {
        synchronized (this) {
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

    /**
     * Only id 21 is consumed. Any other id returns false.
     */
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 21 :
                setHasTags((Boolean) variable);
                return true;
        }
        return false;
    }

    public final void setHasTags(Boolean HasTags) {
        this.mHasTags = HasTags;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(21);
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
        Boolean hasTags = this.mHasTags;
        // Holds a View visibility value, either 0 (View.VISIBLE) or 8 (View.GONE).
        int hasTagsInt0Int8Int0 = 0;
        if ((dirtyFlags & 3) != 0) {
            if ((dirtyFlags & 3) != 0) {
                if (hasTags) {
                    dirtyFlags |= 8;
                } else {
                    dirtyFlags |= 4;
                }
            }
            if (hasTags == null) {
                hasTagsInt0Int8Int0 = 0;
            } else if (hasTags) {
                hasTagsInt0Int8Int0 = 0;
            } else {
                hasTagsInt0Int8Int0 = 8;
            }
        }
        if ((dirtyFlags & 3) != 0) {
            // Example: setHasTags(false) after the first pass gives flags 1. Since 3 & 1 != 0 the
            // root becomes GONE, while 2 & 1 == 0, so the font is left as it was.
            this.mboundView0.setVisibility(hasTagsInt0Int8Int0);
        }
        if ((2 & dirtyFlags) != 0) {
            CustomDataBindings.setFont(this.mboundView1, this.mboundView1.getResources().getString(R.string.Proxima_Nova_Condensed_ExtraBold), false);
        }
    }

    public static FragmentNativeTagTextItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any root with a different tag causes a RuntimeException that names the tag found.
        if ("layout/fragment_native_tag_text_item_0".equals(view.getTag())) {
            return new FragmentNativeTagTextItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
