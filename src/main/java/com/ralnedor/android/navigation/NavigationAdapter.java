/*
 * Expandable RecyclerView adapter for the navigation drawer, backed by the flat list in
 * navigationViewModel. Entries before moreSectionsPosition are plain groups with no children. When
 * hasMoreSections is true, the group at moreSectionsPosition is a header (view type 1), and its
 * children are all entries from that index onward. Binding maps a (group, child) pair back to a
 * flat list index. NavigationClick closes the drawer and, once it has closed, either selects a
 * favorited section or opens the unfavorite screen.
 */
package com.ralnedor.android.navigation;

import android.databinding.ViewDataBinding;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemViewHolder;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.ralnedor.android.R;
import com.ralnedor.android.base.BaseDrawerActivity;
import com.ralnedor.android.base.widget.BaseRecyclerViewAdapter;
import com.ralnedor.android.base.widget.BaseViewHolder;
import com.ralnedor.android.data.DataControllerManager;
import com.ralnedor.android.data.DrawerStateCallbackImpl;
import com.ralnedor.android.databinding.ListItemMoreSectionsBinding;
import com.ralnedor.android.databinding.ListItemNavigationBinding;
import com.ralnedor.android.sections.home.UnfavoriteSectionActivity;
import com.ralnedor.android.sections.list.SectionListDataController;
import com.ralnedor.android.utils.SafeRunnable;
import com.ralnedor.android.utils.ViewUtils;

import java.lang.ref.WeakReference;

public final class NavigationAdapter extends AbstractExpandableItemAdapter {
    /**
     * Assigned from outside after construction. While it is null, getGroupCount returns 0, so no
     * binding happens.
     */
    public NavigationViewModel navigationViewModel;
    private NavigationClickHandler navigationClickHandler;
    private NavigationAddHandler navigationAddHandler;

    /**
     * A single instance is shared by every row through the data binding. It holds the fragment
     * weakly so rows do not keep it alive.
     */
    public final class NavigationClickHandler {
        public WeakReference<NavigationFragment> navigationFragmentWeakReference;

        public NavigationClickHandler(NavigationFragment navigationFragment) {
            navigationFragmentWeakReference = new WeakReference<>(navigationFragment);
        }
    }

    /**
     * Shared by all rows like the click handler, but typed to a plain Fragment.
     */
    public final class NavigationAddHandler {
        public WeakReference<Fragment> fragmentWeakReference;

        public NavigationAddHandler(Fragment fragment) {
            fragmentWeakReference = new WeakReference<>(fragment);
        }
    }

    public static final class NavigationClick extends SafeRunnable {
        private WeakReference<NavigationFragment> navigationFragmentWeakReference;
        private SectionViewModel sectionViewModel;

        public NavigationClick(NavigationFragment navigationFragment, SectionViewModel sectionViewModel) {
            this.navigationFragmentWeakReference = new WeakReference<>(navigationFragment);
            this.sectionViewModel = sectionViewModel;
        }

        /**
         * The callback is registered before closeDrawers so that it catches the closing event. It
         * removes itself on the first closed state, so it acts once per click.
         */
        @Override
        public final void safeRun() {
            ((BaseDrawerActivity) navigationFragmentWeakReference.get().getActivity())
                    .addDrawerStateCallback(new DrawerStateCallbackImpl() {
                        @Override
                        public final void safeDrawerStateChange(boolean isOpen) {
                            if (!isOpen) {
                                ((BaseDrawerActivity) navigationFragmentWeakReference.get()
                                        .getActivity()).removeDrawerStateCallback(this);
                                // Favorited sections are selected in place, both in the shared
                                // data controller and in the fragment's view model, and then
                                // listeners are notified. Other sections open
                                // UnfavoriteSectionActivity for that section instead.
                                if (sectionViewModel.isFavorited) {
                                    DataControllerManager.getDataController(SectionListDataController.class)
                                            .setSelectedSection(sectionViewModel.getModel().link);
                                    navigationFragmentWeakReference.get().navigationViewModel
                                            .setSelectedSection(sectionViewModel.getModel().link);
                                    navigationFragmentWeakReference.get().navigationViewModel
                                            .fireOnViewModelChangeListeners();
                                } else {
                                    navigationFragmentWeakReference.get()
                                            .startActivity(UnfavoriteSectionActivity.getLaunchIntent(
                                                            navigationFragmentWeakReference.get().getContext(),
                                                            sectionViewModel.getModel()
                                                    )
                                            );
                                }
                            }
                        }
                    });

            ((BaseDrawerActivity) navigationFragmentWeakReference.get().getActivity()).closeDrawers();
        }
    }

    /**
     * Only the more-sections header uses this holder. The expandable list writes state flags into
     * it, and onBindGroupViewHolder reads them back.
     */
    private static final class GroupViewHolder<Binding extends ViewDataBinding> extends BaseViewHolder<Binding>
            implements ExpandableItemViewHolder {
        int expandStateFlags;

        public GroupViewHolder(View v) {
            super(v);
        }

        @Override
        public final void setExpandStateFlags(int flags) {
            expandStateFlags = flags;
        }

        @Override
        public final int getExpandStateFlags() {
            return expandStateFlags;
        }
    }

