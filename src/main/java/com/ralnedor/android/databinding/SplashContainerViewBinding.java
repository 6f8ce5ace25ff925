/*
 * Binds a splash card to a section entry, an event handler and a pixel width and height. The
 * card's image, its top and bottom header containers, and its click listener each depend on a
 * different subset of these values. Setters record dirty bits under the object lock and request a
 * rebind, and executeBindings decides from those bits which of CustomDataBindings' calls to
 * repeat. One OnClickListenerImpl is kept and reused so that a new handler only replaces its
 * target.
 */
package com.ralnedor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.ralnedor.android.R;
import com.ralnedor.android.sections.SectionDisplayEventHandler;
import com.ralnedor.android.sections.home.SectionEntryViewModel;
import com.ralnedor.android.utils.CustomDataBindings;

public final class SplashContainerViewBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * titleContainer has an id but no binding expression, so it is located through this map and
     * placed in slot 4 of the bindings array.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.titleContainer, 4);
    }

    public final android.widget.LinearLayout bottomTitlesContainer;
    public final android.support.v7.widget.CardView firstEntryContainer;
    public final android.widget.ImageView image;
    public final android.widget.LinearLayout titleContainer;
    private SectionEntryViewModel mEntry;
    private SectionDisplayEventHandler mHandler;
    private int mSplashHeight;
    private int mSplashWidth;
    public final android.widget.LinearLayout topTitlesContainer;
    /**
     * Created on the first bind that has a non-null handler and kept afterward; only its value
     * field changes on later binds.
     */
    private OnClickListenerImpl mAndroidViewViewOnCl;
    // dirty flags: 0x1 splashWidth, 0x2 handler, 0x4 entry, 0x8 splashHeight, 0x10 full rebind
    private long mDirtyFlags = -1L;

    private SplashContainerViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: slots 0 to 3 hold views that carry binding tags, and slot 4 is the id-mapped
        // titleContainer.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.bottomTitlesContainer = (android.widget.LinearLayout) bindings[3];
        this.bottomTitlesContainer.setTag(null);
        this.firstEntryContainer = (android.support.v7.widget.CardView) bindings[0];
        this.firstEntryContainer.setTag(null);
        this.image = (android.widget.ImageView) bindings[2];
        this.image.setTag(null);
        // Found by id rather than by a binding tag, so its tag is not cleared like the others.
        this.titleContainer = (android.widget.LinearLayout) bindings[4];
        this.topTitlesContainer = (android.widget.LinearLayout) bindings[1];
        this.topTitlesContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is part of every mask tested in executeBindings, so this one bit rebinds
            // everything.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 14 :
                setEntry((SectionEntryViewModel) variable);
                return true;
            // Ids 45 and 46 unbox the value as an int, so a non-Integer throws ClassCastException
            // and null throws NullPointerException.
            case 17 :
                setHandler((SectionDisplayEventHandler) variable);
                return true;
            case 45 :
                setSplashHeight((int) variable);
                return true;
            case 46 :
                setSplashWidth((int) variable);
                return true;
        }
        return false;
    }

    public void setSplashWidth(int SplashWidth) {
        this.mSplashWidth = SplashWidth;
        synchronized (this) {
            // Width is only read by the image binding (mask 0x1d), so a width change never touches
            // the headers or the click listener.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    public void setHandler(SectionDisplayEventHandler Handler) {
        // May be null; the next bind then gives the card a null click listener, which removes any
        // earlier one.
        this.mHandler = Handler;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    public void setEntry(SectionEntryViewModel Entry) {
        this.mEntry = Entry;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    public void setSplashHeight(int SplashHeight) {
        this.mSplashHeight = SplashHeight;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // The bits are taken and cleared atomically, so setters called during this method set
            // bits for a later pass.
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener handlerOnClickHeaderAndroidViewViewOnCl = null;
        String entrySplashImageUrl = null;
        int splashWidth = 0;
        com.ralnedor.android.sections.SectionDisplayEventHandler handler = null;
        com.ralnedor.android.sections.home.SectionEntryViewModel entry = null;
        int splashHeight = 0;

        splashWidth = mSplashWidth;
        handler = mHandler;
        entry = mEntry;
        splashHeight = mSplashHeight;
        // 0x16 is entry, handler or full rebind; the inner 0x12 narrows this to handler or full,
        // the only cases that change the listener.
        if ((dirtyFlags & 0x16L) != 0) {
            if ((dirtyFlags & 0x12L) != 0 && handler != null) {
                // read handler::onClickHeader
                if (mAndroidViewViewOnCl == null) {
                    mAndroidViewViewOnCl = new OnClickListenerImpl();
                }
                // Swapping the target in the existing listener avoids allocating a new one each
                // time the handler changes.
                mAndroidViewViewOnCl.value = handler;
                handlerOnClickHeaderAndroidViewViewOnCl = mAndroidViewViewOnCl;
            }
        }
        if ((dirtyFlags & 0x1fL) != 0) {
            // 0x1d covers width, entry, height and full rebind. With a null entry the URL stays
            // null and is still passed on.
            if ((dirtyFlags & 0x1dL) != 0 && entry != null) {
                // read entry::splashImageUrl
                entrySplashImageUrl = entry.splashImageUrl;
            }
        }
        // Both header containers get the same entry and handler, so the two calls always run
        // together.
        if ((dirtyFlags & 0x16L) != 0) {
            CustomDataBindings.bindSplashHeaders(this.bottomTitlesContainer, entry, handler);
            CustomDataBindings.bindSplashHeaders(this.topTitlesContainer, entry, handler);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            // When the handler is null the local stays null, so the card's click listener is
            // cleared.
            this.firstEntryContainer.setOnClickListener(handlerOnClickHeaderAndroidViewViewOnCl);
        }
        // Example: after only setSplashWidth(300) the flags are 0x1, so 0x16 and 0x12 fail and
        // only this image call runs, using the current entry URL and height.
        if ((dirtyFlags & 0x1dL) != 0) {
            CustomDataBindings.setSplashUrl(this.image, entrySplashImageUrl, splashWidth, splashHeight);
        }
    }
    public static SplashContainerViewBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any root whose tag is not this layout's marker, so the constructor only sees the
        // expected view tree.
        if (!"layout/splash_container_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SplashContainerViewBinding(bindingComponent, view);
    }

    /**
     * Forwards each click to whichever handler was last stored in value by executeBindings.
     */
    public static final class OnClickListenerImpl implements android.view.View.OnClickListener {
        com.ralnedor.android.sections.SectionDisplayEventHandler value;

        @Override
        public void onClick(android.view.View arg0) {
            // value is always set before the listener is attached to a view, because both happen
            // in the same binding step.
            this.value.onClickHeader();
        }
    }
}
