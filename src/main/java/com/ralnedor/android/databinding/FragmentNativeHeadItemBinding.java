/*
 * Binds an entry's head section (section label, title, HTML subtitle, header text, timestamp,
 * author image and partner logo) to the views of one inflated layout. Each setter stores a value,
 * sets its own dirty bit under the object lock and requests a rebind. executeBindings later takes
 * and clears all bits at once and updates only the views whose inputs changed. The 0x100 bit, set
 * by invalidateAll, refreshes every view, and it is the only pass that applies fonts. The author
 * row, partner logo and author image all take their visibility from the same HasPartnerLogo flag,
 * so they change together.
 */
package com.ralnedor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnedor.android.R;
import com.ralnedor.android.base.widget.DividerView;
import com.ralnedor.android.entry.nativecontent.EntryContentApiResponse;

import de.hdodenhof.circleimageview.CircleImageView;

public final class FragmentNativeHeadItemBinding extends ViewDataBinding {

    /**
     * Slot 0 of the mapped views; this binding only clears its tag.
     */
    private final LinearLayout rootLayout;
    public final TextView articleSection;
    public final TextView articleSubTitle;
    public final TextView articleTitle;
    public final LinearLayout authorContainer;
    public final DividerView authorDividerLine;
    public final CircleImageView authorImage;
    public final RecyclerView authors;
    public final ImageView partnerLogo;
    public final TextView sgpHeader;
    public final TextView timestamp;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x100 before
     * the first pass. The low bits mark changed variables: 0x1 author, 0x2 header flag, 0x4
     * partner-logo flag, 0x8 description flag, 0x10 entry, 0x20 show-image and 0x40 logo URL.
     */
    private long mDirtyFlags = -1L;
    /**
     * The setters write these without the lock, and executeBindings copies them into locals before
     * it uses them.
     */
    private EntryContentApiResponse.NativeAuthor mAuthor;
    private Boolean mHasSgpHeader;
    private Boolean mHasPartnerLogo;
    private String mPartnerLogo;
    private Boolean mShowImage;
    private Boolean mHasEntryDescription;
    private EntryContentApiResponse.ContentEntry mEntry;