    @Override
    public final void onBindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition, int viewType) {
        BaseViewHolder holder1 = (BaseViewHolder) holder;
        // The child's flat index is group plus child. With 10 entries and moreSectionsPosition 4,
        // group 4, child 0 is entry 4 and child 5 is entry 9.
        SectionViewModel model = navigationViewModel.viewModelList.get(groupPosition + childPosition);
        ((ListItemNavigationBinding) holder1.binding).setSection(model);
        ((ListItemNavigationBinding) holder1.binding).setIsSelected(model.isEqualTo(navigationViewModel.selectedSection));
        ((ListItemNavigationBinding) holder1.binding).setFavorited(model.isFavorited);

        setTagsAndBind((ListItemNavigationBinding) holder1.binding, holder1, childPosition, model);
    }

    @Override
    public final void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int viewType) {
        BaseViewHolder holder1 = (BaseViewHolder) holder;

        // Type 0 is an ordinary section row bound at its own index with a position tag of 0.
        // Anything else is the header, which needs no section data.
        if (getGroupItemViewType(groupPosition) == 0) {
            ListItemNavigationBinding binding = (ListItemNavigationBinding) holder1.binding;
            SectionViewModel model = navigationViewModel.viewModelList.get(groupPosition);
            setTagsAndBind(binding, holder1, 0, model);
            binding.setSection(model);
            binding.setIsSelected(model.isEqualTo(navigationViewModel.selectedSection));
            binding.setFavorited(model.isFavorited);

        } else {
            holder1.itemView.setClickable(true);

            // The cast is valid because onCreateGroupViewHolder builds a GroupViewHolder for view
            // type 1. Bit 4 is what is shown as the expanded state.
            int expandState = ((GroupViewHolder) holder1).expandStateFlags;
            // refresh the expanded indicator only when the expand state was updated
            if ((expandState & 0x80000000) != 0) {
                ((ListItemMoreSectionsBinding) holder1.binding)
                        .setIsExpanded((expandState & 4) != 0);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<>(BaseRecyclerViewAdapter.inflateView(
                parent, R.layout.list_item_navigation));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        switch (viewType) {
            case 0:
            holder = new BaseViewHolder<>(BaseRecyclerViewAdapter.inflateView(
                    parent, R.layout.list_item_navigation));
            break;

            // This must be a GroupViewHolder, since binding casts to it to read the expand flags.
            case 1:
            holder = new GroupViewHolder<>(
                    BaseRecyclerViewAdapter.inflateView(parent, R.layout.list_item_more_sections));
            break;

            default:
            holder = null;
            break;
        }
        return holder;
    }

    public NavigationAdapter(NavigationFragment navigationFragment) {
        navigationClickHandler = new NavigationClickHandler(navigationFragment);
        navigationAddHandler = new NavigationAddHandler(navigationFragment);
        // Stable ids come from getGroupId and getChildId, which are plain positions.
        setHasStableIds(true);
    }

    @Override
    public final int getGroupCount() {
        // With 10 entries and the first non-favorited entry at 4, this gives 5 groups: four rows
        // plus the header. With no such entry, every entry is its own group.
        return navigationViewModel != null
                ?
                navigationViewModel.hasMoreSections
                        ? navigationViewModel.moreSectionsPosition + 1 // add one to show the more section header
                        : navigationViewModel.getCount()
                :
                0;
    }

    @Override
    public final int getChildCount(int groupPosition) {
        // Only the header group has children. In the example above it has 10 - 4 = 6, covering
        // entries 4 through 9.
        if (navigationViewModel != null
                && navigationViewModel.hasMoreSections
                && groupPosition == navigationViewModel.moreSectionsPosition) {
            // the child will consist of all the entries after the more button
            return navigationViewModel.getCount() - navigationViewModel.moreSectionsPosition;
        }

        return 0;
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return (long) groupPosition;
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        return (long) childPosition;
    }

    /**
     * Only the more-sections header expands and collapses on a tap.
     */
    @Override
    public final boolean onCheckCanExpandOrCollapseGroup(RecyclerView.ViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        return getGroupItemViewType(groupPosition) == 1;
    }

    @Override
    public final int getGroupItemViewType(int groupPosition) {
        // An empty list reports the header type for any position.
        if (navigationViewModel.viewModelList.size() == 0) {
            return 1; // use more section's group header view type if the model list is empty
        }

        if (navigationViewModel.hasMoreSections && groupPosition == navigationViewModel.moreSectionsPosition) {
            return 1; // use this header view type to insert section header before more sections items
        }

        return 0;
    }

    /**
     * Tags the row and its favorite button with the position and view model so the shared handlers
     * can tell which row was tapped. Child rows pass their child position, and group rows pass 0.
     */
    private void setTagsAndBind(ListItemNavigationBinding navigationBinding, BaseViewHolder holder, int position, SectionViewModel sectionViewModel) {
        holder.itemView.setTag(R.id.tag_position, position);
        holder.itemView.setTag(R.id.tag_section_view_model, sectionViewModel);
        navigationBinding.favoriteButton.setTag(R.id.tag_section, sectionViewModel);
        navigationBinding.favoriteButton.setTag(R.id.tag_position, position);
        // Enlarges the favorite button's touch area by 30 on each side.
        ViewUtils.increaseHitArea(navigationBinding.favoriteButton, 30, 30, 30, 30);
        navigationBinding.setNavigationAddHandler(navigationAddHandler);
        navigationBinding.setNavigationClickHandler(navigationClickHandler);
    }
}
