/*
 * Binds the author bio screen's view tree to a single author-name string. bind checks the root
 * view's tag, and the private constructor pulls the views into fields and ends with invalidateAll,
 * which marks a full rebind. setAuthorName or setVariable(5, ...) stores the name, sets dirty bit
 * 0x1 and requests a rebind. executeBindings then takes and clears the bits under the object's
 * lock, sets the title TextView from the name, and applies the bold font only on a full rebind
 * (bit 0x2).
 */
package com.ralnedor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralnedor.android.R;
import com.ralnedor.android.utils.CustomDataBindings;

public final class ActivityAuthorBioBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps layout view ids to slots in the mapBindings array; slots 0 and 1 hold the tagged root
     * and title view, and slots 2 to 5 are found by these ids.
     */
    private static final SparseIntArray sViewsWithIds;
    public final View appbarBottom;
    public final AppBarLayout authorAppbar;
    public final FrameLayout contentFrame;
    /**
     * Bit 0x1 means the author name changed and bit 0x2 means everything must be rebound; zero
     * means nothing is pending.
     */
    private long mDirtyFlags;
    private String mAuthorName;
    private final CoordinatorLayout mboundView0;
    private final TextView mboundView1;
    public final Toolbar toolbar;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.author_appbar, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.appbar_bottom, 4);
        sViewsWithIds.put(R.id.contentFrame, 5);
    }

    private ActivityAuthorBioBinding(DataBindingComponent dataBindingComponent, View view) {
        super(dataBindingComponent, view, 0);
        this.mDirtyFlags = -1L;
        // Six slots: the root, the title TextView and the four id-mapped views; the indexes read
        // below must match the id table.
        final Object[] mapBindings = mapBindings(dataBindingComponent, view, 6, sIncludes, sViewsWithIds);
        this.appbarBottom = (android.view.View) mapBindings[4];
        this.authorAppbar = (android.support.design.widget.AppBarLayout) mapBindings[2];
        this.contentFrame = (android.widget.FrameLayout) mapBindings[5];
        this.mboundView0 = (android.support.design.widget.CoordinatorLayout) mapBindings[0];
        this.mboundView0.setTag((Object) null);
        this.mboundView1 = (android.widget.TextView) mapBindings[1];
        this.mboundView1.setTag((Object) null);
        this.toolbar = (Toolbar) mapBindings[3];
        this.setRootTag(view);
        // Replaces the -1 set above with the full-rebind bit 0x2, so the first executeBindings
        // sets both the title and the font.
        this.invalidateAll();
    }

    public static ActivityAuthorBioBinding bind(View view, DataBindingComponent dataBindingComponent) {
        // Rejects any view whose tag is not this layout's marker string, including a null tag,
        // with a RuntimeException that names the tag.
        if (!"layout/activity_author_bio_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAuthorBioBinding(dataBindingComponent, view);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assignment, not OR: a full rebind needs only bit 0x2, because the title mask 3
            // already includes it.
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            // Only id 5 is accepted; any other id returns false and the value is ignored, and a
            // non-String value throws ClassCastException.
            case 5 :
                setAuthorName((String) variable);
                return true;
        }
        return false;
    }

    public final void setAuthorName(String mAuthorName) {
        this.mAuthorName = mAuthorName;
        synchronized (this) {
            this.mDirtyFlags |= 0x1;
        }
        this.notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected final void executeBindings() {
        final long mDirtyFlags;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final String mAuthorName = this.mAuthorName;
        // Mask 3 means the name changed (0x1) or a full rebind (0x2). After only setAuthorName the
        // flags are 0x1, so the title is set and the font step below is skipped.
        if ((3L & mDirtyFlags) != 0x0L) {
            CustomDataBindings.setToolbarTitle(this.mboundView1, mAuthorName);
        }
        if ((mDirtyFlags & 0x2L) != 0x0L) {
            CustomDataBindings.setFont(this.mboundView1, this.mboundView1.getResources().getString(R.string.Roboto_Bold), false);
        }
    }

    @Override
    protected final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }
}
