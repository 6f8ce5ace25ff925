/*
 * Binds the navigation fragment layout to its views. The constructor maps the inflated tree into
 * view fields and three included child bindings, then marks everything dirty. Setters and
 * child-change callbacks set bits in mDirtyFlags and request a rebind. executeBindings later
 * snapshots and clears those bits and applies only the work they select: section titles, font,
 * tint and the click listener. Included bindings are invalidated, queried and executed alongside
 * this one so the whole tree stays in step, and the static bind method checks the root's tag
 * before building an instance.
 */
package com.ralnedor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.ralnedor.android.R;
import com.ralnedor.android.metrics.AOLMetricsManager;
import com.ralnedor.android.navigation.NavigationFragment;
import com.ralnedor.android.utils.AsyncUtils;

public final class FragmentNavigationBinding extends ViewDataBinding  {

    /**
     * Tells mapBindings which slots hold included layouts: slot 1 hosts the bookmark and recent
     * layouts at slots 6 and 7, and the root, slot 0, hosts the search layout at slot 5.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Puts views that are found by id, not by tag, into array slots 8 to 10.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(1, new String[] {"list_item_navigation_bookmark", "list_item_navigation_recent"}, new int[] {6, 7}, new int[] {R.layout.list_item_navigation_bookmark, R.layout.list_item_navigation_recent});
        sIncludes.setIncludes(0, new String[] {"list_item_navigation_search"}, new int[] {5}, new int[] {R.layout.list_item_navigation_search});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.nav_animator, 8);
        sViewsWithIds.put(R.id.recyclerView, 9);
        sViewsWithIds.put(R.id.searchFrame, 10);
    }

    /**
     * Bit set of pending work: 0x1 bookmarks, 0x2 search and 0x4 recent article include changed,
     * 0x8 handler set, 0x10 full invalidation. Starting at -1 marks every bit until the
     * constructor's invalidateAll replaces it with 0x10.
     */
    private long mDirtyFlags = -1;
    public final ListItemNavigationBookmarkBinding bookmarks;
    private final LinearLayout mboundView0;
    private final LinearLayout mboundView1;
    private final LinearLayout mboundView2;
    private final TextView mboundView3;
    private final ImageView mboundView4;
    public final ViewAnimator navAnimator;
    public final ListItemNavigationRecentBinding recentArticleInclude;
    public final RecyclerView recyclerView;
    public final ListItemNavigationSearchBinding search;
    public final FrameLayout searchFrame;

    private NavigationFragment.EventHandler mHandler;
    /**
     * Created once and retargeted at the current handler on later rebinds.
     */
    private OnClickListenerImpl mAndroidViewViewOnClickListener;

