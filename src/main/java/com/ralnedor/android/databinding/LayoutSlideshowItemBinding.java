/*
 * Binds one slideshow slide, filling a caption TextView and an ImageLoader from a SlideImage.
 * setImage, or setVariable with id 24, stores the image and sets dirty bit 0x1, while
 * invalidateAll sets bit 0x2. executeBindings copies and clears those bits under the lock. It
 * re-applies the caption and the image when either bit is set, and it applies the caption font
 * only when 0x2 is set. The font is therefore set on the first pass and after each invalidateAll,
 * but not on a plain image change.
 */
package com.ralnedor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnedor.android.R;
import com.ralnedor.android.base.widget.ImageLoader;
import com.ralnedor.android.entry.nativecontent.EntryContentApiResponse;
import com.ralnedor.android.utils.CustomDataBindings;

public final class LayoutSlideshowItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout rootLayout;
    public final TextView slideshowCaption;
    public final ImageLoader slideshowImage;
    // variables
    private EntryContentApiResponse.SlideImage mImage;
    // runtime
    private long mDirtyFlags = -1;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    private LayoutSlideshowItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // sViewsWithIds is null, so every view is found by its binding tag: slot 0 is the root,
        // slot 1 the image and slot 2 the caption.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.slideshowCaption = (TextView) bindings[2];
        this.slideshowCaption.setTag(null);
        this.slideshowImage = (ImageLoader) bindings[1];
        this.slideshowImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x2 marks everything dirty, because it matches both the 0x3 checks and the 0x2
            // font check in executeBindings.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 24 :
                // The cast throws ClassCastException if id 24 comes with another type. Any other
                // id returns false and leaves the binding unchanged.
                setImage((EntryContentApiResponse.SlideImage) variable);
                return true;
        }
        return false;
    }

    /**
     * Stores the image, sets bit 0x1, notifies property 24 and requests a rebind. A null image is
     * accepted; the next pass then passes width 0, height 0 and a null caption and URL to the view
     * helpers.
     */
    public void setImage(EntryContentApiResponse.SlideImage Image) {
        this.mImage = Image;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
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
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared in one synchronized block. A setter that runs during
            // the pass therefore sets fresh bits that lead to another pass, and its change is not
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int imageHeight = 0;
        int imageWidth = 0;
        EntryContentApiResponse.SlideImage image = mImage;
        java.lang.String slideshowCaptionGetResourcesGetStringRobotoLight = null;
        java.lang.String imageCaption = null;
        java.lang.String javaLangStringDomainModelingImageEmpty = null;

        if ((dirtyFlags & 0x3L) != 0) {
            // With a null image the locals keep their defaults of 0, 0, null and null, and those
            // defaults still reach the helpers below.
            if(image!= null) {
                // read image.height
                imageHeight = image.height;
                // read image.width
                imageWidth = image.width;
                // read image.caption
                imageCaption = image.caption;
                // read image.getImageUrl()
                javaLangStringDomainModelingImageEmpty = image.getImageUrl();
            }
        }

        // The font name is looked up from resources only on the 0x2 pass, the same pass that
        // applies it.
        if ((dirtyFlags & 0x2L) != 0) {
            // read slideshowCaption.getResources().getString(R.string.Roboto_Light)
            slideshowCaptionGetResourcesGetStringRobotoLight = slideshowCaption.getResources().getString(R.string.Roboto_Light);
        }
        // Mask 0x3 covers an image change (0x1) and a full invalidation (0x2). For example, after
        // only setImage dirtyFlags is 0x1, so the caption and image are rebound and the 0x2 font
        // step is skipped.
        if ((dirtyFlags & 0x3L) != 0) {
            CustomDataBindings.setRawHtmlText(this.slideshowCaption, imageCaption);
            CustomDataBindings.setNativeImage(this.slideshowImage, javaLangStringDomainModelingImageEmpty, imageWidth, imageHeight);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            CustomDataBindings.setFont(this.slideshowCaption, slideshowCaptionGetResourcesGetStringRobotoLight, false);
        }
    }
    public static LayoutSlideshowItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag must match this layout exactly; otherwise nothing is bound and an exception
        // reports the tag that was found.
        if (!"layout/layout_slideshow_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutSlideshowItemBinding(bindingComponent, view);
    }
}
