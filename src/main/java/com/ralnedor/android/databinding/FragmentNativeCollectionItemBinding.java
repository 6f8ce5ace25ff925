/*
 * Binds one collection item layout: four views are located once in the constructor, and three
 * variables (top-item flag, click handler, slide image) drive what is shown. Each setter stores
 * its value, sets its own dirty bit and asks for a rebind. executeBindings then takes and clears
 * all bits at once and updates only the views whose inputs changed. Instances come only through
 * bind, which first checks the root view's layout tag. The same listener object is reused across
 * rebinds.
 */
package com.ralnedor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnedor.android.R;
import com.ralnedor.android.base.widget.ImageLoader;
import com.ralnedor.android.entry.nativecontent.EntryContentApiResponse;
import com.ralnedor.android.entry.nativecontent.NativeRecyclerAdapter;
import com.ralnedor.android.utils.CustomDataBindings;

public final class FragmentNativeCollectionItemBinding extends ViewDataBinding  {

    /**
     * Both are null, so mapBindings finds every view by its tag and none by resource id.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes =
        null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }

    // views
    public final LinearLayout collectionTextItem;
    /**
     * Private because only executeBindings writes to it, to set its font.
     */
    private final TextView titleView;
    private final RelativeLayout itemContainer;
    public final ImageLoader slideshowItem;
    // variables
    private Boolean mTopItem;
    private NativeRecyclerAdapter mClickHandler;
    private EntryContentApiResponse.SlideImage mImage;
    private OnClickListenerImpl mAndroidViewOnClickListener;

    /**
     * The constant 0 is the number of observable fields; none are watched, so onFieldChange never
     * has anything to react to.
     */
    private FragmentNativeCollectionItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Asks for 4 slots; each index below matches the numbered tag that view carries in the
        // layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.collectionTextItem = ((LinearLayout) bindings[0]);
        // Clears the lookup tag once the view is found.
        this.collectionTextItem.setTag(null);
        this.titleView = ((TextView) bindings[1]);
        this.titleView.setTag(null);
        this.itemContainer = ((RelativeLayout) bindings[2]);
        this.itemContainer.setTag(null);
        this.slideshowItem = ((ImageLoader) bindings[3]);
        this.slideshowItem.setTag(null);
        // Stores this binding on the root so the root can lead back to it.
        setRootTag(root);
        // Schedules the first full bind before any variable has been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs: bit 3 alone is enough, because every mask tested in
                // executeBindings (0x8, 0x9, 0xa, 0xc) includes it.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true until executeBindings resets the flags to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only ids 8, 24 and 50 are handled; any other id returns false so the caller knows it was not
     * consumed. A value of the wrong type throws ClassCastException from the cast.
     */
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 8 :
                setClickHandler((NativeRecyclerAdapter) variable);
                return true;
            case 24 :
                setImage((EntryContentApiResponse.SlideImage) variable);
                return true;
            case 50 :
                setTopItem((Boolean) variable);
                return true;
        }
        return false;
    }

    public void setTopItem(Boolean topItem) {
        // The field is written before the dirty bit, so a rebind triggered by the bit reads the
        // new value.
        this.mTopItem = topItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }
    public void setClickHandler(NativeRecyclerAdapter clickHandler) {
        this.mClickHandler = clickHandler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    public void setImage(EntryContentApiResponse.SlideImage image) {
        this.mImage = image;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags under one lock means a setter running during the bind
        // marks a bit for the next pass instead of losing it.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean topItem = mTopItem;
        float itemMargin = 0.0f;
        com.ralnedor.android.entry.nativecontent.NativeRecyclerAdapter clickHandler = mClickHandler;
        com.ralnedor.android.entry.nativecontent.EntryContentApiResponse.SlideImage image = mImage;
        android.view.View.OnClickListener androidViewOnClickListenerImplValue = null;
        int imageHeight = 0;
        int imageWidth = 0;
        java.lang.String imageUrl = null;

        // 0x9 is bit 0 (topItem) or bit 3 (full invalidate).
        if ((dirtyFlags & 0x9L) != 0) {
                if (topItem != null && topItem) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            // When topItem is null, itemMargin stays 0.0f and the container gets zero margins.
            // true selects nativeItemMarginTopItem, false selects nativeItemMargin; getDimension
            // returns pixels.
            if (topItem != null) {
                // read topItem ? @dimen/nativeItemMarginTopItem : @dimen/nativeItemMargin
                itemMargin = itemContainer.getResources().getDimension(topItem ? R.dimen.nativeItemMarginTopItem : R.dimen.nativeItemMargin);
            }
        }
        // 0xa is bit 1 (clickHandler) or bit 3.
        if ((dirtyFlags & 0xaL) != 0) {
            if (clickHandler != null) {
                // read clickHandler::onClick
                if (mAndroidViewOnClickListener == null) {
                    mAndroidViewOnClickListener = new OnClickListenerImpl();
                }
                mAndroidViewOnClickListener.value = clickHandler;
                androidViewOnClickListenerImplValue = mAndroidViewOnClickListener;
            }
        }
        // 0xc is bit 2 (image) or bit 3. A null image sends a null url with width and height 0.
        if ((dirtyFlags & 0xcL) != 0) {

                if (image != null) {
                    // read image.height
                    imageHeight = image.height;
                    // read image.width
                    imageWidth = image.width;
                    // read image.imageUrl
                    imageUrl = image.getImageUrl();
                }
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Applied only on a full invalidate, because the font depends on no variable.
            CustomDataBindings.setFont(this.titleView, this.titleView.getResources().getString(R.string.Proxima_Nova_Regular), false);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // The same value is passed for both margin arguments.
            CustomDataBindings.setNativeItemMargins(this.itemContainer, itemMargin, itemMargin);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            this.slideshowItem.setOnClickListener(androidViewOnClickListenerImplValue);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            CustomDataBindings.setNativeImage(this.slideshowItem, imageUrl, imageWidth, imageHeight);
        }
    }

    public static FragmentNativeCollectionItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view inflated from another layout fails this check and gets a RuntimeException naming
        // its actual tag.
        if (!"layout/fragment_native_collection_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentNativeCollectionItemBinding(bindingComponent, view);
    }

    /**
     * The listener is installed only after value is set to a non-null handler, so onClick always
     * has a target to forward to.
     */
    public static final class OnClickListenerImpl implements android.view.View.OnClickListener{
        com.ralnedor.android.entry.nativecontent.NativeRecyclerAdapter value;
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        bit 0 = topItem
        bit 1 = clickHandler
        bit 2 = image

        bit 3 = invalidateAll
        bit 4 = topItem is false
        bit 5 = topItem is true

        flag mapping end*/
}
