/*
 * Binds two string variables onto one WidthFitTextView: a title shown as HTML text, a text color,
 * and a fixed bold font. Each setter stores its value, sets a bit in mDirtyFlags under the object
 * lock and asks for a rebind. executeBindings later takes and clears those bits, then pushes only
 * the dirty values through CustomDataBindings. Views must be created through bind, whose tag check
 * guards the constructor.
 */
package com.ralnedor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.ralnedor.android.R;
import com.ralnedor.android.utils.CustomDataBindings;

public final class ListItemSplashTextFontFitBinding extends ViewDataBinding {

    /**
     * No included layouts and no id-only views are passed to mapBindings, so the only bound view
     * comes from the bindings array.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private String mColor;
    // views
    private final com.ralnedor.android.base.widget.WidthFitTextView titleView;
    private String mTitle;
    // dirty flags: 0x2 color, 0x4 title, 0x8 full rebind
    private long mDirtyFlags = -1L;

    private ListItemSplashTextFontFitBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 1 sizes the array, and slot 0 is cast to WidthFitTextView, so a layout with
        // another view type there fails with ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.titleView = (com.ralnedor.android.base.widget.WidthFitTextView) bindings[0];
        this.titleView.setTag(null);
        setRootTag(root);
        // Schedules the first bind with only the full-rebind bit, which makes executeBindings
        // apply title, color and font together.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR, because the 0x8 bit alone already selects every
                // binding in executeBindings.
                mDirtyFlags = 0x8L;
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

    public static void setTextSize() {
    }

    public boolean setVariable(int variableId, Object variable) {
        // Ids 10 and 48 route to the color and title setters; any other id returns false and
        // leaves all state unchanged.
        switch(variableId) {
            case 10 :
                // The cast throws ClassCastException for a non-String value; null passes through
                // and is stored.
                setColor((String) variable);
                return true;
            case 48 :
                setTitle((String) variable);
                return true;
        }
        return false;
    }

    public void setColor(String Color) {
        this.mColor = Color;
        synchronized(this) {
            // OR keeps bits that are already pending, so setting color and then title before one
            // bind leaves 0x6 and both values are applied.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    public void setTitle(String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(48);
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
            // The bits are read and cleared inside the lock, so a setter that runs during the
            // binding below marks its bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String colorStringToColorPojoCOLORCOLOR0PojoColor = null;
        String title = null;

        colorStringToColorPojoCOLORCOLOR0PojoColor = mColor;
        title = mTitle;
        // 0xc is title or full rebind: after only setColor, the flags are 0x2, so this test fails
        // and the text is not set again.
        if ((dirtyFlags & 0xcL) != 0) {
            CustomDataBindings.setHtmlText(this.titleView, title);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // 0xa is color or full rebind, so a title-only change (0x4) skips this call.
            CustomDataBindings.setTextColor(this.titleView, colorStringToColorPojoCOLORCOLOR0PojoColor);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // The font string comes from resources and is applied only on a full rebind, never on
            // a single-variable change.
            CustomDataBindings.setFont(this.titleView, this.titleView.getResources().getString(R.string.Roboto_Bold), true);
        }
    }
    public static ListItemSplashTextFontFitBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this exact layout tag; any other tag, including null, throws before
        // a binding is built.
        if (!"layout/list_item_splash_text_font_fit_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListItemSplashTextFontFitBinding(bindingComponent, view);
    }
}
