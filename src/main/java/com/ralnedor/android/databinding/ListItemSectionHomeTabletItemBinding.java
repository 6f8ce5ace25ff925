/*
 * Binds a tablet home item: a card whose content is an included vertical item binding. setEntry
 * forwards the entry model to that child's setEntry, and setHandler wraps the event handler in a
 * click listener on the card. Bits 0x1 and 0x2 track the handler and the entry, and 0x4 marks a
 * full invalidation that also cascades to the child. executeBindings ends by running the child's
 * pending pass.
 */
package com.ralnedor.android.databinding;

public final class ListItemSectionHomeTabletItemBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Two slots in all: the root card at index 0 includes the vertical item layout, whose
        // binding lands in slot 1.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0, 
            new String[] {"list_item_section_home_item_vertical"},
            new int[] {1},
            new int[] { com.ralnedor.android.R.layout.list_item_section_home_item_vertical});
        sViewsWithIds = null;
    }
    // views
    private final com.ralnedor.android.databinding.ListItemSectionHomeItemVerticalBinding itemVertical;
    public final android.support.v7.widget.CardView sectionEntryContainer;
    // variables
    private com.ralnedor.android.sections.home.SectionAdapter.EventHandler mHandler;
    public com.ralnedor.android.sections.home.SectionEntryViewModel mEntry;
    // listeners
    private OnClickListenerImpl mOnClickListener;

    private ListItemSectionHomeTabletItemBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.itemVertical = (com.ralnedor.android.databinding.ListItemSectionHomeItemVerticalBinding) bindings[1];
        this.sectionEntryContainer = (android.support.v7.widget.CardView) bindings[0];
        this.sectionEntryContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // Invalidating the child as well means a full rebind of the card also rewrites the title,
        // image and other views inside the included item.
        itemVertical.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The card counts as pending while the included item still has work, even if this
        // binding's own flags are clear.
        if (itemVertical.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Ids 14 and 17 map to the entry and the handler; any other id returns false.
     */
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 14 :
                setEntry((com.ralnedor.android.sections.home.SectionEntryViewModel) variable);
                return true;
            case 17 :
                setHandler((com.ralnedor.android.sections.home.SectionAdapter.EventHandler) variable);
                return true;
        }
        return false;
    }

    public final void setHandler(com.ralnedor.android.sections.home.SectionAdapter.EventHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    public final void setEntry(com.ralnedor.android.sections.home.SectionEntryViewModel Entry) {
        this.mEntry = Entry;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralnedor.android.sections.home.SectionAdapter.EventHandler handler = mHandler;
        android.view.View.OnClickListener handlerOnEntryClicked = null;
        com.ralnedor.android.sections.home.SectionEntryViewModel entry = mEntry;
        // Mask 0x5 is the handler bit or the invalidate-all bit; a new entry alone does not
        // rebuild or reattach the listener.
        if ((dirtyFlags & 0x5L) != 0) {



                // The listener is created once and reused, with only its value field replaced; a
                // null handler leaves the local listener null.
                if (handler != null) {
                    // read handler::onEntryClicked
                    if ((mOnClickListener == null)) {
                        mOnClickListener = new OnClickListenerImpl();
                    }
                    mOnClickListener.value = handler;
                    handlerOnEntryClicked = mOnClickListener;
                }
        }
        // Mask 0x6 is the entry bit or the invalidate-all bit, so the entry is pushed down on any
        // entry change and on every full rebind.
        if ((dirtyFlags & 0x6L) != 0) {

                this.itemVertical.setEntry(entry);
        }
        if ((dirtyFlags & 0x5L) != 0) {

                // With a null handler this call clears any click listener set on the card by an
                // earlier pass.
                this.sectionEntryContainer.setOnClickListener(handlerOnEntryClicked);
        }
        // setEntry on the child only schedules work, so running it here makes the child's views
        // current before this pass returns.
        itemVertical.executePendingBindings();
    }

    public static com.ralnedor.android.databinding.ListItemSectionHomeTabletItemBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/list_item_section_home_tablet_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new com.ralnedor.android.databinding.ListItemSectionHomeTabletItemBinding(bindingComponent, view);
    }
    // Listener Stub Implementations
    public static final class OnClickListenerImpl implements android.view.View.OnClickListener{
        com.ralnedor.android.sections.home.SectionAdapter.EventHandler value;
        @Override
        public final void onClick(android.view.View arg0) {
            // Each click on the card is relayed to the handler's onEntryClicked with the card view
            // as argument.
            this.value.onEntryClicked(arg0); 
        }
    }
    // dirty flag: 0x1L handler, 0x2L entry, 0x4L invalidate all
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
