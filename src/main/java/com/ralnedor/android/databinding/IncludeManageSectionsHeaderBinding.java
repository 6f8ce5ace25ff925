/*
 * Holds a manage-sections header of a container and four text views, and applies the
 * Roboto_Regular font to each text view. No variables exist, so invalidateAll is the only thing
 * that schedules work. executeBindings runs its single font block only when bit 0x1 is set.
 */
package com.ralnedor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnedor.android.R;

public final class IncludeManageSectionsHeaderBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayout headerContainer;
    private final TextView titleText;
    private final TextView firstText;
    private final TextView secondText;
    public final TextView swipeInstructionsSectionLine;

    private long mDirtyFlags = -1L;

    private IncludeManageSectionsHeaderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots are mapped, but not in field order: title is slot 1, the swipe-instructions
        // line slot 2, the first text slot 3 and the second text slot 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        // The container is kept only so its tag can be cleared; nothing here binds a value to it.
        this.headerContainer = (LinearLayout) bindings[0];
        this.headerContainer.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.firstText = (TextView) bindings[3];
        this.firstText.setTag(null);
        this.secondText = (TextView) bindings[4];
        this.secondText.setTag(null);
        this.swipeInstructionsSectionLine = (TextView) bindings[2];
        this.swipeInstructionsSectionLine.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * No variables exist, so every id is rejected.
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flag is cleared before the fonts are set, so hasPendingBindings returns false
            // from then on until the next invalidateAll.
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {

            // Each call resolves the font name from its own view's resources and passes false as
            // the third argument.
            com.ralnedor.android.utils.CustomDataBindings.setFont(this.titleText, this.titleText.getResources().getString(R.string.Roboto_Regular), false);
            com.ralnedor.android.utils.CustomDataBindings.setFont(this.firstText, this.firstText.getResources().getString(R.string.Roboto_Regular), false);
            com.ralnedor.android.utils.CustomDataBindings.setFont(this.secondText, this.secondText.getResources().getString(R.string.Roboto_Regular), false);
            com.ralnedor.android.utils.CustomDataBindings.setFont(this.swipeInstructionsSectionLine, this.swipeInstructionsSectionLine.getResources().getString(R.string.Roboto_Regular), false);
        }
    }
    /**
     * The root view's tag must equal this layout's tag string, otherwise a RuntimeException is
     * thrown.
     */
    public static IncludeManageSectionsHeaderBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/include_manage_sections_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IncludeManageSectionsHeaderBinding(bindingComponent, view);
    }
}
