/*
 * Binds an expandable "more sections" row. The isExpanded flag picks which arrow drawable the icon
 * shows, and a font from a string resource is applied to the button text. setIsExpanded sets bit
 * 0x1 and invalidateAll sets 0x2. executeBindings redraws the icon when either bit is set and
 * reapplies the font only on 0x2. The text view is public so callers can reach it directly.
 */
package com.ralnedor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnedor.android.R;

public final class ListItemMoreSectionsBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private boolean mIsExpanded;
    private long mDirtyFlags = -1;
    private final LinearLayout mRootLayout;
    private final ImageView mExpandIcon;
    public final TextView moreSectionsButton;

    private ListItemMoreSectionsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three views are mapped: index 0 the root layout, 1 the text and 2 the icon.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mRootLayout = ((LinearLayout) bindings[0]);
        this.mRootLayout.setTag(null);
        this.mExpandIcon = ((ImageView) bindings[2]);
        this.mExpandIcon.setTag(null);
        this.moreSectionsButton = ((TextView) bindings[1]);
        this.moreSectionsButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x2 also falls inside the icon mask 0x3, so a full refresh redraws the icon from
                // the current mIsExpanded, which is false until set.
                mDirtyFlags = 0x2L;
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

    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 26 :
                // The cast unboxes a Boolean: null throws NullPointerException and a non-Boolean
                // throws ClassCastException.
                setIsExpanded((boolean) variable);
                return true;
        }
        return false;
    }

    public void setIsExpanded(boolean isExpanded) {
        this.mIsExpanded = isExpanded;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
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
        boolean isExpanded = mIsExpanded;
        android.graphics.drawable.Drawable androidDatabindingIsExpandedMExpandIconAndroidDrawableIcExpandMore24dpMExpandIconAndroidDrawableIcExpandLess24dp = null;

        // Example: setIsExpanded(true) leaves flags 0x1. 0x1 & 0x3 is nonzero, so the icon is set
        // to ic_expand_more_24dp. 0x1 & 0x2 is zero, so the font step is skipped.
        if ((dirtyFlags & 0x3L) != 0) {
            if (isExpanded) {
                    // Marks the chosen branch in the local copy only; mDirtyFlags is not touched.
                    dirtyFlags |= 0x8L;
            }
            else {
                    dirtyFlags |= 0x4L;
            }
            if (isExpanded) {
                    // read isExpanded ? R.drawable.ic_expand_more_24dp : R.drawable.ic_expand_less_24dp

                    androidDatabindingIsExpandedMExpandIconAndroidDrawableIcExpandMore24dpMExpandIconAndroidDrawableIcExpandLess24dp = android.databinding.DynamicUtil.getDrawableFromResource(mExpandIcon, R.drawable.ic_expand_more_24dp);
            }
            else {
                    // Collapsed rows get ic_expand_less_24dp, resolved against the icon view.
                    androidDatabindingIsExpandedMExpandIconAndroidDrawableIcExpandMore24dpMExpandIconAndroidDrawableIcExpandLess24dp = android.databinding.DynamicUtil.getDrawableFromResource(mExpandIcon, R.drawable.ic_expand_less_24dp);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.mExpandIcon.setImageDrawable(androidDatabindingIsExpandedMExpandIconAndroidDrawableIcExpandMore24dpMExpandIconAndroidDrawableIcExpandLess24dp);
        }
        // Runs only on a full refresh, so toggling the expansion never reapplies the font.
        if ((dirtyFlags & 0x2L) != 0) {

            com.ralnedor.android.utils.CustomDataBindings.setFont(this.moreSectionsButton, this.moreSectionsButton.getResources().getString(R.string.Roboto_Regular), false);
        }
    }
    public static ListItemMoreSectionsBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws RuntimeException unless the root carries this layout's tag.
        if (!"layout/list_item_more_sections_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListItemMoreSectionsBinding(bindingComponent, view);
    }
}
