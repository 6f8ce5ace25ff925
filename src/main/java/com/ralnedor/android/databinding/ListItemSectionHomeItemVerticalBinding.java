/*
 * Binds one home-section entry view model onto a vertical list item: an image, a link-out icon, a
 * sigil image, a sponsored disclaimer and a description text. setEntry stores the model and marks
 * bit 0x1; invalidateAll marks bit 0x2. Both then request a rebind, and executeBindings later
 * reads the bits to decide which views to rewrite. Entry-driven properties are rewritten when
 * either bit is set. Fonts and layout direction are written only on a full invalidation. The dirty
 * bits are read and written under synchronized(this), so setters may run while a binding pass is
 * in progress.
 */
package com.ralnedor.android.databinding;

import com.ralnedor.android.R;

public final class ListItemSectionHomeItemVerticalBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps R.id.entryImageContainer to slot 6 so that FrameLayout is located by its id. The other
     * six views are located through their layout tags, which the constructor clears with
     * setTag(null) once each view is captured.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.entryImageContainer, 6);
    }
    // views
    public final android.widget.FrameLayout entryImageContainer;
    private final android.widget.ImageView imageView;
    private final android.widget.ImageView linkOutIcon;
    private final android.widget.ImageView sigilImage;
    private final android.widget.TextView sponsoredText;
    private final android.widget.TextView descriptionText;
    public final android.widget.LinearLayout sectionEntryContainer;
    // variables
    private com.ralnedor.android.sections.home.SectionEntryViewModel mEntry;

    private ListItemSectionHomeItemVerticalBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // mapBindings fills a 7-slot array from the inflated tree; slot 0 is the root LinearLayout
        // and slots 1 to 5 are the image, icon, sigil and two text views.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.entryImageContainer = (android.widget.FrameLayout) bindings[6];
        this.imageView = (android.widget.ImageView) bindings[1];
        this.imageView.setTag(null);
        this.linkOutIcon = (android.widget.ImageView) bindings[2];
        this.linkOutIcon.setTag(null);
        this.sigilImage = (android.widget.ImageView) bindings[3];
        this.sigilImage.setTag(null);
        this.sponsoredText = (android.widget.TextView) bindings[4];
        this.sponsoredText.setTag(null);
        this.descriptionText = (android.widget.TextView) bindings[5];
        this.descriptionText.setTag(null);
        this.sectionEntryContainer = (android.widget.LinearLayout) bindings[0];
        this.sectionEntryContainer.setTag(null);
        setRootTag(root);
        // Forcing a full invalidation here means the first pass writes every view even if setEntry
        // is never called, using the null-entry defaults.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 14 (entry) is accepted; any other id returns false so the caller knows this
     * layout has no such variable.
     */
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 14 :
                setEntry((com.ralnedor.android.sections.home.SectionEntryViewModel) variable);
                return true;
        }
        return false;
    }

    /**
     * The reference is stored outside the lock and only bit 0x1 is set under it; the views
     * themselves change later, when executeBindings runs.
     */
    public final void setEntry(com.ralnedor.android.sections.home.SectionEntryViewModel Entry) {
        this.mEntry = Entry;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags in one locked step means a setEntry that arrives
            // during this pass sets the bit again and schedules another pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean entryIsSponsored = null;
        int androidxDatabindingViewDataBindingSafeUnboxEntryIsLinkOutViewGONEViewVISIBLE = 0;
        int ImageViewShowImageImageViewMaxLines4TextViewMaxLines50 = 0;
        java.lang.String entryImageUrl = null;
        boolean entryShowImage = false;
        boolean entryShowBlog = false;
        int androidxDatabindingViewDataBindingSafeUnboxEntryHasSigilViewGONEViewVISIBLE = 0;
        int entrySigilImageResId = 0;
        float entryShowBlogTextViewResourcesGetTextSizedescriptionTextDimenPadding_SmallTextViewResourcesGetTextSizedescriptionTextDimenPadding_Standard = 0f;
        java.lang.String entryNativeDisclaimer = null;
        int androidxDatabindingViewDataBindingSafeUnboxEntryIsSponsoredViewVISIBLEViewGONE = 0;
        com.ralnedor.android.sections.home.SectionEntryViewModel entry = mEntry;
        java.lang.CharSequence entryTitle = null;
        boolean entryHasSigil = false;
        boolean entryIsLinkOut = false;

        // Mask 0x3 covers both the entry bit and the invalidate-all bit, so a full invalidation
        // recomputes every entry-driven value too.
        if ((dirtyFlags & 0x3L) != 0) {



            // With a null entry the locals keep their defaults: no image URL, sigil resource 0, no
            // title or disclaimer, and every boolean false, which gives 50 max lines,
            // Padding_Standard, and a hidden link-out icon and sigil.
            if (entry != null) {
                // read entry.showImage
                entryShowImage = entry.showImage;
                // read entry.isLinkOut()
                entryIsLinkOut = entry.isLinkOut();
                // read entry.imageUrl
                entryImageUrl = entry.imageUrl;
                // read entry.isSponsored
                entryIsSponsored = entry.isSponsored;
                // read entry.nativeDisclaimer()
                entryNativeDisclaimer = entry.nativeDisclaimer();
                // read entry.showBlog
                entryShowBlog = entry.showBlog;
                // read entry.getTitle()
                entryTitle = entry.getTitle();
                // read entry.hasSigil()
                entryHasSigil = entry.hasSigil();
                // read entry.sigilImageResId
                entrySigilImageResId = entry.sigilImageResId;
            }
            // The branch bits ORed in below go only into the local copy; mDirtyFlags was already
            // cleared, so they schedule no further rebind.
            if((dirtyFlags & 0x3L) != 0) {
                if(entryShowImage) {
                    dirtyFlags |= 0x80L;
                }
                else {
                    dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(entryIsLinkOut) {
                    dirtyFlags |= 0x800L;
                }
                else {
                    dirtyFlags |= 0x400L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(entryIsSponsored != null && entryIsSponsored) {
                    dirtyFlags |= 0x8L;
                }
                else {
                    dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(entryShowBlog) {
                    dirtyFlags |= 0x200L;
                }
                else {
                    dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(entryHasSigil) {
                    dirtyFlags |= 0x20L;
                }
                else {
                    dirtyFlags |= 0x10L;
                }
            }

                // read entry.showImage ? 4 : 50
                ImageViewShowImageImageViewMaxLines4TextViewMaxLines50 = ((entryShowImage) ? (4) : (50));
                // read entry.isLinkOut() ? View.VISIBLE : View.GONE
                androidxDatabindingViewDataBindingSafeUnboxEntryIsLinkOutViewGONEViewVISIBLE = ((entryIsLinkOut) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read entry.showBlog ? descriptionText.getResources().getDimension(R.dimen.Padding_Small) : descriptionText.getResources().getDimension(R.dimen.Padding_Standard)
                entryShowBlogTextViewResourcesGetTextSizedescriptionTextDimenPadding_SmallTextViewResourcesGetTextSizedescriptionTextDimenPadding_Standard = ((entryShowBlog) ? (descriptionText.getResources().getDimension(R.dimen.Padding_Small)) : (descriptionText.getResources().getDimension(R.dimen.Padding_Standard)));
                // read entry.hasSigil() ? View.VISIBLE : View.GONE
                androidxDatabindingViewDataBindingSafeUnboxEntryHasSigilViewGONEViewVISIBLE = ((entryHasSigil) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read entry.isSponsored ? View.VISIBLE : View.GONE; stays visible when unknown
                if (entryIsSponsored != null) {
                    // The Boolean is unboxed only when non-null: Boolean.TRUE gives VISIBLE and
                    // Boolean.FALSE gives GONE.
                    androidxDatabindingViewDataBindingSafeUnboxEntryIsSponsoredViewVISIBLEViewGONE = ((entryIsSponsored) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }

        }
        if ((dirtyFlags & 0x3L) != 0) {

                // The URL string is handed to CustomDataBindings.setImageUrl unchanged, including
                // null when there is no entry.
                com.ralnedor.android.utils.CustomDataBindings.setImageUrl(this.imageView, entryImageUrl);
                this.linkOutIcon.setVisibility(androidxDatabindingViewDataBindingSafeUnboxEntryIsLinkOutViewGONEViewVISIBLE);
                // The resource id is 0 when the entry is null or carries no sigil id, while the
                // sigil's visibility is set separately from hasSigil.
                this.sigilImage.setImageResource(entrySigilImageResId);
                this.sigilImage.setVisibility(androidxDatabindingViewDataBindingSafeUnboxEntryHasSigilViewGONEViewVISIBLE);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.sponsoredText, entryNativeDisclaimer);
                this.sponsoredText.setVisibility(androidxDatabindingViewDataBindingSafeUnboxEntryIsSponsoredViewVISIBLEViewGONE);
                // For example, showImage true limits the description to 4 lines, while showImage
                // false or a null entry allows 50.
                this.descriptionText.setMaxLines(ImageViewShowImageImageViewMaxLines4TextViewMaxLines50);
                // getDimension returns the dimen in pixels as a float, so showBlog true passes the
                // Padding_Small value and false passes Padding_Standard.
                com.ralnedor.android.utils.CustomDataBindings.setTopPadding(this.descriptionText, entryShowBlogTextViewResourcesGetTextSizedescriptionTextDimenPadding_SmallTextViewResourcesGetTextSizedescriptionTextDimenPadding_Standard);
                // The title and the showBlog flag go to the helper together, so the description
                // text can depend on both.
                com.ralnedor.android.utils.CustomDataBindings.setEntryDescription(this.descriptionText, entryTitle, entryShowBlog);
        }
        // Bit 0x2 alone is set only by invalidateAll, which includes construction. Fonts and
        // layout direction do not depend on the entry, so setEntry never reapplies them.
        if ((dirtyFlags & 0x2L) != 0) {

                com.ralnedor.android.utils.CustomDataBindings.setFont(this.sponsoredText, this.sponsoredText.getResources().getString(R.string.Roboto_Regular), true);
                com.ralnedor.android.utils.CustomDataBindings.setFont(this.descriptionText, this.descriptionText.getResources().getString(R.string.Roboto_Regular), true);
                com.ralnedor.android.utils.CustomDataBindings.setLayoutDirection(this.sectionEntryContainer);
        }
    }

    /**
     * Accepts only a view whose tag is the item-vertical layout's tag; any other view, including
     * an untagged one, throws RuntimeException before any mapping happens.
     */
    public static com.ralnedor.android.databinding.ListItemSectionHomeItemVerticalBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/list_item_section_home_item_vertical_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new com.ralnedor.android.databinding.ListItemSectionHomeItemVerticalBinding(bindingComponent, view);
    }
    // dirty flag: 0x1L entry, 0x2L invalidate all
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
