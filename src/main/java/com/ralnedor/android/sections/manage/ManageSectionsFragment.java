/*
 * Builds the manage-sections screen: an adapter over the fragment's own list view model, a
 * vertical RecyclerView, and an ItemTouchHelper driven by the adapter's touchCallback for dragging
 * and swiping. It then asks the section list data controller for the favorites asynchronously.
 * When they arrive, the view model is filled with the favorites followed by the stored sections
 * that aren't among them, and the adapter sorts and numbers the rows. Every change the adapter
 * makes to my sections refreshes the navigation items through the Runnable it is given.
 */
package com.ralnedor.android.sections.manage;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.ralnedor.android.R;
import com.ralnedor.android.api.SectionListApiDataStore;
import com.ralnedor.android.base.BaseBindingFragmentViewHolder;
import com.ralnedor.android.base.BaseFragment;
import com.ralnedor.android.data.DataControllerManager;
import com.ralnedor.android.databinding.FragmentManageSectionsBinding;
import com.ralnedor.android.navigation.NavigationFragment;
import com.ralnedor.android.sections.list.Section;
import com.ralnedor.android.sections.list.SectionListApiResponse;
import com.ralnedor.android.sections.list.SectionListDataController;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the reader order, add and remove the sections of the home screen and switch their alerts.
 */
public final class ManageSectionsFragment extends BaseFragment<BaseBindingFragmentViewHolder<FragmentManageSectionsBinding>> {

    /**
     * Created with the fragment, so it outlives the views; a new adapter is built over this same
     * list on each onViewCreated.
     */
    private final ManageSectionListViewModel listViewModel = new ManageSectionListViewModel();
    private ManageSectionsAdapter adapter;

    public static BaseFragment newInstance() {
        return new ManageSectionsFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_manage_sections;
    }

    @Override
    protected BaseBindingFragmentViewHolder<FragmentManageSectionsBinding> onCreateViewHolder(View container) {
        return new BaseBindingFragmentViewHolder<>(container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new ManageSectionsAdapter(listViewModel, new Runnable() {
            @Override
            public void run() {
                // getActivity() is read each time the callback runs, not when the adapter is made.
                NavigationFragment.updateNavigationItemsExternal(getActivity());
            }
        });
        viewHolder.binding.recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        viewHolder.binding.recyclerView.setAdapter(adapter);
        // The callback reads the adapter's row layout, so it has to be this adapter's own
        // touchCallback.
        new ItemTouchHelper(adapter.touchCallback).attachToRecyclerView(viewHolder.binding.recyclerView);

        // My sections in their stored order, then the other sections of the edition.
        final SectionListDataController controller = DataControllerManager.getDataController(SectionListDataController.class);
        // The listener runs later and uses the adapter field, which is set above before the
        // request is made.
        controller.getFavoritedSections(new SectionListApiDataStore.FavoriteListenerImpl() {
            @Override
            public void safeOnFavoritesRetrieved(List<Section> favoritedSections) {
                // A shallow copy: the other sections are appended to it without changing the list
                // the controller passed in.
                List<Section> sections = new ArrayList<>(favoritedSections);
                for (Section favorite : favoritedSections) {
                    // This changes the Section objects themselves, which the copy also holds, so
                    // the ids show up in sections too.
                    favorite.entity_id = controller.getEntityIdForSection(favorite); // a push tag's part, not stored
                }
                SectionListApiResponse stored = controller.getStoredData();
                // Without stored data only the favorites are listed.
                if (stored != null && stored.getResults() != null) {
                    for (Section section : stored.getResults()) {
                        // Relies on Section.equals, so a section that is already a favorite isn't
                        // listed a second time.
                        if (!sections.contains(section)) {
                            sections.add(section);
                        }
                    }
                }
                listViewModel.setModelListSync(sections);
                // Must follow setModelListSync, so the sort and numbering cover the new list.
                adapter.sortAndNumber();
            }
        });
    }
}
