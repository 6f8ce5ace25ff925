/*
 * Binds a list row for a section that is not a favorite: the view model's title fills the text, a
 * tap anywhere on the row calls the handler's onFavorite, and a font named by a string resource is
 * applied to the title. Bit 0x1 of mDirtyFlags marks the view model, 0x2 the handler and 0x4 a
 * full refresh. executeBindings rebinds only what those bits select.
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
import com.ralnedor.android.sections.manage.ManageSectionViewModel;
import com.ralnedor.android.sections.manage.ManageSectionsAdapter;

public final class ListItemManageSectionUnfavoritedBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Created on first need and then reused; each rebind only swaps in the current handler.
     */
    private OnClickListenerImpl mFavoriteClickListener;
    private ManageSectionsAdapter.OnFavoriteEventHandler mHandler;
    private ManageSectionViewModel mViewModel;
    private long mDirtyFlags = -1;
    private final LinearLayout mRootLayout;
    private final TextView mTitleView;

    private ListItemManageSectionUnfavoritedBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mRootLayout = ((LinearLayout) bindings[0]);
        // Plain view tags are cleared once the views are mapped; keyed tags set with an id are a
        // separate store.
        this.mRootLayout.setTag(null);
        this.mTitleView = ((TextView) bindings[1]);
        this.mTitleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x4 lies in both masks 0x5 and 0x6, so a full refresh rebinds the title, the
                // click listener and the font.
                mDirtyFlags = 0x4L;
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

    /**
     * Returns false for any id but 17 (handler) and 53 (view model); a value of the wrong type
     * throws ClassCastException from the cast.
     */
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 17 :
                setHandler((ManageSectionsAdapter.OnFavoriteEventHandler) variable);
                return true;
            case 53 :
                setViewModel((ManageSectionViewModel) variable);
                return true;
        }
        return false;
    }

    public void setViewModel(ManageSectionViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }
    public void setHandler(ManageSectionsAdapter.OnFavoriteEventHandler Handler) {
        this.mHandler = Handler;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the flags under the lock means a setter running during binding
        // marks new work instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTitle = null;
        com.ralnedor.android.sections.manage.ManageSectionViewModel viewModel = mViewModel;
        android.view.View.OnClickListener favoriteClickListener = null;
        com.ralnedor.android.sections.manage.ManageSectionsAdapter.OnFavoriteEventHandler handler = mHandler;

        // Example: after setViewModel alone the flags are 0x1; 0x1 & 0x5 is nonzero so the title
        // is rebound, while 0x1 & 0x6 and 0x1 & 0x4 are zero, so the listener and font are left
        // alone.
        if ((dirtyFlags & 0x5L) != 0) {



                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.title;
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {



                // A null handler leaves the listener null, and setOnClickListener(null) then
                // clears any earlier click action on the row.
                if (handler != null) {
                    if (mFavoriteClickListener == null) {
                        mFavoriteClickListener = new OnClickListenerImpl();
                    }
                    mFavoriteClickListener.value = handler;
                    favoriteClickListener = mFavoriteClickListener;
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.mRootLayout.setOnClickListener(favoriteClickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.mTitleView, viewModelTitle);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            com.ralnedor.android.utils.CustomDataBindings.setFont(this.mTitleView, this.mTitleView.getResources().getString(R.string.Roboto_Regular), false);
        }
    }
    public static ListItemManageSectionUnfavoritedBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws RuntimeException when the root tag doesn't name this layout.
        if (!"layout/list_item_manage_section_unfavorited_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListItemManageSectionUnfavoritedBinding(bindingComponent, view);
    }
    public static final class OnClickListenerImpl implements android.view.View.OnClickListener{
        com.ralnedor.android.sections.manage.ManageSectionsAdapter.OnFavoriteEventHandler value;
        @Override
        public void onClick(android.view.View arg0) {
            // onFavorite is passed nothing about the clicked view.
            this.value.onFavorite();
        }
    }
}