    private FragmentNavigationBinding(DataBindingComponent bindingComponent, View root) {
        // The 3 is the count of observed local fields, matching the ids 0 to 2 handled in
        // onFieldChange.
        super(bindingComponent, root, 3);
        // The casts below follow the 11-slot layout set up in the static block.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.bookmarks = (ListItemNavigationBookmarkBinding) bindings[6];
        this.mboundView0 = (LinearLayout) bindings[0];
        // The tag only served to find the view during mapping, so it is cleared once the view is
        // captured.
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.navAnimator = (ViewAnimator) bindings[8];
        this.recentArticleInclude = (ListItemNavigationRecentBinding) bindings[7];
        this.recyclerView = (RecyclerView) bindings[9];
        this.search = (ListItemNavigationSearchBinding) bindings[5];
        this.searchFrame = (FrameLayout) bindings[10];
        setRootTag(root);
        // Invalidating here forces the first executeBindings to apply every resource-backed value.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing drops narrower bits, which is harmless because 0x10
                // already triggers every branch that tests 0x18 or 0x10.
                mDirtyFlags = 0x10L;
        }
        // Includes are invalidated too, so a full rebind reaches the whole tree.
        search.invalidateAll();
        bookmarks.invalidateAll();
        recentArticleInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work if this binding or any include has some; each include is asked
            // only after the checks before it fail.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (search.hasPendingBindings()) {
            return true;
        }
        if (bookmarks.hasPendingBindings()) {
            return true;
        }
        if (recentArticleInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            // Variable id 17 is the handler; any other id returns false as unknown.
            case 17 :
                setHandler((NavigationFragment.EventHandler) variable);
                return true;
        }
        return false;
    }

    public final void setHandler(NavigationFragment.EventHandler handler) {
        this.mHandler = handler;
        synchronized(this) {
            // Bit 0x8 alone lets executeBindings refresh the click listener without redoing the
            // 0x10 resource work.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is bookmarks, 1 is search and 2 is recent article. In each handler only
        // fieldId 0 marks a change; other ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeBookmarks(fieldId);
            case 1 :
                return onChangeSearch(fieldId);
            case 2 :
                return onChangeRecentArticle(fieldId);
        }
        return false;
    }
    private boolean onChangeBookmarks(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeSearch(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeRecentArticle(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so flags set while this pass runs are kept for
            // the next pass rather than lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String bookmarksSectionTitle = null;
        OnClickListenerImpl androidViewViewOnClickListenerImpl = null;
        java.lang.String recentArticleIncludeSectionTitle = null;
        com.ralnedor.android.navigation.NavigationFragment.EventHandler handler = mHandler;

        // 0x18 covers a handler change (0x8) and full invalidation (0x10). For example,
        // setHandler(null) sets 0x8, so 0x8 & 0x18 is nonzero, the inner branch is skipped, and
        // mboundView2 later gets a null listener.
        if ((dirtyFlags & 0x18L) != 0) {
                if (handler != null) {
                    // reuse one listener instance across rebinds
                    if (mAndroidViewViewOnClickListener == null) {
                        mAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    mAndroidViewViewOnClickListener.value = handler;
                    androidViewViewOnClickListenerImpl = mAndroidViewViewOnClickListener;
                }
        }
        // These values come from resources and are read only on full invalidation, never on a
        // handler-only rebind.
        if ((dirtyFlags & 0x10L) != 0) {
            bookmarksSectionTitle = getRoot().getResources().getString(R.string.NavMenu_Bookmarks);
            com.ralnedor.android.utils.CustomDataBindings.setFont(this.mboundView3, mboundView3.getResources().getString(R.string.Roboto_Regular), false);
            com.ralnedor.android.utils.CustomDataBindings.setTint(this.mboundView4, android.databinding.DynamicUtil.getColorFromResource(mboundView4, R.color.DrawerGray));
            recentArticleIncludeSectionTitle = getRoot().getResources().getString(R.string.NavMenu_RecentArticles);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // Runs on the same 0x18 condition, so the listener is replaced or cleared exactly when
            // it was recomputed above.
            this.mboundView2.setOnClickListener(androidViewViewOnClickListenerImpl);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // Titles computed in the 0x10 block are passed into the includes, which apply them in
            // their own executePendingBindings.
            this.bookmarks.setSectionTitle(bookmarksSectionTitle);
            this.recentArticleInclude.setSectionTitle(recentArticleIncludeSectionTitle);
        }
        // Includes run on every pass, even when no local bit was set, so their own pending changes
        // are flushed with the parent.
        search.executePendingBindings();
        bookmarks.executePendingBindings();
        recentArticleInclude.executePendingBindings();
    }
    public static FragmentNavigationBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // Only a root carrying this layout tag is accepted; any other tag, including none, throws.
        if (!"layout/fragment_navigation_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentNavigationBinding(bindingComponent, view);
    }
    /**
     * Forwards clicks to the handler held in value, which executeBindings keeps current.
     */
    public static final class OnClickListenerImpl implements android.view.View.OnClickListener{
        NavigationFragment.EventHandler value;
        @Override
        public final void onClick(android.view.View arg0) { 
            NavigationFragment.EventHandler value = this.value;
            // Records the click, then posts a NavOpenRunnable for the sections page to the shared
            // handler, to run 250 ms later.
            AOLMetricsManager.sInstance.trackRootClick("navbar", "hamburger", "options", "Pen Icon", null);
            // open the sections page after a short delay
            AsyncUtils.handler.postDelayed(new NavigationFragment.NavOpenRunnable(value.fragment,
                    NavigationFragment.NavOpenRunnable.NavPlaces.SECTIONS), 250L);
        }
    }
}
