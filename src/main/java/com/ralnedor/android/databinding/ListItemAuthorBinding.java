/*
 * Binds an author row whose root is a single TextView showing an author name, with an optional
 * click handler and a fixed font. setAuthor records bit 0x1, setAuthorClickHandler records bit 0x2
 * and invalidateAll records 0x4. executeBindings clears the flags under the lock and applies only
 * the parts whose masks meet them: the listener on 0x6, the name on 0x5 and the font on 0x4. The
 * handler is not put on the view directly; it goes through one reused wrapper held in
 * mClickListener.
 */
package com.ralnedor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.ralnedor.android.R;
import com.ralnedor.android.entry.nativecontent.EntryContentApiResponse;
import com.ralnedor.android.utils.CustomDataBindings;

public final class ListItemAuthorBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final TextView authorName;
    // variables
    private EntryContentApiResponse.NativeAuthor mAuthor;
    private android.view.View.OnClickListener mAuthorClickHandler;
    // runtime
    private long mDirtyFlags = -1;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    private ListItemAuthorBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // There is one slot, because the root TextView is the only bound view.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.authorName = (TextView) bindings[0];
        this.authorName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x4 falls inside the 0x6, 0x5 and 0x4 masks, so the first pass sets the
            // listener, the name and the font.
            mDirtyFlags = 4;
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
            // Id 3 selects the author and id 4 the click handler. A value of the wrong type makes
            // the cast throw, and an unknown id returns false.
            case 3 :
                setAuthor((EntryContentApiResponse.NativeAuthor) variable);
                return true;
            case 4 :
                setAuthorClickHandler((android.view.View.OnClickListener) variable);
                return true;
        }
        return false;
    }

    public void setAuthor(EntryContentApiResponse.NativeAuthor Author) {
        this.mAuthor = Author;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public void setAuthorClickHandler(android.view.View.OnClickListener AuthorClickHandler) {
        this.mAuthorClickHandler = AuthorClickHandler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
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
        EntryContentApiResponse.NativeAuthor author = mAuthor;
        android.view.View.OnClickListener authorClickHandler = mAuthorClickHandler;
        java.lang.String authorNameGetResourcesGetStringProximaNovaRegular = null;
        android.view.View.OnClickListener AuthorClickHandlerAndroidViewViewOnClickListener = null;

        // Mask 0x6 means the handler changed (0x2) or everything was invalidated (0x4). For
        // example, setAuthorClickHandler alone gives 0x2, so the listener is set again while the
        // name (0x5) and font (0x4) steps are skipped.
        if ((dirtyFlags & 0x6L) != 0) {
            // A null handler leaves the local listener null, so the view's click listener is
            // removed below. The wrapper keeps its earlier handler but is no longer attached to
            // the view.
            if(authorClickHandler != null) {
                // wrap the handler in a reused listener instance
                if(this.mClickListener == null) {
                    // The wrapper is created once and then reused. Only its target changes on each
                    // pass, so the view keeps the same listener object.
                    this.mClickListener = new OnClickListenerImpl();
                }
                this.mClickListener.value = authorClickHandler;
                AuthorClickHandlerAndroidViewViewOnClickListener = this.mClickListener;
            }
        }

        if ((dirtyFlags & 0x4L) != 0) {
            // read authorName.getResources().getString(R.string.Proxima_Nova_Regular)
            authorNameGetResourcesGetStringProximaNovaRegular = authorName.getResources().getString(R.string.Proxima_Nova_Regular);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.authorName.setOnClickListener(AuthorClickHandlerAndroidViewViewOnClickListener);
        }
        // Mask 0x5 means the author changed or everything was invalidated. setAuthorName is called
        // even when the author is null.
        if ((dirtyFlags & 0x5L) != 0) {
            CustomDataBindings.setAuthorName(this.authorName, author);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The font is applied only on a full invalidation, using the name read from resources
            // above.
            CustomDataBindings.setFont(this.authorName, authorNameGetResourcesGetStringProximaNovaRegular, false);
        }
    }
    public static ListItemAuthorBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/list_item_author_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListItemAuthorBinding(bindingComponent, view);
    }
    /**
     * Forwards each click to the handler last stored in value. It is attached to the view only on
     * passes where that handler is non-null.
     */
    public static final class OnClickListenerImpl implements android.view.View.OnClickListener{
        android.view.View.OnClickListener value;
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0);
        }}
    /**
     * Created lazily in executeBindings and kept for the life of the binding.
     */
    private OnClickListenerImpl mClickListener;
}