    private FragmentNativeHeadItemBinding(DataBindingComponent bindings, View root) {
        super(bindings, root, 0);
        // mapBindings walks the root and fills an 11-slot array by each view's binding tag index.
        // sViewsWithIds places the divider, which is found by its id, in slot 10.
        Object[] views = mapBindings(bindings, root, 11, sIncludes, sViewsWithIds);
        this.articleSection = (TextView) views[1];
        this.articleSection.setTag(null);
        this.articleSubTitle = (TextView) views[4];
        this.articleSubTitle.setTag(null);
        this.articleTitle = (TextView) views[3];
        this.articleTitle.setTag(null);
        this.authorContainer = (LinearLayout) views[6];
        this.authorContainer.setTag(null);
        // The divider's tag is not cleared like the others, because it was located by id rather
        // than by a binding tag.
        this.authorDividerLine = (DividerView) views[10];
        this.authorImage = (CircleImageView) views[7];
        this.authorImage.setTag(null);
        this.authors = (RecyclerView) views[8];
        this.authors.setTag(null);
        this.rootLayout = (LinearLayout) views[0];
        this.rootLayout.setTag(null);
        this.partnerLogo = (ImageView) views[9];
        this.partnerLogo.setTag(null);
        this.sgpHeader = (TextView) views[2];
        this.sgpHeader.setTag(null);
        this.timestamp = (TextView) views[5];
        this.timestamp.setTag(null);
        // Stores this binding on the root view, and invalidateAll then schedules the first full
        // pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
                // Replacing the flags rather than OR-ing into them drops any partial bits, since
                // 0x100 alone makes executeBindings refresh every view.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means a pass is still due, including a bit raised after the last
            // executeBindings took its snapshot.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // Nothing is bound to this variable.
    public static void setSgpHeader() {}

    /**
     * Dispatches by variable id to the matching typed setter. A value of the wrong type makes the
     * cast throw ClassCastException, and an unknown id returns false so the caller knows this
     * layout has no such variable.
     */
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 3 :
                setAuthor((EntryContentApiResponse.NativeAuthor) variable);
                return true;
            case 14 :
                setEntry((EntryContentApiResponse.ContentEntry) variable);
                return true;
            case 18 :
                setHasEntryDescription((Boolean) variable);
                return true;
            case 19 :
                setHasPartnerLogo((Boolean) variable);
                return true;
            case 20 :
                setHasSgpHeader((Boolean) variable);
                return true;
            case 35 :
                setPartnerLogo((String) variable);
                return true;
            case 43 :
                setShowImage((Boolean) variable);
                return true;
        }
        return false;
    }

    /**
     * Every setter follows the same steps: store the value, OR in its dirty bit under the lock so
     * a concurrent snapshot in executeBindings cannot lose it, notify observers of the property
     * id, and request a rebind. Several calls made before the pass are handled together in one
     * pass.
     */
    public final void setAuthor(EntryContentApiResponse.NativeAuthor Author) {
        this.mAuthor = Author;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public final void setHasSgpHeader(Boolean HasSgpHeader) {
        this.mHasSgpHeader = HasSgpHeader;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    public final void setHasPartnerLogo(Boolean HasPartnerLogo) {
        this.mHasPartnerLogo = HasPartnerLogo;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    public final void setHasEntryDescription(Boolean HasEntryDescription) {
        this.mHasEntryDescription = HasEntryDescription;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    public final void setEntry(EntryContentApiResponse.ContentEntry Entry) {
        this.mEntry = Entry;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    public final void setShowImage(Boolean ShowImage) {
        this.mShowImage = ShowImage;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }
    public final void setPartnerLogo(String PartnerLogo) {
        this.mPartnerLogo = PartnerLogo;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected final void executeBindings() {
        // Taking the flags and zeroing them in one locked step means a setter that runs during
        // this pass leaves its bit set for the next pass instead of losing it.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String ArticleSection = null;
        com.ralnedor.android.entry.nativecontent.EntryContentApiResponse.NativeAuthor Author = mAuthor;
        java.lang.Boolean HasSgpHeader = mHasSgpHeader;
        java.lang.String ArticleSubTitleRawHtmlText = null;
        java.lang.Boolean HasPartnerLogo = mHasPartnerLogo;
        int AuthorsGoneIfTrueIsSgpPage = 0;
        java.lang.Boolean HasEntryDescription = mHasEntryDescription;
        int SgpHeaderGoneIfTrueIsSgpPage = 0;
        int PartnerLogoGoneFalseDefaultVisible1 = 0;
        java.lang.String ArticleTitle = null;
        com.ralnedor.android.entry.nativecontent.EntryContentApiResponse.ContentEntry Entry = mEntry;
        java.lang.String SgpHeader = null;
        int ArticleSubTitleGoneFalseDefaultVisible1 = 0;
        java.lang.Boolean ShowImage = mShowImage;
        java.lang.String PartnerLogo = mPartnerLogo;
        int AuthorImageGoneIfTrueIsSgpPageAndShowImageAndNotPartnerLogo = 0;
        java.lang.Boolean AuthorImageGoneIfTrueIsSgpPageAndShowImage = null;
        java.lang.Boolean NotHasPartnerLogo = null;

        // Runs when the header flag changed or on a full refresh. true gives VISIBLE and false
        // gives GONE, so HasSgpHeader = false hides sgpHeader.
        if ((dirtyFlags & 0x102L) != 0) {
            if((dirtyFlags & 0x102L) != 0) {
                if(HasSgpHeader) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if (HasSgpHeader != null) {
                // read HasSgpHeader ? View.VISIBLE : View.GONE
                SgpHeaderGoneIfTrueIsSgpPage = ((HasSgpHeader) ? (View.VISIBLE) : (View.GONE));
            }
        }
        if ((dirtyFlags & 0x104L) != 0) {
            if((dirtyFlags & 0x104L) != 0) {
                if(HasPartnerLogo) {
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                }
            }
                // read !HasPartnerLogo
                NotHasPartnerLogo = !HasPartnerLogo;
            if((dirtyFlags & 0x104L) != 0) {
                if(NotHasPartnerLogo) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }
            if (HasPartnerLogo != null) {
                // read HasPartnerLogo ? View.VISIBLE : View.GONE
                PartnerLogoGoneFalseDefaultVisible1 = ((HasPartnerLogo) ? (View.VISIBLE) : (View.GONE));
            }
            // Example: HasPartnerLogo = true makes partnerLogo VISIBLE and both authors and
            // authorContainer GONE; false gives the reverse.
            if (NotHasPartnerLogo != null) {
                // read !HasPartnerLogo ? View.VISIBLE : View.GONE
                AuthorsGoneIfTrueIsSgpPage = ((NotHasPartnerLogo) ? (View.VISIBLE) : (View.GONE));
            }
        }
        if ((dirtyFlags & 0x108L) != 0) {
           if((dirtyFlags & 0x108L) != 0) {
               if(HasEntryDescription) {
                    dirtyFlags |= 0x4000L;
               }
               else {
                    dirtyFlags |= 0x2000L;
               }
           }
            if (HasEntryDescription != null) {
                // read HasEntryDescription ? View.VISIBLE : View.GONE
                ArticleSubTitleGoneFalseDefaultVisible1 = ((HasEntryDescription) ? (View.VISIBLE) : (View.GONE));
            }
        }
           // All four texts are read from the entry in one block. A null entry leaves each of them
           // null, and that null is what the text setters below receive.
           if ((dirtyFlags & 0x110L) != 0) {

                    if (Entry != null) {
                        // read Entry.sgp_header
                        SgpHeader = Entry.sgp_header;
                        // read Entry.full_title
                        ArticleTitle = Entry.full_title;
                        // read Entry.section_alias
                        ArticleSection = Entry.section_alias;
                        // read Entry.description
                        ArticleSubTitleRawHtmlText = Entry.description;
                    }
            }
            if ((dirtyFlags & 0x124L) != 0) {
                if((dirtyFlags & 0x124L) != 0) {
                    if(ShowImage) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
            }
            // a shown image needs !HasPartnerLogo even when only ShowImage changed
            if ((dirtyFlags & 0x1000L) != 0) {
                if((dirtyFlags & 0x104L) != 0) {
                    if(HasPartnerLogo) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }
                NotHasPartnerLogo = !HasPartnerLogo;
                if((dirtyFlags & 0x104L) != 0) {
                    if(NotHasPartnerLogo) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }
            }
            if ((dirtyFlags & 0x124L) != 0) {
                    if (ShowImage != null) {
                        // read ShowImage && !HasPartnerLogo
                        AuthorImageGoneIfTrueIsSgpPageAndShowImage = ShowImage ? NotHasPartnerLogo : false;
                    }
                        if((dirtyFlags & 0x124L) != 0) {
                            if(AuthorImageGoneIfTrueIsSgpPageAndShowImage) {
                                    dirtyFlags |= 0x10000L;
                            }
                            else {
                                    dirtyFlags |= 0x8000L;
                            }
                        }
                    if (AuthorImageGoneIfTrueIsSgpPageAndShowImage != null) {
                        // read ShowImage && !HasPartnerLogo ? View.VISIBLE : View.GONE
                        AuthorImageGoneIfTrueIsSgpPageAndShowImageAndNotPartnerLogo = ((AuthorImageGoneIfTrueIsSgpPageAndShowImage) ? (View.VISIBLE) : (View.GONE));
                    }
            }
        // Each view write below is guarded by the bits of the inputs it depends on plus 0x100. A
        // narrow change, such as a new author, therefore touches only authorImage.
        if ((dirtyFlags & 0x110L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.articleSection, ArticleSection);
            com.ralnedor.android.utils.CustomDataBindings.setRawHtmlText(this.articleSubTitle, ArticleSubTitleRawHtmlText);
            com.ralnedor.android.utils.CustomDataBindings.setRawHtmlText(this.articleTitle, ArticleTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.sgpHeader, SgpHeader);
            // The timestamp adapter receives the whole entry, not a single field, so any entry
            // change refreshes it.
            com.ralnedor.android.utils.CustomDataBindings.setTimestamp(this.timestamp, Entry);
        }
        // Fonts depend on no variable, so they are applied only when invalidateAll has set 0x100.
        // The constructor sets that bit for the first pass.
        if ((dirtyFlags & 0x100L) != 0) {
            com.ralnedor.android.utils.CustomDataBindings.setFont(this.articleSection, this.articleSection.getResources().getString(R.string.Proxima_Nova_Condensed_ExtraBold), false);
            com.ralnedor.android.utils.CustomDataBindings.setFont(this.articleSubTitle, this.articleSubTitle.getResources().getString(R.string.Proxima_Nova_Regular), false);
            com.ralnedor.android.utils.CustomDataBindings.setFont(this.articleTitle, this.articleTitle.getResources().getString(R.string.Proxima_Nova_Condensed_ExtraBold), false);
            com.ralnedor.android.utils.CustomDataBindings.setFont(this.sgpHeader, this.sgpHeader.getResources().getString(R.string.Proxima_Nova_Regular), false);
            com.ralnedor.android.utils.CustomDataBindings.setFont(this.timestamp, this.timestamp.getResources().getString(R.string.Proxima_Nova_Regular), false);
        }
        if ((dirtyFlags & 0x108L) != 0) {
            this.articleSubTitle.setVisibility(ArticleSubTitleGoneFalseDefaultVisible1);
        }
        if ((dirtyFlags & 0x104L) != 0) {
            this.authorContainer.setVisibility(AuthorsGoneIfTrueIsSgpPage);
            this.authors.setVisibility(AuthorsGoneIfTrueIsSgpPage);
            this.partnerLogo.setVisibility(PartnerLogoGoneFalseDefaultVisible1);
        }
        if ((dirtyFlags & 0x101L) != 0) {
            com.ralnedor.android.utils.CustomDataBindings.setAuthorImage(this.authorImage, Author);
        }
        // authorImage's visibility depends on both ShowImage and HasPartnerLogo, hence the
        // combined mask 0x124. Its picture, under 0x101, depends only on the author.
        if ((dirtyFlags & 0x124L) != 0) {
            this.authorImage.setVisibility(AuthorImageGoneIfTrueIsSgpPageAndShowImageAndNotPartnerLogo);
        }
        if ((dirtyFlags & 0x140L) != 0) {
            com.ralnedor.android.utils.CustomDataBindings.setPartnerUrl(this.partnerLogo, PartnerLogo);
        }
        if ((dirtyFlags & 0x102L) != 0) {
            this.sgpHeader.setVisibility(SgpHeaderGoneIfTrueIsSgpPage);
        }
    }

    /**
     * Accepts only a root whose tag names this layout. Any other tag, null included, throws before
     * the binding is constructed.
     */
    public static FragmentNativeHeadItemBinding bind(View view, DataBindingComponent bindings) {
        if (!"layout/fragment_native_head_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentNativeHeadItemBinding(bindings, view);
    }
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Maps the divider's view id to array slot 10, so mapBindings can find that view even
        // though it has no binding expression.
        sViewsWithIds.put(R.id.authorDividerLine, 10);
    }
}
