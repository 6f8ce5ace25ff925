/*
 * Binds a navigation drawer row for one section: the title text, a selection indicator, a favorite
 * button and two click actions. Five setters each store a value, set their own bit in mDirtyFlags
 * and request a rebind; invalidateAll sets 0x40, which every mask includes. executeBindings
 * snapshots the flags and derives visibilities, listeners and the title only for the groups whose
 * bits are set, then writes them to the views. A row tap opens the section after a delay. A
 * favorite-button tap saves the section as a favorite, refreshes the drawer and shows an undo
 * snackbar.
 */
package com.ralnedor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.Snackbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnedor.android.R;
import com.ralnedor.android.metrics.AOLMetricsManager;
import com.ralnedor.android.navigation.NavigationAdapter;
import com.ralnedor.android.navigation.NavigationAdapter$NavigationAddHandler$1;
import com.ralnedor.android.navigation.NavigationFragment;
import com.ralnedor.android.navigation.SectionViewModel;
import com.ralnedor.android.sections.home.SectionHomeActivity;
import com.ralnedor.android.sections.manage.ManageSectionViewModel;
import com.ralnedor.android.utils.AsyncUtils;
import com.ralnedor.android.utils.SnackbarUtils;

public final class ListItemNavigationBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Both listener objects are created on first need and reused; rebinding only replaces their
     * value field.
     */
    private OnClickListenerImpl mAddClickListener;
    private OnClickListenerImpl1 mNavClickListener;
    private boolean mFavorited;
    private boolean mIsSelected;
    private NavigationAdapter.NavigationAddHandler mNavigationAddHandler;
    private NavigationAdapter.NavigationClickHandler mNavigationClickHandler;
    private SectionViewModel mSection;
    /**
     * Used as the row text whenever the section or its title is null.
     */
    private String mSectionTitle;
    /**
     * Bits: 0x1 favorited, 0x2 add handler, 0x4 click handler, 0x8 section, 0x20 selected, 0x40
     * full refresh. Bits from 0x80 upward are set only on the local copy during executeBindings.
     */
    private long mDirtyFlags = -1;
    public final View favoriteButton;
    private final LinearLayout mRootLayout;
    private final View mSelectedIndicator;
    public final TextView title;

    private ListItemNavigationBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four views are mapped: 0 the root layout, 1 the selection indicator, 2 the favorite
        // button and 3 the title.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.favoriteButton = ((View) bindings[2]);
        this.favoriteButton.setTag(null);
        this.mRootLayout = ((LinearLayout) bindings[0]);
        this.mRootLayout.setTag(null);
        this.mSelectedIndicator = ((View) bindings[1]);
        this.mSelectedIndicator.setTag(null);
        this.title = ((TextView) bindings[3]);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x40L;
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

    /**
     * Ids 15, 27, 31, 32 and 39 are routed to their setters and return true; any other id returns
     * false. The boolean casts unbox, so a null value throws NullPointerException.
     */
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 15 :
                setFavorited((boolean) variable);
                return true;
            case 27 :
                setIsSelected((boolean) variable);
                return true;
            case 31 :
                setNavigationAddHandler((NavigationAdapter.NavigationAddHandler) variable);
                return true;
            case 32 :
                setNavigationClickHandler((NavigationAdapter.NavigationClickHandler) variable);
                return true;
            case 39 :
                setSection((SectionViewModel) variable);
                return true;
        }
        return false;
    }

    public void setFavorited(boolean Favorited) {
        this.mFavorited = Favorited;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    public void setNavigationAddHandler(NavigationAdapter.NavigationAddHandler NavigationAddHandler) {
        this.mNavigationAddHandler = NavigationAddHandler;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }
    public void setNavigationClickHandler(NavigationAdapter.NavigationClickHandler NavigationClickHandler) {
        this.mNavigationClickHandler = NavigationClickHandler;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    public void setSection(SectionViewModel section) {
        this.mSection = section;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }
    public void setIsSelected(boolean isSelected) {
        this.mIsSelected = isSelected;
        synchronized (this) {
            // Bit 0x20 is tested only together with 0x40, in mask 0x60, which drives the
            // indicator's visibility.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(27);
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
            mDirtyFlags = 0;
        }
        int favoriteButtonAndroidVisibilityFavoritedGONEVISIBLE = 0;
        boolean androidDatabindingFavoritedFavoriteButtonAndroidVisibilityVISIBLEGONE = false;
        boolean favorited = mFavorited;
        com.ralnedor.android.navigation.NavigationAdapter.NavigationAddHandler navigationAddHandler = mNavigationAddHandler;
        android.view.View.OnClickListener addClickListener = null;
        com.ralnedor.android.navigation.NavigationAdapter.NavigationClickHandler navigationClickHandler = mNavigationClickHandler;
        android.view.View.OnClickListener navClickListener = null;
        com.ralnedor.android.navigation.SectionViewModel section = mSection;
        java.lang.String sectionTitle = mSectionTitle;
        int isSelectedMSelectedIndicatorAndroidVisibilityVISIBLEINVISIBLE = 0;
        boolean isSelected = mIsSelected;
        java.lang.String sectionTitleTitleAndroidDatabindingNullTitleAndroidDatabindingNullSectionTitle = null;
        java.lang.String sectionTitleTitle = null;
        boolean androidDatabindingSectionTitleTitleAndroidDatabindingNullSectionTitleTitle = false;


        // Mask 0x43 covers favorited, the add handler and a full refresh, because the button's
        // click wiring needs both the flag and the handler.
        if ((dirtyFlags & 0x43L) != 0) {



                if ((dirtyFlags & 0x41L) != 0) {
                    // Records the branch in the local copy only; mDirtyFlags is unchanged.
                    if (favorited) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                // read favorited ? View.GONE : View.VISIBLE
                favoriteButtonAndroidVisibilityFavoritedGONEVISIBLE = ((favorited) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read !favorited
                androidDatabindingFavoritedFavoriteButtonAndroidVisibilityVISIBLEGONE = !favorited;
                // With no add handler the listener stays null, so setOnClick below clears the
                // button's click action.
                if (navigationAddHandler != null) {
                    if (mAddClickListener == null) {
                        mAddClickListener = new OnClickListenerImpl();
                    }
                    mAddClickListener.value = navigationAddHandler;
                    addClickListener = mAddClickListener;
                }
        }
        if ((dirtyFlags & 0x44L) != 0) {



                // Same pattern for the row: a null click handler leaves the root with no click
                // listener.
                if (navigationClickHandler != null) {
                    if (mNavClickListener == null) {
                        mNavClickListener = new OnClickListenerImpl1();
                    }
                    mNavClickListener.value = navigationClickHandler;
                    navClickListener = mNavClickListener;
                }
        }
        // Mask 0x58 covers the section, bit 0x10 and a full refresh.
        if ((dirtyFlags & 0x58L) != 0) {


                if (section != null) {
                    // read section.title
                    sectionTitleTitle = section.title;
                }


                // read section.title == null
                androidDatabindingSectionTitleTitleAndroidDatabindingNullSectionTitleTitle = (sectionTitleTitle) == (null);
                if ((dirtyFlags & 0x58L) != 0) {
                    if (androidDatabindingSectionTitleTitleAndroidDatabindingNullSectionTitleTitle) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
        }
        // INVISIBLE, unlike GONE, keeps the indicator's space, so the row's layout doesn't shift
        // when selection changes.
        if ((dirtyFlags & 0x60L) != 0) {



                if ((dirtyFlags & 0x60L) != 0) {
                    if (isSelected) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }


                // read isSelected ? View.VISIBLE : View.INVISIBLE
                isSelectedMSelectedIndicatorAndroidVisibilityVISIBLEINVISIBLE = ((isSelected) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }

        if ((dirtyFlags & 0x58L) != 0) {

                // Example: a section titled "News" shows "News", while a null section or a null
                // title shows mSectionTitle instead.
                if (androidDatabindingSectionTitleTitleAndroidDatabindingNullSectionTitleTitle) {
                        sectionTitleTitleAndroidDatabindingNullTitleAndroidDatabindingNullSectionTitle = sectionTitle;
                }
                else {
                        sectionTitleTitleAndroidDatabindingNullTitleAndroidDatabindingNullSectionTitle = sectionTitleTitle;
                }
        }
        // Example: favorited true hides the button with GONE, freeing its space as well; false
        // shows it.
        if ((dirtyFlags & 0x41L) != 0) {

            this.favoriteButton.setVisibility(favoriteButtonAndroidVisibilityFavoritedGONEVISIBLE);
        }
        // setOnClick installs the listener and sets clickable to !favorited, so a favorited row's
        // button is not clickable even when a listener is present.
        if ((dirtyFlags & 0x43L) != 0) {

            android.databinding.adapters.ViewBindingAdapter.setOnClick(this.favoriteButton, addClickListener, androidDatabindingFavoritedFavoriteButtonAndroidVisibilityVISIBLEGONE);
        }
        if ((dirtyFlags & 0x44L) != 0) {

            // A tap anywhere on the row runs OnClickListenerImpl1.
            this.mRootLayout.setOnClickListener(navClickListener);
        }
        if ((dirtyFlags & 0x60L) != 0) {

            this.mSelectedIndicator.setVisibility(isSelectedMSelectedIndicatorAndroidVisibilityVISIBLEINVISIBLE);
        }
        if ((dirtyFlags & 0x58L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, sectionTitleTitleAndroidDatabindingNullTitleAndroidDatabindingNullSectionTitle);
        }
        // The font is applied only on a full refresh, never on a variable change.
        if ((dirtyFlags & 0x40L) != 0) {

            com.ralnedor.android.utils.CustomDataBindings.setFont(this.title, this.title.getResources().getString(R.string.Roboto_Regular), false);
        }
    }
    public static ListItemNavigationBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws RuntimeException unless the root carries this layout's tag.
        if (!"layout/list_item_navigation_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListItemNavigationBinding(bindingComponent, view);
    }
    /**
     * Handles a row tap: reads the row's position and section from keyed tags on the clicked view,
     * records a metric if that position is the fragment's more-sections slot, then posts a
     * NavigationClick on AsyncUtils.handler.
     */
    public static final class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        com.ralnedor.android.navigation.NavigationAdapter.NavigationClickHandler value;
        @Override
        public void onClick(android.view.View arg0) {
            NavigationAdapter.NavigationClickHandler handler = this.value;
            // Both tags must be set on the view before a tap: the Integer cast unboxes, so a
            // missing position tag throws NullPointerException.
            int position = (Integer) arg0.getTag(R.id.tag_position);
            SectionViewModel section = (SectionViewModel) arg0.getTag(R.id.tag_section_view_model);
            // The metric is recorded only for the more-sections slot; every other tap just opens
            // its section.
            if (position == handler.navigationFragmentWeakReference.get().navigationViewModel.moreSectionsPosition) {
                AOLMetricsManager.sInstance.trackRootClick("navbar", "hamburger", "options", "More Sections", null);
            }
            // open the section after a short delay
            AsyncUtils.handler.postDelayed(new NavigationAdapter.NavigationClick(handler.navigationFragmentWeakReference.get(),
                    section), 250L);
        }
    }
    /**
     * Handles a favorite-button tap: saves the row's section as a favorite at the more-sections
     * position, refreshes the drawer items from the fragment's activity, records a metric, then
     * shows a long snackbar with an undo action.
     */
    public static final class OnClickListenerImpl implements android.view.View.OnClickListener{
        com.ralnedor.android.navigation.NavigationAdapter.NavigationAddHandler value;
        @Override
        public void onClick(android.view.View arg0) {
            NavigationAdapter.NavigationAddHandler handler = this.value;
            NavigationFragment fragment = (NavigationFragment) handler.fragmentWeakReference.get();
            // Reads keyed tag R.id.tag_section, a different key from the tag_section_view_model
            // that the row click uses.
            SectionViewModel section = (SectionViewModel) arg0.getTag(R.id.tag_section);
            int moreSectionsPosition = fragment.navigationViewModel.moreSectionsPosition;
            ManageSectionViewModel.createAndSaveFavoriteExternal(section.getModel(), moreSectionsPosition);
            NavigationFragment.updateNavigationItemsExternal(fragment.getActivity());
            AOLMetricsManager.sInstance.trackRootClick("navbar", "left nav", "Unfavorite Sections",
                    "Add Favorite Section", null);
            // The cast requires the host activity to be a SectionHomeActivity, whose drawerLayout
            // is the view the snackbar attaches to. The undo action is built from the same
            // handler, section and fragment.
            Snackbar snackbar = Snackbar.make(((SectionHomeActivity) fragment.getActivity()).drawerLayout,
                    fragment.getString(R.string.added_to_my_sections), Snackbar.LENGTH_LONG)
                    .setAction(R.string.undo, new NavigationAdapter$NavigationAddHandler$1(handler, section, fragment));
            // Display parameters are adjusted before show, so they are in place when the snackbar
            // appears.
            SnackbarUtils.setParams(fragment.getContext(), snackbar);
            snackbar.show();
        }
    }
}
