/*
 * Wraps a layout whose only view, a PlayerView at the root, is exposed as a field; no variables
 * are bound. The constructor's invalidateAll sets bit 0x1, so hasPendingBindings reports true
 * until executeBindings runs. That pass only clears the flags.
 */
package com.ralnedor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.garrobex.mobile.sdk.player.view.PlayerView;

public final class ActivityNativeVideoBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags;
    public final PlayerView vidiblePlayerContainer;

    private ActivityNativeVideoBinding(DataBindingComponent dataBindingComponent, View view) {
        super(dataBindingComponent, view, 0);
        this.mDirtyFlags = -1L;
        // One slot, the root PlayerView; with no id table, nothing else is mapped.
        final Object[] mapBindings = mapBindings(dataBindingComponent, view, 1, sIncludes, sViewsWithIds);
        this.vidiblePlayerContainer = (PlayerView) mapBindings[0];
        this.vidiblePlayerContainer.setTag((Object) null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    public static ActivityNativeVideoBinding bind(View view, DataBindingComponent dataBindingComponent) {
        if (!"layout/activity_native_video_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityNativeVideoBinding(dataBindingComponent, view);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only bit this class uses; it just marks that a pass is pending.
            this.mDirtyFlags = 1L;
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
        // No variable ids exist here, so every id is refused.
        return false;
    }

    @Override
    protected final void executeBindings() {
        // No view is updated; clearing the flags is the whole binding pass.
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    protected final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }
}
