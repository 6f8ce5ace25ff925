/*
 * Binds an image row: a RelativeLayout root whose margins depend on whether the row is first, and
 * an ImageLoader child. The child shows a thumbnail from a Meta object and forwards clicks to a
 * NativeRecyclerAdapter. Three setters (meta, top-item flag, click handler) each set their own
 * dirty bit and request a rebind, and invalidateAll sets a fourth bit that covers all of them.
 * executeBindings snapshots and clears the bits and computes only the values whose inputs changed.
 * It then applies the margins, the click listener and the image, in that order. One
 * OnClickListenerImpl is created lazily and reused, with its target adapter replaced on each
 * rebind.
 */
package com.ralnedor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralnedor.android.R;
import com.ralnedor.android.base.widget.ImageLoader;
import com.ralnedor.android.entry.nativecontent.EntryContentApiResponse;
import com.ralnedor.android.entry.nativecontent.NativeRecyclerAdapter;
import com.ralnedor.android.utils.CustomDataBindings;

public final class FragmentNativeRyotItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final ImageLoader ryotEmbed;
    /**
     * Cached listener that is reused on later passes, so the view keeps the same listener object
     * while its target changes.
     */
    private OnClickListenerImpl mAndroidViewViewOnCl;
    private NativeRecyclerAdapter mClickHandler;
    private EntryContentApiResponse.Meta mMeta;
    private Boolean mTopItem;
    private final RelativeLayout mboundView0;
    /**
     * Bits: 1 is meta, 2 is topItem, 4 is clickHandler and 8 is a full rebind. Each mask below
     * pairs one input bit with 8: 9 is meta or full, 10 is topItem or full, 12 is handler or full.
     */
    private long mDirtyFlags = -1;

    private FragmentNativeRyotItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Maps two views: index 0 is the root layout and index 1 is the ImageLoader.
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ryotEmbed = (ImageLoader) bindings[1];
        this.ryotEmbed.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public final void invalidateAll() {
        synchronized (this) {
            // Only bit 8 is set, but every mask in executeBindings includes 8, so margins,
            // listener and image are all recomputed.
            this.mDirtyFlags = 8;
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

    /**
     * Ids 8, 30 and 50 go to the click-handler, meta and top-item setters. Any other id returns
     * false.
     */
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 8 :
                setClickHandler((NativeRecyclerAdapter) variable);
                return true;
            case 30 :
                setMeta((EntryContentApiResponse.Meta) variable);
                return true;
            case 50 :
                setTopItem((Boolean) variable);
                return true;
        }
        return false;
    }

    public final void setMeta(EntryContentApiResponse.Meta Meta) {
        this.mMeta = Meta;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    public final void setTopItem(Boolean TopItem) {
        this.mTopItem = TopItem;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    public final void setClickHandler(NativeRecyclerAdapter ClickHandler) {
        this.mClickHandler = ClickHandler;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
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
        Boolean topItem = this.mTopItem;
        EntryContentApiResponse.Meta meta = this.mMeta;
        int metaThumbnail_width = 0;
        int metaThumbnail_height = 0;
        float topItemViewMboundView0AndroidDimenNativeItemMarginTopItemViewMboundView0AndroidDimenNativeItemMBoolean3TopItem5TopItem7TopItem = 0.0f;
        String metaThumbnail_url = null;
        OnClickListenerImpl clickHandlerAndroidViewViewOnClickWithNullCheckClickHandlerMClickHandlerAndroidViewViewOnClickImplNull = null;
        NativeRecyclerAdapter clickHandler = this.mClickHandler;
        // Width, height and URL stay 0, 0 and null when meta is null, and those values are still
        // handed to setNativeImage whenever mask 9 matches.
        if (!((dirtyFlags & 9) == 0 || meta == null)) {
            metaThumbnail_width = meta.getThumbnail_width();
            metaThumbnail_height = meta.getThumbnail_height();
            metaThumbnail_url = meta.thumbnail_url;
        }
        if ((10 & dirtyFlags) != 0) {
            if ((10 & dirtyFlags) != 0) {
                if (topItem) {
                    dirtyFlags |= 32;
                } else {
                    dirtyFlags |= 16;
                }
            }
            if (topItem != null) {
                // true selects R.dimen.nativeItemMarginTopItem and false selects
                // R.dimen.nativeItemMargin. getDimension returns the value in pixels for the
                // current display.
                if (topItem) {
                    topItemViewMboundView0AndroidDimenNativeItemMarginTopItemViewMboundView0AndroidDimenNativeItemMBoolean3TopItem5TopItem7TopItem = this.mboundView0.getResources().getDimension(R.dimen.nativeItemMarginTopItem);
                } else {
                    topItemViewMboundView0AndroidDimenNativeItemMarginTopItemViewMboundView0AndroidDimenNativeItemMBoolean3TopItem5TopItem7TopItem = this.mboundView0.getResources().getDimension(R.dimen.nativeItemMargin);
                }
            }
        }
        // The listener is built only when a handler exists. If the handler was set to null, the
        // local stays null and the view's click listener is cleared below.
        if ((12 & dirtyFlags) != 0 && clickHandler != null) {
            OnClickListenerImpl nativeRecyclerAdapter;
            if (this.mAndroidViewViewOnCl == null) {
                nativeRecyclerAdapter = new OnClickListenerImpl();
                this.mAndroidViewViewOnCl = nativeRecyclerAdapter;
            } else {
                nativeRecyclerAdapter = this.mAndroidViewViewOnCl;
            }
            // Because the cached instance is updated in place, a listener attached on an earlier
            // pass now forwards to the new handler.
            nativeRecyclerAdapter.value = clickHandler;
            if (clickHandler != null) {
                clickHandlerAndroidViewViewOnClickWithNullCheckClickHandlerMClickHandlerAndroidViewViewOnClickImplNull = nativeRecyclerAdapter;
            }
        }
        if ((10 & dirtyFlags) != 0) {
            // The same dimension is passed for both margin arguments.
            CustomDataBindings.setNativeItemMargins(this.mboundView0, topItemViewMboundView0AndroidDimenNativeItemMarginTopItemViewMboundView0AndroidDimenNativeItemMBoolean3TopItem5TopItem7TopItem, topItemViewMboundView0AndroidDimenNativeItemMarginTopItemViewMboundView0AndroidDimenNativeItemMBoolean3TopItem5TopItem7TopItem);
        }
        if ((12 & dirtyFlags) != 0) {
            // Runs whenever mask 12 matches, including when the local is null.
            this.ryotEmbed.setOnClickListener(clickHandlerAndroidViewViewOnClickWithNullCheckClickHandlerMClickHandlerAndroidViewViewOnClickImplNull);
        }
        if ((9 & dirtyFlags) != 0) {
            // Example: setMeta alone gives flags 1. Since 9 & 1 != 0 the image is reloaded, while
            // 10 & 1 and 12 & 1 are 0, so margins and listener stay as they were.
            CustomDataBindings.setNativeImage(this.ryotEmbed, metaThumbnail_url, metaThumbnail_width, metaThumbnail_height);
        }
    }

    public static FragmentNativeRyotItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any root not tagged for this layout with a RuntimeException naming the tag
        // found.
        if ("layout/fragment_native_ryot_item_0".equals(view.getTag())) {
            return new FragmentNativeRyotItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * Forwards each click to the adapter in value, which executeBindings assigns before the
     * instance is attached to the view.
     */
    public static final class OnClickListenerImpl implements View.OnClickListener {
        NativeRecyclerAdapter value;

        public final void onClick(View arg0) {
            this.value.onClick(arg0);
        }
    }
}
