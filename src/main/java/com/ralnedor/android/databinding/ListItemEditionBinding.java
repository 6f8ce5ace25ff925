/*
 * Binds an edition list row: a title TextView inside a FrameLayout. It shows an
 * EditionListViewModel's title, a background chosen by whether the row is selected, and a fixed
 * font. setEdition marks bit 0x1, setSelected bit 0x2 and invalidateAll bit 0x4. executeBindings
 * takes and clears those bits under the lock, then applies the text for mask 0x5, the background
 * for 0x6 and the font for 0x4. The selected state chooses between the RippleGray and White color
 * resources, and the chosen color becomes a background drawable.
 */
package com.ralnedor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralnedor.android.R;
import com.ralnedor.android.edition.list.EditionListViewModel;
import com.ralnedor.android.utils.CustomDataBindings;

public final class ListItemEditionBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final FrameLayout rootLayout;
    private final TextView editionTitle;
    // variables
    private EditionListViewModel mEdition;
    /**
     * Defaults to false, so until setSelected is called the first pass gives the row the White
     * background.
     */
    private boolean mSelected;
    // runtime
    private long mDirtyFlags = -1;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    private ListItemEditionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.editionTitle = (TextView) bindings[1];
        this.editionTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x4 matches the 0x5, 0x6 and 0x4 masks, so the first pass applies the text, the
            // background and the font.
            mDirtyFlags = 4;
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

    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 12 :
                setEdition((EditionListViewModel) variable);
                return true;
            case 41 :
                // The cast unboxes a Boolean. A null value throws NullPointerException and a value
                // of another type throws ClassCastException.
                setSelected((boolean) variable);
                return true;
        }
        return false;
    }

    public void setEdition(EditionListViewModel Edition) {
        this.mEdition = Edition;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    public void setSelected(boolean Selected) {
        this.mSelected = Selected;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(41);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String editionExtraEditionTitle = null;
        EditionListViewModel edition = mEdition;
        boolean selected = mSelected;
        java.lang.String editionTitleGetResourcesGetStringRobotoRegular = null;

        if ((dirtyFlags & 0x5L) != 0) {
            // A null edition leaves the title null, and that null is still passed to setText.
            if(edition!= null) {
                // read edition.title
                editionExtraEditionTitle = edition.title;
            }
        }
        // Bits 0x10 and 0x8 record which branch of the selection was taken. They are set only on
        // this local copy and never reach mDirtyFlags.
        if ((dirtyFlags & 0x6L) != 0) {
            if(selected) {
                    dirtyFlags |= 0x10L;
            }
            else {
                    dirtyFlags |= 0x8L;
            }
        }

        if ((dirtyFlags & 0x4L) != 0) {
            // read editionTitle.getResources().getString(R.string.Roboto_Regular)
            editionTitleGetResourcesGetStringRobotoRegular = editionTitle.getResources().getString(R.string.Roboto_Regular);
        }

        int selectedBooleanEditionTitleAndroidDatabindingViewDataBindingSafeUnboxColorRippleGrayDynamicUtilGetColorFromResources = 0;
        // For example, setSelected(true) alone gives dirtyFlags 0x2, and 0x2 & 0x6 is nonzero.
        // RippleGray is read from the title's resources and becomes its background, while the text
        // (0x5) and font (0x4) steps are skipped.
        if ((dirtyFlags & 0x6L) != 0) {

                // read selected ? @color/RippleGray : @color/White
                selectedBooleanEditionTitleAndroidDatabindingViewDataBindingSafeUnboxColorRippleGrayDynamicUtilGetColorFromResources = ((selected) ? (DynamicUtil.getColorFromResource(editionTitle, R.color.RippleGray)) : (DynamicUtil.getColorFromResource(editionTitle, R.color.White)));
        }
        if ((dirtyFlags & 0x6L) != 0) {
            ViewBindingAdapter.setBackground(this.editionTitle, Converters.convertColorToDrawable(selectedBooleanEditionTitleAndroidDatabindingViewDataBindingSafeUnboxColorRippleGrayDynamicUtilGetColorFromResources));
        }
        // Mask 0x5 means the edition changed or everything was invalidated.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.editionTitle, editionExtraEditionTitle);
        }
        // The font is read and applied only on a full invalidation.
        if ((dirtyFlags & 0x4L) != 0) {
            CustomDataBindings.setFont(this.editionTitle, editionTitleGetResourcesGetStringRobotoRegular, false);
        }
    }
    public static ListItemEditionBinding bind(View view, DataBindingComponent bindingComponent) {
        // Binding is refused unless the root carries this layout's tag.
        if (!"layout/list_item_edition_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListItemEditionBinding(bindingComponent, view);
    }
}
