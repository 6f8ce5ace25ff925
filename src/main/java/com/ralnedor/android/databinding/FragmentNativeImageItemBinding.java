/*
 * Binds one image item of native content to its layout: the image with its ops value, the caption
 * and credit texts, and margins that depend on whether the item is the top one. setTopItem and
 * setContentListItem each mark a dirty bit and schedule a rebind. executeBindings snapshots and
 * clears the bits, then recomputes only the views those bits cover. TopItem swaps two margin
 * dimensions between the root and the inner views, and empty caption or credit text hides the
 * matching view. Fonts are set only on the full pass that invalidateAll's 0x4 bit triggers.
 */
package com.ralnedor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnedor.android.R;
import com.ralnedor.android.base.widget.DividerView;
import com.ralnedor.android.base.widget.ImageLoader;
import com.ralnedor.android.entry.nativecontent.EntryContentApiResponse;

public final class FragmentNativeImageItemBinding extends ViewDataBinding {

    private final LinearLayout rootLayout;
    public final TextView caption;
    public final TextView credit;
    public final DividerView imageDividerLine;
    public final ImageLoader nativeItemItem;
    /**
     * Bits: 0x1 TopItem, 0x2 content item and 0x4 full refresh. The initial -1 is overwritten by
     * the constructor's call to invalidateAll.
     */
    private long mDirtyFlags = -1L;
    private Boolean mTopItem;
    private EntryContentApiResponse.ContentListItem mContentListItem;

