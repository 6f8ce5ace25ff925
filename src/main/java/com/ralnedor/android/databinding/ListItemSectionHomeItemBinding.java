/*
 * Binds a home-section card from two sources, a SectionEntryViewModel entry and a
 * SimpleEntryViewModel bookmark. Each shown value comes from the entry and falls back to the
 * bookmark when the entry lacks it, and the card's click listener is built from whichever of two
 * event handlers is present. The four setters store their variable, OR one dirty bit into
 * mDirtyFlags (bookmark 1, handler 2, bookmarkHandler 4, entry 8) and request a rebind;
 * invalidateAll sets bit 16. executeBindings copies and clears those bits, tests masks of them to
 * pick which view groups to recompute, and ORs higher bits into its local copy to record which
 * fallback branches to take.
 */
package com.ralnedor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnedor.android.R;
import com.ralnedor.android.entry.Entry;
import com.ralnedor.android.entry.bookmarkrecent.SimpleEntryAdapter;
import com.ralnedor.android.entry.bookmarkrecent.SimpleEntryViewModel;
import com.ralnedor.android.sections.home.SectionAdapter;
import com.ralnedor.android.sections.home.SectionEntryViewModel;
import com.ralnedor.android.utils.CustomDataBindings;

public final class ListItemSectionHomeItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Created on first need and kept, so later binds only swap its handler instead of allocating a
     * new listener.
     */
    private OnClickListenerImpl bookmarkClickListener;
    public final ImageView entryImage;
    public final FrameLayout entryImageContainer;
    /**
     * Reused across binds in the same way, with its handler replaced each time the handler group
     * is recomputed.
     */
    private OnClickListenerImpl1 entryClickListener;
    private final TextView sponsoredLabel;
    private final TextView descriptionView;
    private final ImageView linkOutIcon;
    private final ImageView sigilIcon;
    private SimpleEntryViewModel mBookmark;
    public SectionEntryViewModel mEntry;
    private SectionAdapter.EventHandler mHandler;
    public final CardView sectionEntryContainer;
    public final LinearLayout sectionlistitem;
    private SimpleEntryAdapter.EventHandler mBookmarkHandler;
    /**
     * Starts at -1, every bit set, so bindings are reported pending before invalidateAll runs.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.entryImageContainer, 7);
    }

    private ListItemSectionHomeItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Fills an 8-slot array. Slots 0 to 6 are the bound views, and slot 7 is the image
        // container taken from sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.entryImage = (ImageView) bindings[4];
        this.entryImage.setTag(null);
        this.entryImageContainer = (FrameLayout) bindings[7];
        this.sponsoredLabel = (TextView) bindings[2];
        this.sponsoredLabel.setTag(null);
        this.descriptionView = (TextView) bindings[3];
        this.descriptionView.setTag(null);
        this.linkOutIcon = (ImageView) bindings[5];
        this.linkOutIcon.setTag(null);
        this.sigilIcon = (ImageView) bindings[6];
        this.sigilIcon.setTag(null);
        this.sectionEntryContainer = (CardView) bindings[0];
        this.sectionEntryContainer.setTag(null);
        this.sectionlistitem = (LinearLayout) bindings[1];
        this.sectionlistitem.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 16 is part of masks 22, 24 and 25, so a full invalidation recomputes every view
            // group and also applies the fonts.
            this.mDirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            // Ids 6, 7, 14 and 17 map to the four setters; any other id returns false.
            case 6 :
                setBookmark((SimpleEntryViewModel) variable);
                return true;
            case 7 :
                setBookmarkHandler((SimpleEntryAdapter.EventHandler) variable);
                return true;
            case 14 :
                setEntry((SectionEntryViewModel) variable);
                return true;
            case 17 :
                setHandler((SectionAdapter.EventHandler) variable);
                return true;
        }
        return false;
    }

    public final void setBookmark(SimpleEntryViewModel bookmark) {
        this.mBookmark = bookmark;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    public final void setHandler(SectionAdapter.EventHandler handler) {
        this.mHandler = handler;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    public final void setBookmarkHandler(SimpleEntryAdapter.EventHandler bookmarkHandler) {
        this.mBookmarkHandler = bookmarkHandler;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    public final void setEntry(SectionEntryViewModel entry) {
        this.mEntry = entry;
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected final void executeBindings() {
        long j;
        synchronized (this) {
            // Copying and clearing under the lock keeps bits set by a concurrent setter for the
            // next pass.
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        int descriptionMaxLines = 0;
        boolean useBookmarkClick = false;
        boolean bookmarkHasSigil = false;
        View.OnClickListener bookmarkListener = null;
        Boolean bookmarkIsSponsored = null;
        boolean entryLinkOut = false;
        boolean entryImageUrlNull = false;
        String imageUrl = null;
        boolean entrySponsoredNull = false;
        SimpleEntryViewModel bookmark = this.mBookmark;
        Boolean entryIsSponsored = null;
        SectionAdapter.EventHandler handler = this.mHandler;
        String nativeDisclaimer = null;
        View.OnClickListener entryListener = null;
        String bookmarkTitle = null;
        int sigilVisibility = 0;
        boolean bookmarkLinkOut = false;
        int sponsoredVisibility = 0;
        boolean showBlog = false;
        int linkOutVisibility = 0;
        boolean entryTitleNull = false;
        SimpleEntryAdapter.EventHandler bookmarkHandler = this.mBookmarkHandler;
        CharSequence entryTitle = null;
        View.OnClickListener containerListener = null;
        SectionEntryViewModel entry = this.mEntry;
        CharSequence title = null;
        String bookmarkImageUrl = null;
        boolean entryHasSigil = false;
        int sigilImageResId = 0;
        String entryImageUrl = null;
        // Mask 22 covers the handler (2), the bookmark handler (4) or a full bind (16). A present
        // handler always wins the click. Only when it is null is bit 4194304 set, and that bit
        // lets the bookmark listener be built below.
        if ((j & 22) != 0) {
            if (handler != null) {
                OnClickListenerImpl1 onClickListenerImpl1;
                if (this.entryClickListener == null) {
                    onClickListenerImpl1 = new OnClickListenerImpl1();
                    this.entryClickListener = onClickListenerImpl1;
                } else {
                    onClickListenerImpl1 = this.entryClickListener;
                }
                onClickListenerImpl1.value = handler;
                if (handler == null) {
                    entryListener = null;
                } else {
                    entryListener = onClickListenerImpl1;
                }
            }
            useBookmarkClick = entryListener == null;
            if ((j & 22) != 0) {
                if (useBookmarkClick) {
                    j |= 4194304;
                } else {
                    j |= 2097152;
                }
            }
        }
        // Mask 25 covers the bookmark (1), the entry (8) or a full bind. With a null entry, every
        // flag stays false and every value null, so each shown value falls back to the bookmark.
        if ((j & 25) != 0) {
            if (entry != null) {
                entryLinkOut = entry.isLinkOut();
                entryIsSponsored = entry.isSponsored;
                showBlog = entry.showBlog;
                entryTitle = entry.getTitle();
                entryHasSigil = entry.hasSigil();
                entryImageUrl = entry.imageUrl;
            }
            // Each pair of bits records one branch. The "missing" bits (512 when not link-out,
            // 131072 when no sigil, 1048576 when sponsored is null, 16777216 when title is null,
            // 256 when image URL is null) are exactly the ones summed in the mask 17957632 below.
            if ((j & 25) != 0) {
                if (entryLinkOut) {
                    j |= 1024;
                } else {
                    j |= 512;
                }
            }
            if ((j & 24) != 0) {
                if (showBlog) {
                    j |= 64;
                } else {
                    j |= 32;
                }
            }
            if ((j & 25) != 0) {
                if (entryHasSigil) {
                    j |= 262144;
                } else {
                    j |= 131072;
                }
            }
            entrySponsoredNull = entryIsSponsored == null;
            entryTitleNull = entryTitle == null;
            entryImageUrlNull = entryImageUrl == null;
            if ((j & 25) != 0) {
                if (entrySponsoredNull) {
                    j |= 1048576;
                } else {
                    j |= 524288;
                }
            }
            if ((j & 25) != 0) {
                if (entryTitleNull) {
                    j |= 16777216;
                } else {
                    j |= 8388608;
                }
            }
            if ((j & 25) != 0) {
                if (entryImageUrlNull) {
                    j |= 256;
                } else {
                    j |= 128;
                }
            }
            // Blog entries get 4 description lines and others 3. A null entry gives 3, because
            // showBlog stays false.
            if ((j & 24) != 0) {
                if (showBlog) {
                    descriptionMaxLines = 4;
                } else {
                    descriptionMaxLines = 3;
                }
            }
            // The disclaimer and sigil resource come only from the entry and have no bookmark
            // fallback, so after a bookmark-only change (bit 1) these stay as last bound.
            if ((j & 24) != 0 && entry != null) {
                nativeDisclaimer = entry.nativeDisclaimer();
                sigilImageResId = entry.sigilImageResId;
            }
        }
        // Bookmark values are only read where the entry leaves the matching value unset
        if ((j & 17957632) != 0) {
            if ((j & 131072) != 0 && bookmark != null) {
                // A bookmark counts as having a sigil when its resource id is nonzero.
                bookmarkHasSigil = bookmark.sigilImageResId != 0;
            }
            if ((j & 1048576) != 0 && bookmark != null) {
                bookmarkIsSponsored = bookmark.isSponsored;
            }
            if ((j & 16777216) != 0 && bookmark != null) {
                bookmarkTitle = bookmark.title;
            }
            if ((j & 512) != 0 && bookmark != null) {
                bookmarkLinkOut = Entry.Type.LINK_OUT.equals(bookmark.entryType);
            }
            if ((j & 256) != 0 && bookmark != null) {
                bookmarkImageUrl = bookmark.imageUrl;
            }
        }
        if ((j & 4194304) != 0 && bookmarkHandler != null) {
            OnClickListenerImpl onClickListenerImpl;
            if (this.bookmarkClickListener == null) {
                onClickListenerImpl = new OnClickListenerImpl();
                this.bookmarkClickListener = onClickListenerImpl;
            } else {
                onClickListenerImpl = this.bookmarkClickListener;
            }
            onClickListenerImpl.value = bookmarkHandler;
            if (bookmarkHandler == null) {
                bookmarkListener = null;
            } else {
                bookmarkListener = onClickListenerImpl;
            }
        }
        // Example: the entry has title "A" and a null image URL, and the bookmark has image URL
        // "u". Bit 256 is set, so bookmarkImageUrl becomes "u", and imageUrl is "u". Bit 16777216
        // is not set, so the title stays "A".
        if ((j & 25) != 0) {
            if (entryImageUrlNull) {
                imageUrl = bookmarkImageUrl;
            } else {
                imageUrl = entryImageUrl;
            }
            boolean isLinkOut;
            // A true entry value wins; otherwise the bookmark decides. So an entry marked false
            // does not hide a link-out bookmark.
            if (entryLinkOut) {
                isLinkOut = true;
            } else {
                isLinkOut = bookmarkLinkOut;
            }
            boolean hasSigil;
            if (entryHasSigil) {
                hasSigil = true;
            } else {
                hasSigil = bookmarkHasSigil;
            }
            Boolean isSponsored;
            // Sponsored is a Boolean, so the fallback happens only on null, and an explicit false
            // from the entry is kept.
            if (entrySponsoredNull) {
                isSponsored = bookmarkIsSponsored;
            } else {
                isSponsored = entryIsSponsored;
            }
            title = entryTitleNull ? bookmarkTitle : entryTitle;
            if ((j & 25) != 0) {
                if (isLinkOut) {
                    j |= 65536;
                } else {
                    j |= 32768;
                }
            }
            if ((j & 25) != 0) {
                if (hasSigil) {
                    j |= 4096;
                } else {
                    j |= 2048;
                }
            }
            if ((j & 25) != 0) {
                if (isSponsored != null && isSponsored) {
                    j |= 16384;
                } else {
                    j |= 8192;
                }
            }
            if (isLinkOut) {
                linkOutVisibility = 0;
            } else {
                linkOutVisibility = 8;
            }
            if (hasSigil) {
                sigilVisibility = 0;
            } else {
                sigilVisibility = 8;
            }
            // When neither source supplies a value, sponsoredVisibility keeps its initial 0, which
            // is View.VISIBLE.
            if (isSponsored != null) {
                if (isSponsored) {
                    sponsoredVisibility = 0;
                } else {
                    sponsoredVisibility = 8;
                }
            }
        }
        // containerListener can end up null when neither handler is set, and it then replaces any
        // listener left from an earlier bind.
        if ((j & 22) != 0) {
            if (useBookmarkClick) {
                containerListener = bookmarkListener;
            } else {
                containerListener = entryListener;
            }
        }
        if ((j & 25) != 0) {
            CustomDataBindings.setImageUrl(this.entryImage, imageUrl);
            this.sponsoredLabel.setVisibility(sponsoredVisibility);
            // The description uses the merged title together with the entry's showBlog flag.
            CustomDataBindings.setEntryDescription(this.descriptionView, title, showBlog);
            this.linkOutIcon.setVisibility(linkOutVisibility);
            this.sigilIcon.setVisibility(sigilVisibility);
        }
        if ((j & 24) != 0) {
            TextViewBindingAdapter.setText(this.sponsoredLabel, nativeDisclaimer);
            this.descriptionView.setMaxLines(descriptionMaxLines);
            this.sigilIcon.setImageResource(sigilImageResId);
        }
        // Runs only when bit 16 is set, on the first bind or after invalidateAll.
        if ((j & 16) != 0) {
            CustomDataBindings.setFont(this.sponsoredLabel, this.sponsoredLabel.getResources().getString(R.string.Roboto_Regular), true);
            CustomDataBindings.setFont(this.descriptionView, this.descriptionView.getResources().getString(R.string.Roboto_Regular), true);
            CustomDataBindings.setLayoutDirection(this.sectionlistitem);
        }
        if ((j & 22) != 0) {
            this.sectionEntryContainer.setOnClickListener(containerListener);
        }
    }

    public static ListItemSectionHomeItemBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/list_item_section_home_item_0".equals(view.getTag())) {
            return new ListItemSectionHomeItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * Forwards the clicked view to the section handler. The handler is assigned before this
     * listener is installed on the card.
     */
    public static final class OnClickListenerImpl1 implements View.OnClickListener {
        SectionAdapter.EventHandler value;

        @Override
        public final void onClick(View arg0) {
            this.value.onEntryClicked(arg0);
        }
    }

    /**
     * Resolves the clicked card to an adapter position through the adapter's layout manager, then
     * passes the item at that position, cast to SimpleEntryViewModel, to the adapter's entry
     * listener.
     */
    public static final class OnClickListenerImpl implements View.OnClickListener {
        SimpleEntryAdapter.EventHandler value;

        @Override
        public final void onClick(View arg0) {
            SimpleEntryAdapter.EventHandler eventHandler = this.value;
            int position = eventHandler.adapter.layoutManager.getPosition(arg0);
            // When no entry listener is registered, the click does nothing.
            if (eventHandler.adapter.entryClickedListener != null) {
                eventHandler.adapter.entryClickedListener.onEntryClicked((SimpleEntryViewModel) eventHandler.adapter.getItem(position));
            }
        }
    }
}
