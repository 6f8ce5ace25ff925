/*
 * Binds a navigation row made of a LinearLayout and a title TextView, showing a section title in a
 * fixed font. bind checks the view's layout tag, then the constructor maps both views and calls
 * invalidateAll. setSectionTitle flags a bit in mDirtyFlags and requests a rebind, and
 * executeBindings later takes the pending bits under the lock and updates only the views they
 * cover. Bit 0x2 marks a new title and 0x8 a full refresh; the text path tests mask 0xb, which
 * also includes bit 0x1.
 */
package com.ralnedor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnedor.android.R;
import com.ralnedor.android.navigation.SectionViewModel;
import com.ralnedor.android.utils.CustomDataBindings;

public final class ListItemNavigationBookmarkBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    private final LinearLayout rootLayout;
    public final TextView title;
    private SectionViewModel mSection;
    private String mSectionTitle;
    /**
     * Starts with all bits set; the constructor's invalidateAll replaces this with 0x8.
     */
    private long mDirtyFlags = -1L;
    private ListItemNavigationBookmarkBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot 0 holds the root LinearLayout and slot 1 the title; no view is found by id, so
        // sViewsWithIds is null.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.title = (TextView) bindings[1];
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, so pending bits become just 0x8, which both the text mask
            // 0xb and the font check include.
            mDirtyFlags = 8L;
        }
        requestRebind();
    }
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Only id 40 is accepted, as a String (any other type fails the cast); every other id returns
     * false.
     */
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 40 :
                setSectionTitle((String) variable);
                return true;
        }
        return false;
    }

    public void setSectionTitle(String SectionTitle) {
        this.mSectionTitle = SectionTitle;
        synchronized(this) {
            // Only the text path sees bit 0x2, so a title change does not reapply the font.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(40);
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
            // Taking and zeroing the bits under the lock means a setter that runs during this pass
            // raises fresh bits for another pass instead of having them wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String sectionTitle1 = null;
        com.ralnedor.android.navigation.SectionViewModel section = mSection;
        java.lang.String sectionTitleModelTitle = null;
        java.lang.String sectionTitle = mSectionTitle;
        boolean sectionTitleModelTitleNull = false;

        if ((dirtyFlags & 0xbL) != 0) {
                    if (section != null) {
                        // read section.title
                        sectionTitleModelTitle = section.title;
                    }


                    // read section.title == null
                    sectionTitleModelTitleNull = (sectionTitleModelTitle) == (null);
            if((dirtyFlags & 0xbL) != 0) {
                        if(sectionTitleModelTitleNull) {
                                dirtyFlags |= 0x20L;
                        }
                        else {
                                dirtyFlags |= 0x10L;
                        }
            }


                // read section.title != null ? section.title : SectionTitle
                sectionTitle1 = ((sectionTitleModelTitleNull) ? (sectionTitle) : (sectionTitleModelTitle));
        }
        // Example: with no section, or a section whose title is null, setSectionTitle("News")
        // makes the row show News; a non-null section.title is shown instead.
        if ((dirtyFlags & 0xbL) != 0) {
            TextViewBindingAdapter.setText(this.title, sectionTitle1);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            CustomDataBindings.setFont(this.title, this.title.getResources().getString(R.string.Roboto_Regular), false);
        }
    }
    public static ListItemNavigationBookmarkBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any other tag, null included, is rejected before the constructor casts the children.
        if (!"layout/list_item_navigation_bookmark_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListItemNavigationBookmarkBinding(bindingComponent, view);
    }
}
