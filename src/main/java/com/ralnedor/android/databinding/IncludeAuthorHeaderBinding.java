/*
 * Binds an author header card, with a bio text and a circular headshot image, to an
 * AuthorHeaderViewModel. setViewModel marks bit 0x1 and invalidateAll sets bit 0x2, and each then
 * requests a rebind. executeBindings reads the bio and the headshot URL and renders the bio as
 * HTML. It loads the image at a size taken from a dimension resource. It hides the whole card only
 * when both values are null or empty.
 */
package com.ralnedor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.ralnedor.android.R;
import com.ralnedor.android.author.AuthorHeaderViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

public final class IncludeAuthorHeaderBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final TextView authorBio;
    public final CircleImageView authorImage;
    private final CardView authorHeaderContainer;
    // variables
    private AuthorHeaderViewModel mViewModel;

    private long mDirtyFlags = -1L;

    private IncludeAuthorHeaderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the container card, slot 1 the bio text and slot 2 the headshot, matching the
        // casts below.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.authorBio = (TextView) bindings[1];
        this.authorBio.setTag(null);
        this.authorImage = (CircleImageView) bindings[2];
        this.authorImage.setTag(null);
        this.authorHeaderContainer = (CardView) bindings[0];
        this.authorHeaderContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Either 0x1 or 0x2 matches the 0x3 mask, so a full invalidation reruns the single
                // binding block.
                mDirtyFlags = 0x2L;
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
     * Only the id routed to setViewModel is accepted; any other id returns false.
     */
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 53 :
                setViewModel((AuthorHeaderViewModel) variable);
                return true;
        }
        return false;
    }

    /**
     * The bit is OR-ed in, so several calls before a rebind still cause one binding pass with the
     * last model.
     */
    public final void setViewModel(AuthorHeaderViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(53);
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
            // The flags are taken and cleared under the lock, so a setViewModel during the pass
            // schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String authorBioAuthorBio = null;
        int viewModelAuthorBioIsNullOrEmptyAuthorBioViewModelAuthorHeadshotUrlIsNullOrEmptyViewModelAuthorHeadshotUrlViewVISIBLEViewGONE = 0;
        boolean viewModelAuthorBioIsNullOrEmptyAuthorBioViewModelAuthorHeadshotUrlIsNullOrEmpty = false;
        boolean viewModelAuthorHeadshotUrlIsNullOrEmpty = false;
        boolean viewModelAuthorBioIsNullOrEmpty = false;
        com.ralnedor.android.author.AuthorHeaderViewModel viewModel = mViewModel;
        java.lang.String viewModelAuthorHeadshotUrl = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null view model both strings stay null and both checks stay false, so the
                // conjunction is false and the card stays VISIBLE with empty content.
                if (viewModel != null) {
                    // read viewModel.authorBio
                    authorBioAuthorBio = viewModel.authorBio;
                    // read viewModel.authorBio.isNullOrEmpty()
                    viewModelAuthorBioIsNullOrEmpty = com.fuzz.android.util.StringUtils.stringNullOrEmpty(viewModel.authorBio);
                    // read viewModel.authorHeadshotUrl.isNullOrEmpty()
                    viewModelAuthorHeadshotUrlIsNullOrEmpty = com.fuzz.android.util.StringUtils.stringNullOrEmpty(viewModel.authorHeadshotUrl);
                    // read viewModel.authorHeadshotUrl
                    viewModelAuthorHeadshotUrl = viewModel.authorHeadshotUrl;
                }
            // the header is hidden only when both the bio and the headshot are missing
            viewModelAuthorBioIsNullOrEmptyAuthorBioViewModelAuthorHeadshotUrlIsNullOrEmpty = (viewModelAuthorBioIsNullOrEmpty) && (viewModelAuthorHeadshotUrlIsNullOrEmpty);
            if((dirtyFlags & 0x3L) != 0) {
                if(viewModelAuthorBioIsNullOrEmptyAuthorBioViewModelAuthorHeadshotUrlIsNullOrEmpty) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            // With an empty bio and a null URL both checks are true and the card is GONE; with a
            // bio of "x" and a null URL the card is VISIBLE.
            viewModelAuthorBioIsNullOrEmptyAuthorBioViewModelAuthorHeadshotUrlIsNullOrEmptyViewModelAuthorHeadshotUrlViewVISIBLEViewGONE = ((viewModelAuthorBioIsNullOrEmptyAuthorBioViewModelAuthorHeadshotUrlIsNullOrEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.ralnedor.android.utils.CustomDataBindings.setHtmlText(this.authorBio, authorBioAuthorBio);
            // getDimension returns the resource's size in pixels as a float, and that value is
            // passed along with the URL.
            com.ralnedor.android.utils.CustomDataBindings.setImageUrl(this.authorImage, viewModelAuthorHeadshotUrl, this.authorImage.getResources().getDimension(R.dimen.AuthorBio_ImageSize));
            this.authorHeaderContainer.setVisibility(viewModelAuthorBioIsNullOrEmptyAuthorBioViewModelAuthorHeadshotUrlIsNullOrEmptyViewModelAuthorHeadshotUrlViewVISIBLEViewGONE);
        }
    }
    /**
     * The root view's tag must equal this layout's tag string, otherwise a RuntimeException
     * reports the tag that was found.
     */
    public static IncludeAuthorHeaderBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/include_author_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IncludeAuthorHeaderBinding(bindingComponent, view);
    }
}
