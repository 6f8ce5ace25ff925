/*
 * Gives typed access to an issue-state layout of an image, a message and a retry button inside a
 * container, and binds no values. The view-id map locates the three child views by resource id,
 * while the container is taken as slot 0. executeBindings only clears the flags.
 */
package com.ralnedor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatButton;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnedor.android.R;

public final class LayoutIssueStateBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The image, message and retry button are mapped to slots 1 to 3 here, so mapBindings finds
     * them by id.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.issueImage, 1);
        sViewsWithIds.put(R.id.issueMessage, 2);
        sViewsWithIds.put(R.id.retry_button, 3);
    }
    // views
    public final ImageView issueImage;
    public final TextView issueMessage;
    private final LinearLayout issueContainer;
    public final AppCompatButton retryButton;

    private long mDirtyFlags = -1L;

    private LayoutIssueStateBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        // Only the container's tag is cleared below; the child views taken through the id map keep
        // theirs.
        this.issueImage = (ImageView) bindings[1];
        this.issueMessage = (TextView) bindings[2];
        this.issueContainer = (LinearLayout) bindings[0];
        this.issueContainer.setTag(null);
        this.retryButton = (AppCompatButton) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * No variables exist, so every id is rejected.
     */
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected final void executeBindings() {
        // Clearing the flags is the whole pass, so after it hasPendingBindings returns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * The root view's tag must equal this layout's tag string, otherwise a RuntimeException is
     * thrown.
     */
    public static LayoutIssueStateBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/layout_issue_state_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutIssueStateBinding(bindingComponent, view);
    }
}
