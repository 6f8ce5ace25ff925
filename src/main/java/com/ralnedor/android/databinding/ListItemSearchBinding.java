/*
 * Binds an Entry onto a search-result card, putting its image URL and label into views and showing
 * a link-out icon only for link-out entries. setEntry stores the entry, ORs dirty bit 1 into
 * mDirtyFlags and requests a rebind; invalidateAll sets bit 2. executeBindings later reads and
 * clears those bits under the same lock to decide which views to update. Bit 2 also triggers
 * one-time font and layout-direction setup. bind checks the root view's tag before building an
 * instance, and the constructor maps the views and schedules a first full bind.
 */
package com.ralnedor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnedor.android.R;
import com.ralnedor.android.entry.Entry;
import com.ralnedor.android.utils.CustomDataBindings;

public final class ListItemSearchBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the image container's id to slot 5 so mapBindings also fills in that view, which has no
     * binding expression of its own.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView entryImage;
    public final FrameLayout entryImageContainer;
    private Entry mEntry;
    private final TextView labelView;
    private final ImageView linkOutIcon;
    public final CardView sectionEntryContainer;
    public final LinearLayout sectionlistitem;
    /**
     * Starts at -1, with every bit set, so hasPendingBindings reports true even before
     * invalidateAll runs.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.entryImageContainer, 5);
    }

    private ListItemSearchBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Fills a 6-slot array. Slots 0 to 4 hold the views used by the bindings below, and slot 5
        // comes from sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.entryImage = (ImageView) bindings[3];
        this.entryImage.setTag(null);
        this.entryImageContainer = (FrameLayout) bindings[5];
        this.labelView = (TextView) bindings[2];
        this.labelView.setTag(null);
        this.linkOutIcon = (ImageView) bindings[4];
        this.linkOutIcon.setTag(null);
        this.sectionEntryContainer = (CardView) bindings[0];
        this.sectionEntryContainer.setTag(null);
        this.sectionlistitem = (LinearLayout) bindings[1];
        this.sectionlistitem.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. Because executeBindings tests mask 3 for the entry views,
            // the value 2 refreshes those views as well as the font setup.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never marks anything dirty.
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            // Only variable id 14 is accepted. Any other id returns false, telling the caller the
            // variable was not consumed.
            case 14 :
                setEntry((Entry) variable);
                return true;
        }
        return false;
    }

    public final void setEntry(Entry entry) {
        this.mEntry = entry;
        synchronized (this) {
            // The OR keeps a pending bit 2 from invalidateAll, so setting the entry before the
            // first bind does not skip the font setup.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing under the lock means a setter called during this pass marks
            // bits for the next pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        int linkOutVisibility = 0;
        boolean isLinkOut = false;
        String searchImage = null;
        String label = null;
        Entry entry = this.mEntry;
        // Mask 3 covers a new entry (1) or a full bind (2). With a null entry, isLinkOut stays
        // false and both strings stay null, so the image and label are set to null and the icon is
        // hidden.
        if ((dirtyFlags & 3) != 0) {
            if (entry != null) {
                isLinkOut = entry.isLinkOut();
                searchImage = entry.getSearchImage();
                label = entry.getLabel();
            }
            if ((dirtyFlags & 3) != 0) {
                if (isLinkOut) {
                    dirtyFlags |= 8;
                } else {
                    dirtyFlags |= 4;
                }
            }
            // The values 0 and 8 are View.VISIBLE and View.GONE.
            if (isLinkOut) {
                linkOutVisibility = 0;
            } else {
                linkOutVisibility = 8;
            }
        }
        if ((3 & dirtyFlags) != 0) {
            CustomDataBindings.setImageUrl(this.entryImage, searchImage);
            TextViewBindingAdapter.setText(this.labelView, label);
            this.linkOutIcon.setVisibility(linkOutVisibility);
        }
        // Runs only when bit 2 is set, on the first bind or after invalidateAll, and not after
        // setEntry alone.
        if ((2 & dirtyFlags) != 0) {
            CustomDataBindings.setFont(this.labelView, this.labelView.getResources().getString(R.string.Roboto_Regular), true);
            CustomDataBindings.setLayoutDirection(this.sectionlistitem);
        }
    }

    public static ListItemSearchBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged with this layout's marker is accepted; any other tag, including null,
        // throws with the tag in the message.
        if ("layout/list_item_search_0".equals(view.getTag())) {
            return new ListItemSearchBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