    private FragmentNativeImageItemBinding(DataBindingComponent bindings, View root) {
        super(bindings, root, 0);
        // Five tagged views fill slots 0 to 4. sViewsWithIds is null because every view here
        // carries a binding tag, so all five tags are cleared below.
        Object[] views = mapBindings(bindings, root, 5, sIncludes, sViewsWithIds);
        this.caption = (TextView) views[3];
        this.caption.setTag(null);
        this.credit = (TextView) views[2];
        this.credit.setTag(null);
        this.imageDividerLine = (DividerView) views[4];
        this.imageDividerLine.setTag(null);
        this.rootLayout = (LinearLayout) views[0];
        this.rootLayout.setTag(null);
        this.nativeItemItem = (ImageLoader) views[1];
        this.nativeItemItem.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
                // 0x4 alone is enough, because every view-writing block in executeBindings
                // includes it in its mask.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * An unknown id returns false and changes nothing, while a value of the wrong type makes the
     * cast throw.
     */
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 11 :
                setContentListItem((EntryContentApiResponse.ContentListItem) variable);
                return true;
            case 50 :
                setTopItem((Boolean) variable);
                return true;
        }
        return false;
    }

    /**
     * Both setters store the value, OR in their bit under the lock so a concurrent snapshot cannot
     * lose it, notify observers and request a rebind.
     */
    public final void setTopItem(Boolean TopItem) {
        this.mTopItem = TopItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }
    public final void setContentListItem(EntryContentApiResponse.ContentListItem ContentListItem) {
        this.mContentListItem = ContentListItem;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected final void executeBindings() {
        // Snapshotting and clearing together under the lock leaves any change made during this
        // pass for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralnedor.android.entry.nativecontent.EntryContentApiResponse.ContentListItemData Data = null;
        int CreditGoneFalseDefaultVisible1 = 0;
        float NativeCreditMarginBottomMarginBottom = 0;
        float NativeDividerMarginMarginBottom = 0;
        java.lang.Boolean TopItem = mTopItem;
        float NativeItemMarginMarginMarginTop = 0;
        com.ralnedor.android.entry.nativecontent.EntryContentApiResponse.ContentListItem ContentListItem = mContentListItem;
        int CaptionGoneFalseDefaultVisible = 0;
        com.ralnedor.android.entry.nativecontent.EntryContentApiResponse.Image Image = null;
        java.lang.String Credit = null;
        java.lang.String Ops = null;
        float NativeItemMarginMarginTop2 = 0;
        java.lang.String Caption = null;
        java.lang.Boolean NotTopItem = null;

        // Example: TopItem = true gives the root nativeItemMarginTopItem and gives caption, credit
        // and divider nativeItemMargin. TopItem = false swaps them, so the root gets
        // nativeItemMargin and the inner views get nativeItemMarginTopItem.
        if ((dirtyFlags & 0x5L) != 0) {
            if((dirtyFlags & 0x5L) != 0) {
                if(TopItem) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
            if (TopItem != null) {
                // read TopItem ? @dimen/nativeItemMarginTopItem : @dimen/nativeItemMargin
                if (TopItem) {
                    NativeItemMarginMarginTop2 = rootLayout.getResources().getDimension(R.dimen.nativeItemMarginTopItem);
                }
                else {
                    NativeItemMarginMarginTop2 = rootLayout.getResources().getDimension(R.dimen.nativeItemMargin);
                }
            }
                // read !TopItem
                NotTopItem = !TopItem;
           if((dirtyFlags & 0x5L) != 0) {
               if(NotTopItem) {
                    dirtyFlags |= 0x40L | 0x100L | 0x400L;
               }
               else {
                    dirtyFlags |= 0x20L | 0x80L | 0x200L;
               }
           }
            if (NotTopItem != null) {
                // read !TopItem ? @dimen/nativeItemMarginTopItem : @dimen/nativeItemMargin
                if (NotTopItem) {
                    NativeCreditMarginBottomMarginBottom = this.credit.getResources().getDimension(R.dimen.nativeItemMarginTopItem);
                }
                else {
                    NativeCreditMarginBottomMarginBottom = this.credit.getResources().getDimension(R.dimen.nativeItemMargin);
                }
                if (NotTopItem) {
                    NativeDividerMarginMarginBottom = this.imageDividerLine.getResources().getDimension(R.dimen.nativeItemMarginTopItem);
                }
                else {
                    NativeDividerMarginMarginBottom = this.imageDividerLine.getResources().getDimension(R.dimen.nativeItemMargin);
                }
                if (NotTopItem) {
                    NativeItemMarginMarginMarginTop = this.caption.getResources().getDimension(R.dimen.nativeItemMarginTopItem);
                }
                else {
                    NativeItemMarginMarginMarginTop = this.caption.getResources().getDimension(R.dimen.nativeItemMargin);
                }
            }
            }
    // Walks ContentListItem.data.image.credit with a null check at each step. A missing link
    // leaves every later value null.
    if ((dirtyFlags & 0x6L) != 0) {

                if (ContentListItem != null) {
                    // read ContentListItem.data
                    Data = ContentListItem.data;
                }
                if (Data != null) {
                    // read Data.image
                    Image = Data.image;
                    // read Data.ops
                    Ops = Data.ops;
                    // read Data.caption
                    Caption = Data.caption;
                }
                if (Image != null) {
                    // read Image.credit
                    Credit = Image.credit;
                }
                // read TextUtils.isEmpty(Caption)
                boolean TextUtilsIsEmptyCaption = TextUtils.isEmpty(Caption);
                // read TextUtils.isEmpty(Credit)
                boolean TextUtilsIsEmptyCredit = TextUtils.isEmpty(Credit);
                // read !TextUtils.isEmpty(Caption)
                boolean TextUtilsIsEmptyCaptionNot = !TextUtilsIsEmptyCaption;
        if((dirtyFlags & 0x6L) != 0) {
            if(TextUtilsIsEmptyCaptionNot) {
                    dirtyFlags |= 0x1000L;
            }
            else {
                    dirtyFlags |= 0x800L;
            }
        }
                // read !TextUtils.isEmpty(Credit)
                boolean TextUtilsIsEmptyCreditNot = !TextUtilsIsEmptyCredit;
                // read !TextUtils.isEmpty(Caption) ? View.VISIBLE : View.GONE
                CaptionGoneFalseDefaultVisible = ((TextUtilsIsEmptyCaptionNot) ? (View.VISIBLE) : (View.GONE));
        if((dirtyFlags & 0x6L) != 0) {
            if(TextUtilsIsEmptyCreditNot) {
                    dirtyFlags |= 0x10L;
            }
            else {
                    dirtyFlags |= 0x8L;
            }
        }
                        // read !TextUtils.isEmpty(Credit) ? View.VISIBLE : View.GONE
                        CreditGoneFalseDefaultVisible1 = ((TextUtilsIsEmptyCreditNot) ? (View.VISIBLE) : (View.GONE));

            }
        // Visibility and text are written from the same snapshot, so each view's shown state
        // matches its text. setNativeImage receives the image and ops even when either one is
        // null.
        if ((dirtyFlags & 0x6L) != 0) {
            this.caption.setVisibility(CaptionGoneFalseDefaultVisible);
            com.ralnedor.android.utils.CustomDataBindings.setRawHtmlText(this.caption, Caption);
            this.credit.setVisibility(CreditGoneFalseDefaultVisible1);
            com.ralnedor.android.utils.CustomDataBindings.setRawHtmlText(this.credit, Credit);
            com.ralnedor.android.utils.CustomDataBindings.setNativeImage(this.nativeItemItem, Image, Ops);
        }
        // Fonts depend on no variable, so they are set only on the full pass.
        if ((dirtyFlags & 0x4L) != 0) {
            com.ralnedor.android.utils.CustomDataBindings.setFont(this.caption, this.caption.getResources().getString(R.string.Roboto_Regular), false);
            com.ralnedor.android.utils.CustomDataBindings.setFont(this.credit, this.credit.getResources().getString(R.string.Roboto_Regular), false);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // The caption gets the same top-item-dependent value in both arguments. Credit and
            // divider pair that value with fixed dimensions, which are read from resources on each
            // pass.
            com.ralnedor.android.utils.CustomDataBindings.setNativeItemMargins(this.caption, NativeItemMarginMarginMarginTop, NativeItemMarginMarginMarginTop);
            com.ralnedor.android.utils.CustomDataBindings.setNativeItemMargins(this.credit, NativeCreditMarginBottomMarginBottom, this.credit.getResources().getDimension(R.dimen.nativeCreditMarginTop), NativeCreditMarginBottomMarginBottom, this.credit.getResources().getDimension(R.dimen.nativeCreditMarginBottom));
            com.ralnedor.android.utils.CustomDataBindings.setNativeItemMargins(this.imageDividerLine, NativeDividerMarginMarginBottom, this.imageDividerLine.getResources().getDimension(R.dimen.nativeDividerMargin), NativeDividerMarginMarginBottom, this.imageDividerLine.getResources().getDimension(R.dimen.nativeDividerMargin));
            com.ralnedor.android.utils.CustomDataBindings.setNativeItemMargins(this.rootLayout, NativeItemMarginMarginTop2, NativeItemMarginMarginTop2);
        }
    }

    /**
     * Rejects any root whose tag is not this layout's tag by throwing, so a mismatched layout is
     * never bound.
     */
    public static FragmentNativeImageItemBinding bind(View view, DataBindingComponent bindings) {
        if (!"layout/fragment_native_image_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentNativeImageItemBinding(bindings, view);
    }
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
}
