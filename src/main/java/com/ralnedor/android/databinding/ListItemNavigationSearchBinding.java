/*
 * Binds a search row made of a FrameLayout, an EditText and a clear-button ImageView, and only
 * sets a font on the EditText. No variables are bindable, so the single dirty bit 0x1 set by
 * invalidateAll is the only thing that gives executeBindings work.
 */
package com.ralnedor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralnedor.android.R;
import com.ralnedor.android.utils.CustomDataBindings;

public final class ListItemNavigationSearchBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The clear button carries no binding tag, so mapBindings locates it by its id and stores
        // it in slot 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.searchClearButton, 2);
    }
    private final FrameLayout rootLayout;
    public final ImageView searchClearButton;
    public final EditText searchEditText;
    private long mDirtyFlags = -1L;
    private ListItemNavigationSearchBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: 0 the root, 1 the EditText, 2 the clear button; only the tagged views in
        // slots 0 and 1 get their tags cleared.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.searchClearButton = (ImageView) bindings[2];
        this.searchEditText = (EditText) bindings[1];
        this.searchEditText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    public boolean setVariable(int variableId, Object variable) {
        // Every id is refused because this layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset under the lock, so a later invalidateAll schedules a fresh pass
            // instead of being absorbed.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With bit 0x1 clear, the pass changes nothing.
        if ((dirtyFlags & 0x1L) != 0) {
            CustomDataBindings.setFont(this.searchEditText, this.searchEditText.getResources().getString(R.string.Roboto_Regular), false);
        }
    }
    public static ListItemNavigationSearchBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view lacking this layout's tag, null included, gets a RuntimeException instead of a
        // binding.
        if (!"layout/list_item_navigation_search_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListItemNavigationSearchBinding(bindingComponent, view);
    }
}
