/*
 * Binds a recirculation row for an Entry: a thumbnail, a label capped at three or four lines, a
 * link-out icon and an optional sigil badge, plus a click handler that opens the tapped entry.
 * setRecircClickListener flags bit 0x1 and setEntry flags 0x2, invalidateAll sets 0x4, and
 * executeBindings tests masks 0x5 and 0x6 so a full refresh runs both paths. Clicks go through a
 * cached OnClickListenerImpl, which finds the clicked row in the adapter's RecyclerView, reads the
 * public mEntry of that row's binding and starts SingleEntryActivity for it.
 */
package com.ralnedor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnedor.android.R;
import com.ralnedor.android.base.widget.DividerView;
import com.ralnedor.android.entry.Entry;
import com.ralnedor.android.entry.SingleEntryActivity;
import com.ralnedor.android.entry.nativecontent.NativeRecyclerAdapter;
import com.ralnedor.android.entry.nativecontent.NativeViewHolder;
import com.ralnedor.android.sections.EntryImage;
import com.ralnedor.android.utils.CustomDataBindings;

public final class ListItemRecircBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The image container and divider have no binding tag, so they are found by id into slots
        // 6 and 7 and their tags are left alone.
        sViewsWithIds.put(R.id.entryImageContainer, 6);
        sViewsWithIds.put(R.id.recircDividerLine, 7);
    }
    public final ImageView entryImage;
    public final FrameLayout entryImageContainer;
    private final LinearLayout rootLayout;
    private final TextView entryLabel;
    private final ImageView linkOutIcon;
    private final ImageView sigilImage;
    public final DividerView recircDividerLine;
    public final LinearLayout sectionlistitem;
    private NativeRecyclerAdapter.RecircClickListener mRecircClickListener;
    /**
     * Kept across passes, so a new listener reuses the same View.OnClickListener instance and only
     * its value changes.
     */
    private OnClickListenerImpl mAndroidViewViewOnCl;
    /**
     * Public so OnClickListenerImpl can read the entry bound to whichever row was clicked.
     */
    public Entry mEntry;
    private long mDirtyFlags = -1L;
    private ListItemRecircBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eight slots: 0 root, 1 sectionlistitem, 2 label, 3 image, 4 link-out icon, 5 sigil, then
        // the id-only views in 6 and 7.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.entryImage = (ImageView) bindings[3];
        this.entryImage.setTag(null);
        this.entryImageContainer = (FrameLayout) bindings[6];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.entryLabel = (TextView) bindings[2];
        this.entryLabel.setTag(null);
        this.linkOutIcon = (ImageView) bindings[4];
        this.linkOutIcon.setTag(null);
        this.sigilImage = (ImageView) bindings[5];
        this.sigilImage.setTag(null);
        this.recircDividerLine = (DividerView) bindings[7];
        this.sectionlistitem = (LinearLayout) bindings[1];
        this.sectionlistitem.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Id 14 takes an Entry and id 37 the click listener; a value of the wrong type fails the cast,
     * and any other id returns false.
     */
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 14 :
                setEntry((Entry) variable);
                return true;
            case 37 :
                setRecircClickListener((NativeRecyclerAdapter.RecircClickListener) variable);
                return true;
        }
        return false;
    }

    public void setRecircClickListener(NativeRecyclerAdapter.RecircClickListener RecircClickListener) {
        this.mRecircClickListener = RecircClickListener;
        synchronized(this) {
            // Bit 0x1 falls only inside mask 0x5, so a new listener rebinds the click handler
            // without touching the entry views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }
    public void setEntry(Entry Entry) {
        this.mEntry = Entry;
        synchronized(this) {
            // Bit 0x2 falls only inside mask 0x6, so a new entry refreshes the entry views but not
            // the font or layout direction.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean entryLinkOut = false;
        boolean entryBlog = false;
        NativeRecyclerAdapter.RecircClickListener recircClickListener = mRecircClickListener;
        int androidViewVisibilityLinkOutIcS = 0;
        EntryImage entryImage = null;
        boolean entryImageNotNull = false;
        int entryMaxLines = 0;
        java.lang.String entryImageThumb = null;
        java.lang.String entryImageUrl = null;
        Entry.Sigil sigil = null;
        int sigilImageResId = 0;
        int sigilVisibility = 0;
        Entry entry = mEntry;
        View.OnClickListener androidViewViewOnClickListener = null;
        java.lang.String entryLabel = null;

        // With a null listener this block is skipped, androidViewViewOnClickListener stays null,
        // and the root's click listener is cleared further down.
        if ((dirtyFlags & 0x5L) != 0 && recircClickListener != null) {
            // reuse the cached click listener instance
            OnClickListenerImpl impl;
            if (mAndroidViewViewOnCl == null) {
                impl = new OnClickListenerImpl();
                mAndroidViewViewOnCl = impl;
            } else {
                impl = mAndroidViewViewOnCl;
            }
            impl.value = recircClickListener;
            androidViewViewOnClickListener = (recircClickListener == null) ? null : impl;
        }

        if ((dirtyFlags & 0x6L) != 0) {
                    // A null entry keeps the defaults: a null image URL, four label lines, the
                    // link-out icon and sigil GONE, and a sigil image resource of 0.
                    if (entry != null) {
                        // read entry.image
                        entryImage = entry.getImage();
                        // read entry.linkOut
                        entryLinkOut = entry.isLinkOut();
                        // read entry.blog
                        entryBlog = entry.getBlog();
                        // read entry.sigil
                        sigil = entry.getSigil();
                        // read entry.label
                        entryLabel = entry.getLabel();
                    }
            if((dirtyFlags & 0x6L) != 0) {
                        if(entryLinkOut) {
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                        }
            }
            if((dirtyFlags & 0x6L) != 0) {
                        if(entryBlog) {
                                dirtyFlags |= 0x400L;
                        }
                        else {
                                dirtyFlags |= 0x200L;
                        }
            }
                    // read entry.image != null
                    entryImageNotNull = (entryImage) != (null);
                    // read entry.linkOut ? View.VISIBLE : View.GONE
                    androidViewVisibilityLinkOutIcS = ((entryLinkOut) ? (View.VISIBLE) : (View.GONE));
                    // blog entries get one line less
                    entryMaxLines = entryBlog ? 3 : 4;
            if((dirtyFlags & 0x6L) != 0) {
                        // Bit 0x40 is set only in this pass's local copy, when the entry has an
                        // image, and it gates the thumb read below.
                        if(entryImageNotNull) {
                                dirtyFlags |= 0x40L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                        }
            }
            if((dirtyFlags & 0x6L) != 0) {
                        if(sigil != null) {
                                dirtyFlags |= 0x10L;
                        }
                        else {
                                dirtyFlags |= 0x8L;
                        }
            }
                    if (sigil != null) {
                        // read entry.sigil.imageResId
                        sigilImageResId = sigil.getImageResId();
                    }
                    sigilVisibility = (sigil != null) ? View.VISIBLE : View.GONE;
        }

        // Example: an entry whose image has thumb T sets 0x40, so T is read and becomes
        // entryImageUrl; an entry with no image sets 0x20 instead and the URL stays null.
        if ((dirtyFlags & 0x40L) != 0 && entryImage != null) {
            // read entry.image.thumb
            entryImageThumb = entryImage.thumb;
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // read entry.image != null ? entry.image.thumb : null
            entryImageUrl = entryImageNotNull ? entryImageThumb : null;
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // All six updates run together on the entry path, so rebinding the row to another
            // entry overwrites every entry-driven view.
            CustomDataBindings.setImageUrl(this.entryImage, entryImageUrl);
            this.entryLabel.setMaxLines(entryMaxLines);
            CustomDataBindings.setEntryDescription(this.entryLabel, entryLabel, entryBlog);
            this.linkOutIcon.setVisibility(androidViewVisibilityLinkOutIcS);
            this.sigilImage.setImageResource(sigilImageResId);
            this.sigilImage.setVisibility(sigilVisibility);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Runs on listener changes and full refreshes, and sets a null listener when none is
            // bound.
            this.rootLayout.setOnClickListener(androidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Font and layout direction depend on no variable, so they are applied only on the
            // full-refresh pass.
            CustomDataBindings.setFont(this.entryLabel, this.entryLabel.getResources().getString(R.string.Proxima_Nova_Condensed_ExtraBold), false);
            CustomDataBindings.setLayoutDirection(this.sectionlistitem);
        }
    }
    public static ListItemRecircBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view without this layout's tag, null included, throws before any child is cast.
        if (!"layout/list_item_recirc_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListItemRecircBinding(bindingComponent, view);
    }
    /**
     * value is assigned by executeBindings before this instance is attached to the root layout.
     */
    public static final class OnClickListenerImpl implements View.OnClickListener{
        private NativeRecyclerAdapter.RecircClickListener value;
        @Override
        public void onClick(View clickedView) {
            NativeRecyclerAdapter.RecircClickListener listener = this.value;
            // find the list item holding the clicked view and open its entry
            View itemView = listener.adapter.enhancedLinearLayoutManager.findContainingItemView(clickedView);
            // The entry comes from the binding of the row holding the clicked view rather than
            // from a stored field, so it matches that row's current entry after recycling; the
            // casts throw if the holder is not a NativeViewHolder wrapping a
            // ListItemRecircBinding.
            Entry entry = ((ListItemRecircBinding) ((NativeViewHolder) listener.adapter.recyclerView.getChildViewHolder(itemView)).binding).mEntry;
            // Launches with the entry's id and edition id, using the clicked view's own context.
            clickedView.getContext()
                    .startActivity(SingleEntryActivity.getLaunchIntent(clickedView.getContext(), entry.getId(),
                    entry.getEdition_id()));
        }
    }
}
