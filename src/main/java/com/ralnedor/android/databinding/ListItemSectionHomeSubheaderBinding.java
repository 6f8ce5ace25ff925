/*
 * Binds a subheader row that holds two cards side by side, each hosting an included vertical item
 * binding. The first and second entries are forwarded to the matching child binding's setEntry,
 * and one shared click listener, wrapping the event handler, goes on both cards. Bits 0x1, 0x2 and
 * 0x4 track the first entry, the second entry and the handler, while 0x8 marks a full
 * invalidation. invalidateAll and hasPendingBindings also cover both children, and executeBindings
 * ends by running the children's pending passes.
 */
package com.ralnedor.android.databinding;

public final class ListItemSectionHomeSubheaderBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The layout maps five slots. The view at index 1 (first card) includes the vertical item
        // whose binding lands in slot 3, and the view at index 2 (second card) includes one whose
        // binding lands in slot 4.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(2, 
            new String[] {"list_item_section_home_item_vertical"},
            new int[] {4},
            new int[] { com.ralnedor.android.R.layout.list_item_section_home_item_vertical});
        sIncludes.setIncludes(1, 
            new String[] {"list_item_section_home_item_vertical"},
            new int[] {3},
            new int[] { com.ralnedor.android.R.layout.list_item_section_home_item_vertical});
        sViewsWithIds = null;
    }
    // views
    public final android.support.v7.widget.CardView firstEntryContainer;
    private final android.widget.LinearLayout rootLayout;
    private final com.ralnedor.android.databinding.ListItemSectionHomeItemVerticalBinding firstEntryItem;
    private final com.ralnedor.android.databinding.ListItemSectionHomeItemVerticalBinding secondEntryItem;
    public final android.support.v7.widget.CardView secondEntryContainer;
    // variables
    public com.ralnedor.android.sections.home.SectionEntryViewModel mFirstEntry;
    /**
     * Direct assignment to mFirstEntry or mSecondEntry sets no dirty bit; only setFirstEntry and
     * setSecondEntry schedule the child update.
     */
    public com.ralnedor.android.sections.home.SectionEntryViewModel mSecondEntry;
    private com.ralnedor.android.sections.home.SectionAdapter.EventHandler mHandler;
    // listeners
    private OnClickListenerImpl mOnClickListener;

    private ListItemSectionHomeSubheaderBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.firstEntryContainer = (android.support.v7.widget.CardView) bindings[1];
        this.firstEntryContainer.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.firstEntryItem = (com.ralnedor.android.databinding.ListItemSectionHomeItemVerticalBinding) bindings[3];
        this.secondEntryItem = (com.ralnedor.android.databinding.ListItemSectionHomeItemVerticalBinding) bindings[4];
        this.secondEntryContainer = (android.support.v7.widget.CardView) bindings[2];
        this.secondEntryContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        // Children are invalidated too, so a full rebind of this row also rewrites every view
        // inside both included items.
        firstEntryItem.invalidateAll();
        secondEntryItem.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The row counts as pending while either child still has pending bindings, even when its
        // own flags are clear.
        if (firstEntryItem.hasPendingBindings()) {
            return true;
        }
        if (secondEntryItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Ids 16, 17 and 38 map to the first entry, the handler and the second entry; any other id
     * returns false.
     */
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 16 :
                setFirstEntry((com.ralnedor.android.sections.home.SectionEntryViewModel) variable);
                return true;
            case 17 :
                setHandler((com.ralnedor.android.sections.home.SectionAdapter.EventHandler) variable);
                return true;
            case 38 :
                setSecondEntry((com.ralnedor.android.sections.home.SectionEntryViewModel) variable);
                return true;
        }
        return false;
    }

    public final void setFirstEntry(com.ralnedor.android.sections.home.SectionEntryViewModel FirstEntry) {
        this.mFirstEntry = FirstEntry;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    public final void setSecondEntry(com.ralnedor.android.sections.home.SectionEntryViewModel SecondEntry) {
        this.mSecondEntry = SecondEntry;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }

    public final void setHandler(com.ralnedor.android.sections.home.SectionAdapter.EventHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(17);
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
        com.ralnedor.android.sections.home.SectionEntryViewModel firstEntry = mFirstEntry;
        com.ralnedor.android.sections.home.SectionEntryViewModel secondEntry = mSecondEntry;
        com.ralnedor.android.sections.home.SectionAdapter.EventHandler handler = mHandler;
        android.view.View.OnClickListener handlerOnEntryClicked = null;
        // Mask 0xc is the handler bit plus the invalidate-all bit; an entry change alone leaves
        // the click listeners untouched.
        if ((dirtyFlags & 0xcL) != 0) {



                // A null handler leaves handlerOnEntryClicked null, so both cards get
                // setOnClickListener(null). The cached listener object is kept but no longer
                // attached.
                if (handler != null) {
                    // read handler::onEntryClicked
                    if ((mOnClickListener == null)) {
                        mOnClickListener = new OnClickListenerImpl();
                    }
                    mOnClickListener.value = handler;
                    handlerOnEntryClicked = mOnClickListener;
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {

                // Both cards share one listener; onEntryClicked receives the clicked card view,
                // which is how the handler can tell the two entries apart.
                this.firstEntryContainer.setOnClickListener(handlerOnEntryClicked);
                this.secondEntryContainer.setOnClickListener(handlerOnEntryClicked);
        }
        // Mask 0x9 is firstEntry or full invalidation, and 0xa below is secondEntry or full
        // invalidation, so each child is only touched when its own entry changed.
        if ((dirtyFlags & 0x9L) != 0) {

                this.firstEntryItem.setEntry(firstEntry);
        }
        if ((dirtyFlags & 0xaL) != 0) {

                this.secondEntryItem.setEntry(secondEntry);
        }
        // The child setEntry calls only schedule a rebind, so running the children's passes here
        // puts their views in step with this row in the same frame.
        firstEntryItem.executePendingBindings();
        secondEntryItem.executePendingBindings();
    }

    public static com.ralnedor.android.databinding.ListItemSectionHomeSubheaderBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/list_item_section_home_subheader_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new com.ralnedor.android.databinding.ListItemSectionHomeSubheaderBinding(bindingComponent, view);
    }
    // Listener Stub Implementations
    public static final class OnClickListenerImpl implements android.view.View.OnClickListener{
        com.ralnedor.android.sections.home.SectionAdapter.EventHandler value;
        @Override
        public final void onClick(android.view.View arg0) {
            // value is assigned before the listener is attached, and a click is relayed to
            // onEntryClicked with the view that was clicked.
            this.value.onEntryClicked(arg0); 
        }
    }
    // dirty flag: 0x1L firstEntry, 0x2L secondEntry, 0x4L handler, 0x8L invalidate all
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
