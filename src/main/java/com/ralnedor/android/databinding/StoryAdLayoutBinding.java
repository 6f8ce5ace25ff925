/*
 * Wraps an ad card layout with a sponsored label, a title area and an ad content host, and has no
 * bindable variables. The only dirty bit is the full-rebind flag set by invalidateAll, so
 * executeBindings does work only after an invalidate: it sets the label's regular font. The other
 * views are exposed as fields for callers to fill in.
 */
package com.ralnedor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.ralnedor.android.R;
import com.ralnedor.android.utils.CustomDataBindings;

public final class StoryAdLayoutBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * The title layout and ad host have ids but no binding expressions, so they are found through
     * this map at slots 2 and 3.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title_layout, 2);
        sViewsWithIds.put(R.id.ad_content_host, 3);
    }

    // dirty flags: 0x1 full rebind
    private long mDirtyFlags = -1L;
    // views
    public final android.widget.RelativeLayout adContentHost;
    public final android.support.v7.widget.CardView sectionEntryContainer;
    public final android.widget.RelativeLayout titleLayout;
    public final android.widget.TextView tvSponsored;

    private StoryAdLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots: 0 is the card root, 1 is the sponsored label, and 2 and 3 come from the id
        // map above.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.adContentHost = (android.widget.RelativeLayout) bindings[3];
        this.sectionEntryContainer = (android.support.v7.widget.CardView) bindings[0];
        this.sectionEntryContainer.setTag(null);
        this.titleLayout = (android.widget.RelativeLayout) bindings[2];
        // The label is the only child with a binding expression (the font), so it has a binding
        // tag that is cleared below.
        this.tvSponsored = (android.widget.TextView) bindings[1];
        this.tvSponsored.setTag(null);
        setRootTag(root);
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

    public boolean setVariable(int variableId, Object variable) {
        // With no variables declared, every id is rejected and nothing becomes dirty.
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
        // Only invalidateAll sets this bit, so the font is reapplied only after an invalidate and
        // not on a plain rebind.
        if ((dirtyFlags & 0x1L) != 0) {
            CustomDataBindings.setFont(tvSponsored, tvSponsored.getResources().getString(R.string.Roboto_Regular), true);
        }
    }
    public static StoryAdLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // A tag that does not match throws RuntimeException, so a wrong layout cannot reach the
        // constructor's casts.
        if (!"layout/story_ad_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new StoryAdLayoutBinding(bindingComponent, view);
    }
}
