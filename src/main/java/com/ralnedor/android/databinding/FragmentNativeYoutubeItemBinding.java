/*
 * Binds a RelativeLayout root and its YoutubeLoader child to four variables: a YouTubeHook,
 * thumbnail metadata, a top-item flag and a click handler. Each setter records its value, ORs a
 * bit into mDirtyFlags under the instance lock and requests a rebind. executeBindings snapshots
 * and clears the bits, then applies, in order, the loader's click listener, the hook, the root
 * margins and the thumbnail image. Each update runs only if its own bit or the 0x10 invalidate bit
 * is set. The constructor's invalidateAll therefore makes the first pass apply all four.
 */
package com.ralnedor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralnedor.android.R;
import com.ralnedor.android.base.widget.YoutubeLoader;
import com.ralnedor.android.entry.interfaces.YouTubeHook;
import com.ralnedor.android.entry.nativecontent.EntryContentApiResponse;
import com.ralnedor.android.entry.nativecontent.NativeRecyclerAdapter;
import com.ralnedor.android.utils.CustomDataBindings;

public final class FragmentNativeYoutubeItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final RelativeLayout rootLayout;
    public final YoutubeLoader youtubeEmbed;
    private YouTubeHook mYoutubeHook;
    private EntryContentApiResponse.Meta mYoutubeMeta;
    private Boolean mTopItem;
    private NativeRecyclerAdapter mClickHandler;
    private OnClickListenerImpl mClickListener;
    /**
     * -1 sets every bit until invalidateAll sets 0x10. Here metadata is 0x2, top item 0x4 and
     * click handler 0x8, an order unlike the other item bindings.
     */
    private long mDirtyFlags = -1;

    private FragmentNativeYoutubeItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Index 0 of the mapped array is the root RelativeLayout and index 1 the YoutubeLoader.
        // The casts throw ClassCastException if the layout's order or types change.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        // The marker tag that bind checked is cleared from each view once it has been mapped.
        this.rootLayout.setTag(null);
        this.youtubeEmbed = (YoutubeLoader) bindings[1];
        this.youtubeEmbed.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings applies all four bindings even if no
        // setter runs.
        invalidateAll();
    }

    public static FragmentNativeYoutubeItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view not tagged with this exact layout marker, including a view with a null
        // tag, by throwing a RuntimeException that names the tag found.
        if (!"layout/fragment_native_youtube_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentNativeYoutubeItemBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. 0x10 is part of every mask tested (0x12, 0x14, 0x18, 0x11),
            // so the single-variable bits are not needed.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is set, including the constructor's 0x10 before the first pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes ids 8, 50, 55 and 57 to their setters, each of which notifies with the same id. A
     * wrong value type throws ClassCastException, and any other id returns false.
     */
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 8 :
                setClickHandler((NativeRecyclerAdapter) variable);
                return true;
            case 50 :
                setTopItem((Boolean) variable);
                return true;
            case 55 :
                setYoutubeHook((YouTubeHook) variable);
                return true;
            case 57 :
                setYoutubeMeta((EntryContentApiResponse.Meta) variable);
                return true;
        }
        return false;
    }

    /**
     * Sets 0x1. Only the 0x11 test reacts, so changing the hook does not rebind margins or the
     * image.
     */
    public void setYoutubeHook(YouTubeHook YoutubeHook) {
        this.mYoutubeHook = YoutubeHook;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }

    /**
     * Sets 0x2, which the 0x12 tests use to re-read the thumbnail fields and call setNativeImage.
     */
    public void setYoutubeMeta(EntryContentApiResponse.Meta YoutubeMeta) {
        this.mYoutubeMeta = YoutubeMeta;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(57);
        super.requestRebind();
    }

    /**
     * Sets 0x4. Only the 0x14 tests react, recomputing the margin.
     */
    public void setTopItem(Boolean TopItem) {
        this.mTopItem = TopItem;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    /**
     * Sets 0x8, which the 0x18 tests use to rebuild and reattach the click listener.
     */
    public void setClickHandler(NativeRecyclerAdapter ClickHandler) {
        this.mClickHandler = ClickHandler;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    /**
     * Returns false for every change, since the super constructor was given zero observed fields.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Example: after only setClickHandler(null) the copy is 0x8, so only the 0x18 tests pass
        // and the loader's listener is cleared while hook, margins and image stay untouched.
        // Copying and clearing inside the lock lets a setter called during this pass schedule
        // another.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        YouTubeHook YoutubeHook = mYoutubeHook;
        android.view.View.OnClickListener clickHandlerHandler = null;
        int youtubeMetaMetaThumbnailHeight = 0;
        EntryContentApiResponse.Meta YoutubeMeta = mYoutubeMeta;
        Boolean TopItem = mTopItem;
        int youtubeMetaMetaThumbnailWidth = 0;
        NativeRecyclerAdapter ClickHandler = mClickHandler;
        String youtubeMetaMetaThumbnailUrl = null;
        float _float = 0.0f;
        // dirty bits: 0x1 youtubeHook, 0x2 youtubeMeta, 0x4 topItem, 0x8 clickHandler, 0x10 invalidate all
        if ((dirtyFlags & 0x12L) != 0) {


            // A null metadata object leaves the URL null and width and height 0, and
            // setNativeImage still receives them.
            if (YoutubeMeta != null) {
                youtubeMetaMetaThumbnailHeight = YoutubeMeta.getThumbnail_height();
                youtubeMetaMetaThumbnailWidth = YoutubeMeta.getThumbnail_width();
                youtubeMetaMetaThumbnailUrl = YoutubeMeta.thumbnail_url;
            }
        }
        if ((dirtyFlags & 0x14L) != 0) {
            if ((dirtyFlags & 0x14L) != 0) {
                if (TopItem != null && TopItem) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
            // A null flag keeps _float at 0.0f, giving zero margins. True picks
            // nativeItemMarginTopItem and false picks nativeItemMargin, both in pixels.
            if (TopItem != null) {
                if (TopItem) {
                    _float = rootLayout.getResources().getDimension(R.dimen.nativeItemMarginTopItem);
                } else {
                    _float = rootLayout.getResources().getDimension(R.dimen.nativeItemMargin);
                }
            }
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // With a null handler, clickHandlerHandler stays null and setOnClickListener below
            // removes the loader's listener.
            if (ClickHandler != null) {
                // reuse a single listener instance across rebinds
                if (mClickListener == null) {
                    mClickListener = new OnClickListenerImpl();
                }
                OnClickListenerImpl clickListener = mClickListener;
                // Overwriting value on the shared listener redirects clicks to the new handler.
                clickListener.value = ClickHandler;
                clickHandlerHandler = (ClickHandler != null) ? clickListener : null;
            }
        }
        // Tests the same 0x18 mask as the block above, so the listener is installed exactly when
        // it was rebuilt or cleared.
        if ((dirtyFlags & 0x18L) != 0) {

            this.youtubeEmbed.setOnClickListener(clickHandlerHandler);
        }
        if ((dirtyFlags & 0x11L) != 0) {


            // The hook, null included, is passed to setYouTubeHook unchanged.
            CustomDataBindings.setYouTubeHook(this.youtubeEmbed, YoutubeHook);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            // The same margin is passed as both margin arguments.
            CustomDataBindings.setNativeItemMargins(this.rootLayout, _float, _float);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            CustomDataBindings.setNativeImage(this.youtubeEmbed, youtubeMetaMetaThumbnailUrl,
                    youtubeMetaMetaThumbnailWidth, youtubeMetaMetaThumbnailHeight);
        }
    }


    /**
     * Forwards each click to the NativeRecyclerAdapter in value, which executeBindings assigns
     * before attaching this listener.
     */
    public static final class OnClickListenerImpl implements android.view.View.OnClickListener {
        NativeRecyclerAdapter value;

        @Override
        public void onClick(View view) {
            value.onClick(view);
        }
    }
}
