/*
 * Binds a card of an image widget, a caption and a clickable container to an ImageWidgetPayload
 * and a SectionAdapter.EventHandler. The two setters and invalidateAll record bits in mDirtyFlags
 * and request a rebind: 0x1 for the payload, 0x2 for the handler, and 0x4 only from invalidateAll.
 * executeBindings later takes those bits and pushes only the affected values into the views. The
 * payload feeds the image widget and the caption text, and the handler becomes the container's
 * click listener. The caption font is reapplied only on a full invalidation.
 */
package com.ralnedor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.ralnedor.android.R;
import com.ralnedor.android.ads.ImageWidget.ImageWidgetPayload;
import com.ralnedor.android.base.widget.ImageWidget;
import com.ralnedor.android.sections.home.SectionAdapter;

public final class ImageWidgetCardBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final ImageWidget imageWidget;
    private final TextView clickToTextView;
    public final CardView sectionEntryContainer;
    // variables
    public ImageWidgetPayload mImageWidgetPayload;
    private SectionAdapter.EventHandler mHandler;
    // listeners
    private OnClickListenerImpl mOnClickListener;

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x4 before
     * any binding runs.
     */
    private long mDirtyFlags = -1L;

    private ImageWidgetCardBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the root card, slot 1 the image widget and slot 2 the caption, and the casts
        // below depend on that order; each view's tag is cleared once it has been captured.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.imageWidget = (ImageWidget) bindings[1];
        this.imageWidget.setTag(null);
        this.clickToTextView = (TextView) bindings[2];
        this.clickToTextView.setTag(null);
        this.sectionEntryContainer = (CardView) bindings[0];
        this.sectionEntryContainer.setTag(null);
        setRootTag(root);
        // Invalidating here makes the first binding pass apply the font as well as both variables.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing is enough, because 0x4 alone matches both the 0x5
                // and 0x6 masks in executeBindings, so every block runs.
                mDirtyFlags = 0x4L;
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
     * Returns true only for the two ids it routes; a value of the wrong type fails the cast with
     * ClassCastException.
     */
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 17 :
                setHandler((SectionAdapter.EventHandler) variable);
                return true;
            case 25 :
                setImageWidgetPayload((ImageWidgetPayload) variable);
                return true;
        }
        return false;
    }

    /**
     * Setting the field before the flag means the next pass reads the new payload; repeated calls
     * before a rebind merge into one pass because the bit is OR-ed in.
     */
    public final void setImageWidgetPayload(ImageWidgetPayload ImageWidgetPayload) {
        this.mImageWidgetPayload = ImageWidgetPayload;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    public final void setHandler(SectionAdapter.EventHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super constructor is given zero observed fields, so no field change is ever handled
        // here.
        return false;
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the same lock the setters use, so a setter
            // running during this pass marks a fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String imageWidgetPayloadClickToText = null;
        com.ralnedor.android.ads.ImageWidget.ImageWidgetPayload imageWidgetPayload = mImageWidgetPayload;
        com.ralnedor.android.sections.home.SectionAdapter.EventHandler handler = mHandler;
        android.view.View.OnClickListener handlerOnEntryClickedAndroidViewViewOnClickListener = null;

        // Runs for a new payload (0x1) or a full invalidation (0x4); after only setHandler the
        // flags are 0x2, 0x2 & 0x5 is 0, and the caption is not reread.
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null payload the caption stays null, so the text is cleared and the image
                // widget receives null.
                if (imageWidgetPayload != null) {
                    // read imageWidgetPayload.clickToText
                    imageWidgetPayloadClickToText = imageWidgetPayload.clickToText;
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {



                // With a null handler the listener stays null, and the container's click listener
                // is then set to null.
                if (handler != null) {
                    // read handler::onEntryClicked, reusing the cached listener
                    OnClickListenerImpl onClickListener;
                    // One listener instance is kept for the life of the binding; a new handler
                    // only replaces its value field.
                    if (mOnClickListener == null) {
                        onClickListener = new OnClickListenerImpl();
                        mOnClickListener = onClickListener;
                    } else {
                        onClickListener = mOnClickListener;
                    }
                    onClickListener.value = handler;
                    handlerOnEntryClickedAndroidViewViewOnClickListener = onClickListener;
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            com.ralnedor.android.utils.CustomDataBindings.setImageWidgetPayload(this.imageWidget, imageWidgetPayload);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.clickToTextView, imageWidgetPayloadClickToText);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Only a full invalidation (0x4) reapplies the Roboto_Bold font.
            com.ralnedor.android.utils.CustomDataBindings.setFont(this.clickToTextView, this.clickToTextView.getResources().getString(R.string.Roboto_Bold), true);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.sectionEntryContainer.setOnClickListener(handlerOnEntryClickedAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static final class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Holds the current handler; onClick passes the clicked view to its onEntryClicked.
         */
        com.ralnedor.android.sections.home.SectionAdapter.EventHandler value;
        @Override
        public final void onClick(android.view.View arg0) {
            this.value.onEntryClicked(arg0); 
        }
    }
    /**
     * The root view's tag must equal this layout's tag string, otherwise a RuntimeException
     * reports the tag that was found.
     */
    public static ImageWidgetCardBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/image_widget_card_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ImageWidgetCardBinding(bindingComponent, view);
    }
}
