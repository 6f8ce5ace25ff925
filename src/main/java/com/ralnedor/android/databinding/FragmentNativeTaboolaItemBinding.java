/*
 * Binds a layout whose root FreezeContainer wraps a HeightSensitiveWebView. On each rebind it
 * passes the binding's height-change callback field to the web view through
 * CustomDataBindings.setHeightChangeCllback. No layout variables are accepted, so setVariable
 * always returns false. The only rebind request in this class is invalidateAll, which the
 * constructor calls once. bind checks the root's tag before building the binding.
 */
package com.ralnedor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.ralnedor.android.base.widget.FreezeContainer;
import com.ralnedor.android.base.widget.HeightSensitiveWebView;
import com.ralnedor.android.utils.CustomDataBindings;

public final class FragmentNativeTaboolaItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final FreezeContainer freezeContainer;
    public final HeightSensitiveWebView nativeEmbed;
    private HeightSensitiveWebView.HeightChangeCallback mHeightChangeCallbac;
    /**
     * Bit 2 means a full rebind. executeBindings tests mask 3, so that bit alone is enough to
     * re-apply the callback.
     */
    private long mDirtyFlags = -1;

    private FragmentNativeTaboolaItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Index 0 is the container root and index 1 is the web view.
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.freezeContainer = (FreezeContainer) bindings[0];
        this.freezeContainer.setTag(null);
        this.nativeEmbed = (HeightSensitiveWebView) bindings[1];
        this.nativeEmbed.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        // No variable ids are handled, so every call reports the variable as not consumed.
        return false;
    }

    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Whatever the field holds at this moment, including null, is what the web view receives.
        HeightSensitiveWebView.HeightChangeCallback heightChangeCallback = this.mHeightChangeCallbac;
        if ((dirtyFlags & 3) != 0) {
            CustomDataBindings.setHeightChangeCllback(this.nativeEmbed, heightChangeCallback);
        }
    }

    public static FragmentNativeTaboolaItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any root with a different tag causes a RuntimeException that names the tag found.
        if ("layout/fragment_native_taboola_item_0".equals(view.getTag())) {
            return new FragmentNativeTaboolaItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
