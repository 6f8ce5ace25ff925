/*
 * Binds a RelativeLayout root and its VidibleLoader child to three variables: a top-item flag, a
 * click handler and thumbnail metadata. Each setter stores its value, ORs its own bit into
 * mDirtyFlags under the instance lock and requests a rebind. executeBindings later takes and
 * clears those bits and updates only the views whose inputs changed. The flag picks the root's
 * margin, the handler is wrapped in one reused listener on the loader, and the metadata feeds URL,
 * width and height to CustomDataBindings.setNativeImage. The constructor calls invalidateAll,
 * whose 0x8 bit is in every mask, so the first pass binds all three.
 */
package com.ralnedor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralnedor.android.R;
import com.ralnedor.android.base.widget.VidibleLoader;
import com.ralnedor.android.entry.nativecontent.EntryContentApiResponse;
import com.ralnedor.android.entry.nativecontent.NativeRecyclerAdapter;
import com.ralnedor.android.utils.CustomDataBindings;

public final class FragmentNativeVidibleItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final RelativeLayout rootLayout;
    public final VidibleLoader vidibleEmbed;
    private Boolean mTopItem;
    private NativeRecyclerAdapter mClickHandler;
    private EntryContentApiResponse.Meta mVidibleMeta;
    private OnClickListenerImpl mClickListener;
    /**
     * Starting at -1 sets every bit until the constructor's invalidateAll replaces it with 0x8.
     */
    private long mDirtyFlags = -1;

    private FragmentNativeVidibleItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // mapBindings returns the two tagged views in layout order: index 0 is the root
        // RelativeLayout and index 1 the VidibleLoader. The casts throw ClassCastException if the
        // layout changes that order or those types.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        // The marker tag that bind checked is cleared from each view once it has been mapped.
        this.rootLayout.setTag(null);
        this.vidibleEmbed = (VidibleLoader) bindings[1];
        this.vidibleEmbed.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings applies margins, listener and image
        // even if no setter is ever called.
        invalidateAll();
    }

    public static FragmentNativeVidibleItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view whose tag equals this exact layout marker is accepted. A null tag or another
        // layout's tag throws a RuntimeException naming the tag found.
        if (!"layout/fragment_native_vidible_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentNativeVidibleItemBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. This drops nothing, because 0x8 is included in every mask
            // that executeBindings tests.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports pending work while any bit is set, including the 0x8 left by the constructor
            // until the first executeBindings clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a variable id to its setter, which passes the same id to notifyPropertyChanged. A
     * value of the wrong type throws ClassCastException, and any other id returns false without
     * changing state.
     */
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 8 :
                setClickHandler((NativeRecyclerAdapter) variable);
                return true;
            case 50 :
                setTopItem((Boolean) variable);
                return true;
            case 52 :
                setVidibleMeta((EntryContentApiResponse.Meta) variable);
                return true;
        }
        return false;
    }

    /**
     * Null is accepted here and is later bound as a zero margin.
     */
    public void setTopItem(Boolean TopItem) {
        this.mTopItem = TopItem;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    public void setClickHandler(NativeRecyclerAdapter ClickHandler) {
        this.mClickHandler = ClickHandler;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    public void setVidibleMeta(EntryContentApiResponse.Meta VidibleMeta) {
        this.mVidibleMeta = VidibleMeta;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(52);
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
        // Bits are copied and cleared in one locked step. A setter running during this pass
        // therefore sets fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean TopItem = mTopItem;
        android.view.View.OnClickListener clickHandlerHandler = null;
        NativeRecyclerAdapter ClickHandler = mClickHandler;
        int vidibleMetaMetaThumbnailHeight = 0;
        int vidibleMetaMetaThumbnailWidth = 0;
        String vidibleMetaMetaThumbnailUrl = null;
        EntryContentApiResponse.Meta VidibleMeta = mVidibleMeta;

        float _float = 0.0f;
        // dirty bits: 0x1 topItem, 0x2 clickHandler, 0x4 vidibleMeta, 0x8 invalidate all
        if ((dirtyFlags & 0x9L) != 0) {


            if ((dirtyFlags & 0x9L) != 0) {
                if (TopItem != null && TopItem) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }

            // A null flag leaves _float at 0.0f, so the root gets zero margins. True picks
            // nativeItemMarginTopItem and false picks nativeItemMargin, both read in pixels by
            // getDimension.
            if (TopItem != null) {
                if (TopItem) {
                    _float = rootLayout.getResources().getDimension(R.dimen.nativeItemMarginTopItem);
                } else {
                    _float = rootLayout.getResources().getDimension(R.dimen.nativeItemMargin);
                }
            }
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // With a null handler, clickHandlerHandler stays null and the loader's listener is
            // cleared below, so clicks stop reaching any earlier handler.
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
        if ((dirtyFlags & 0xcL) != 0) {

            // A null metadata object leaves the URL null and width and height at 0, and those
            // defaults are still passed to setNativeImage.
            if (VidibleMeta != null) {
                vidibleMetaMetaThumbnailHeight = VidibleMeta.getThumbnail_height();
                vidibleMetaMetaThumbnailWidth = VidibleMeta.getThumbnail_width();
                vidibleMetaMetaThumbnailUrl = VidibleMeta.thumbnail_url;
            }
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // The one computed margin is passed as both margin arguments.
            CustomDataBindings.setNativeItemMargins(this.rootLayout, _float, _float);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.vidibleEmbed.setOnClickListener(clickHandlerHandler);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            CustomDataBindings.setNativeImage(this.vidibleEmbed, vidibleMetaMetaThumbnailUrl, vidibleMetaMetaThumbnailWidth, vidibleMetaMetaThumbnailHeight);
        }
    }


    /**
     * Forwards each click to the NativeRecyclerAdapter held in value. executeBindings sets value
     * before installing this listener, so value is non-null once the listener is attached.
     */
    public static final class OnClickListenerImpl implements android.view.View.OnClickListener {
        NativeRecyclerAdapter value;

        @Override
        public void onClick(View view) {
            value.onClick(view);
        }
    }
}
