/*
 * Binds a single-text list row that takes no variables. Its only work is applying a font named by
 * a string resource to the text view on a full refresh. Bit 0x1 of mDirtyFlags marks that refresh:
 * invalidateAll sets it and executeBindings clears it after applying the font.
 */
package com.ralnedor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.ralnedor.android.R;

public final class ListItemManageSectionsMoreSectionsBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags = -1;
    private final TextView mTextView;

    private ListItemManageSectionsMoreSectionsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Maps exactly one view, the root, which is itself the TextView.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mTextView = ((TextView) bindings[0]);
        this.mTextView.setTag(null);
        setRootTag(root);
        // Schedules the first binding, which is what applies the font.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts no variables, so every id returns false.
     */
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With only one flag bit, any rebind that finds flags set reapplies the font.
        if ((dirtyFlags & 0x1L) != 0) {

            com.ralnedor.android.utils.CustomDataBindings.setFont(this.mTextView, this.mTextView.getResources().getString(R.string.Roboto_Regular), false);
        }
    }
    public static ListItemManageSectionsMoreSectionsBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws RuntimeException unless the root carries this layout's tag.
        if (!"layout/list_item_manage_sections_more_sections_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListItemManageSectionsMoreSectionsBinding(bindingComponent, view);
    }
}
