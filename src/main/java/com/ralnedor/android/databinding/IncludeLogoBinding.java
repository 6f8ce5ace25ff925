/*
 * Binds a logo container and its image to a single boolean that controls the logo's visibility.
 * setShowLogo marks bit 0x1 and invalidateAll sets bit 0x2. executeBindings reapplies the layout
 * direction and the white tint only on a full invalidation, and it reapplies visibility when
 * either bit is set.
 */
package com.ralnedor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public final class IncludeLogoBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final LinearLayout logoContainer;
    private final ImageView logoImage;
    // variables
    private boolean mShowLogo;

    private long mDirtyFlags = -1L;

    private IncludeLogoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the container and slot 1 the logo image.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.logoContainer = (LinearLayout) bindings[0];
        this.logoContainer.setTag(null);
        this.logoImage = (ImageView) bindings[1];
        this.logoImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x2 matches both the 0x2 block and the 0x3 mask, so a full invalidation reruns
                // everything.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 44 :
                // The value is unboxed to a boolean, so a null value throws NullPointerException
                // and a non-Boolean value throws ClassCastException.
                setShowLogo((boolean) variable);
                return true;
        }
        return false;
    }

    public final void setShowLogo(boolean ShowLogo) {
        this.mShowLogo = ShowLogo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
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
        // The value is read after the flags are cleared, so it is the latest value that was set.
        boolean showLogo = mShowLogo;

        // After only setShowLogo the flags are 0x1, and 0x1 & 0x2 is 0, so the direction and tint
        // are not reapplied.
        if ((dirtyFlags & 0x2L) != 0) {

            com.ralnedor.android.utils.CustomDataBindings.setLayoutDirection(this.logoContainer);
            com.ralnedor.android.utils.CustomDataBindings.setTint(this.logoImage, android.databinding.DynamicUtil.getColorFromResource(this.logoImage, android.R.color.white));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.ralnedor.android.utils.CustomDataBindings.visibility(this.logoImage, showLogo);
        }
    }
    public static IncludeLogoBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/include_logo_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IncludeLogoBinding(bindingComponent, view);
    }
}
