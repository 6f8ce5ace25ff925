/*
 * Binds a single TextView used as a splash title from three variables: text size, a color string
 * and a title string. Each setter stores its value and sets its own dirty bit (0x1 size, 0x2
 * color, 0x4 title), and invalidateAll sets 0x8. executeBindings then applies only the properties
 * whose bit, or the full-invalidation bit, is set. The bold font is applied only on a full
 * invalidation.
 */
package com.ralnedor.android.databinding;

import com.ralnedor.android.R;

public final class ListItemSplashTextBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    private final android.widget.TextView titleText;
    // variables
    private float mTextSize;
    private String mColor;
    private String mTitle;

    private ListItemSplashTextBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        // The TextView is the layout root itself, so slot 0 of the one-slot array is both the root
        // and the only bound view.
        this.titleText = (android.widget.TextView) bindings[0];
        this.titleText.setTag(null);
        setRootTag(root);
        // Forces the first pass to apply all four properties, using the defaults 0f, null and null
        // for any variable not yet set.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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

    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 10 :
                setColor((String) variable);
                return true;
            case 47 :
                // Casting the Object to float unboxes a Float: a null argument throws
                // NullPointerException and any other type throws ClassCastException.
                setTextSize((float) variable);
                return true;
            case 48 :
                setTitle((String) variable);
                return true;
        }
        return false;
    }

    public final void setTextSize(float TextSize) {
        this.mTextSize = TextSize;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    public final void setColor(String Color) {
        this.mColor = Color;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    public final void setTitle(String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(48);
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
        int titleTextResourcesGetStringRobotoBold = 0;
        float textSize = mTextSize;
        java.lang.String color = mColor;
        java.lang.String title = mTitle;

        // The font resource id is read only on a full invalidation. Otherwise the local stays 0,
        // but it is used only under this same bit.
        if ((dirtyFlags & 0x8L) != 0) {




                // read R.string.Roboto_Bold
                titleTextResourcesGetStringRobotoBold = R.string.Roboto_Bold;
        }
        // The size is applied in raw pixels (COMPLEX_UNIT_PX). For example, setTextSize(48f) gives
        // 48 px on every screen density, and before any setTextSize call the first pass applies 0
        // px.
        if ((dirtyFlags & 0x9L) != 0) {

                this.titleText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        // Mask 0xc is the title bit or full invalidation; the title string is passed to
        // CustomDataBindings.setHtmlText unchanged, null included.
        if ((dirtyFlags & 0xcL) != 0) {

                com.ralnedor.android.utils.CustomDataBindings.setHtmlText(this.titleText, title);
        }
        // Mask 0xa is the color bit or full invalidation; the color stays a string and is passed
        // to CustomDataBindings.setTextColor as is.
        if ((dirtyFlags & 0xaL) != 0) {

                com.ralnedor.android.utils.CustomDataBindings.setTextColor(this.titleText, color);
        }
        // Runs only on a full invalidation, so changing the size, color or title never reapplies
        // the font.
        if ((dirtyFlags & 0x8L) != 0) {

                com.ralnedor.android.utils.CustomDataBindings.setFont(this.titleText, this.titleText.getResources().getString(titleTextResourcesGetStringRobotoBold), true);
        }
    }

    /**
     * Accepts only a view tagged as the splash text layout; otherwise it throws RuntimeException
     * with the tag that was found.
     */
    public static com.ralnedor.android.databinding.ListItemSplashTextBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/list_item_splash_text_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new com.ralnedor.android.databinding.ListItemSplashTextBinding(bindingComponent, view);
    }
    // dirty flag: 0x1L textSize, 0x2L color, 0x4L title, 0x8L invalidate all
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
