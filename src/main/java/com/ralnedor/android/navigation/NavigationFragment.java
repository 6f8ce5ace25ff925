/*
 * Builds the drawer's list and keeps it in step with the section list controller. onViewCreated
 * wires a view model to an expandable adapter, so every model change redraws the list, and it sets
 * up the fixed rows and the search box. updateNavigationItems then fetches the favorites and the
 * stored sections and hands both to the model. While the fragment is resumed, a receiver follows
 * the controller: a selection changes the highlighted row, and a finished load reloads the list.
 * Search swaps the animator between the list (child 0) and a child SearchFragment tagged
 * "SearchFragment" (child 1), and that tag is how a restored screen finds its results again.
 */
package com.ralnedor.android.navigation;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.fuzz.android.util.KeyboardUtils;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.ralnedor.android.R;
import com.ralnedor.android.api.SectionListApiDataStore;
import com.ralnedor.android.base.BaseBindingFragmentViewHolder;
import com.ralnedor.android.base.BaseDrawerActivity;
import com.ralnedor.android.base.BaseFragment;
import com.ralnedor.android.base.viewmodel.OnViewModelChangedListener;
import com.ralnedor.android.data.DataController;
import com.ralnedor.android.data.DataControllerManager;
import com.ralnedor.android.databinding.FragmentNavigationBinding;
import com.ralnedor.android.entry.bookmarkrecent.SimpleEntryActivity;
import com.ralnedor.android.search.SearchFragment;
import com.ralnedor.android.sections.list.Section;
import com.ralnedor.android.sections.list.SectionListApiResponse;
import com.ralnedor.android.sections.list.SectionListDataController;
import com.ralnedor.android.sections.manage.ManageSectionsActivity;
import com.ralnedor.android.utils.AsyncUtils;
import com.ralnedor.android.utils.SafeRunnable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The navigation drawer: search, bookmarks and recent articles, then the favorited sections and, under the
 * "more sections" header, the others. It follows the section list controller's loads and section selection.
 */
public final class NavigationFragment extends BaseFragment<BaseBindingFragmentViewHolder<FragmentNavigationBinding>> {

    /**
     * Created in onViewCreated and null before it, which the callback in updateNavigationItems
     * checks.
     */
    public NavigationViewModel navigationViewModel;
    /**
     * Tracks which groups are expanded; its state is saved under "NavigationFragment:Expanded",
     * and it is released and nulled in onDestroyView.
     */
    public RecyclerViewExpandableItemManager expandableItemManager;
    private NavigationAdapter navigationAdapter;

    /**
     * Redraws the list on a new selection, and reloads it when the section list has loaded.
     */
    private final BroadcastReceiver sectionListReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SectionListDataController controller = DataControllerManager.getDataController(SectionListDataController.class);
            if (controller.isSelectedSection(intent)) {
                navigationViewModel.setSelectedSection(controller.getSelectedSection(intent));
            } else if (controller.isStateChanged(intent) && controller.getState(intent) != DataController.State.LOADING) {
                updateNavigationItems();
            }
        }
    };

    /**
     * The click handler of the drawer's edit (pen) button.
     */
    public final class EventHandler {
        /**
         * Exposes the enclosing fragment to the binding's handler variable.
         */
        public final NavigationFragment fragment = NavigationFragment.this;
    }

    /**
     * Opens one of the drawer's places, if the fragment is still in its activity.
     */
    public static final class NavOpenRunnable extends SafeRunnable {
        public enum NavPlaces {
            SECTIONS, BOOKMARKS, RECENT
        }

        /**
         * Held weakly, so a posted runnable keeps no fragment alive; a cleared reference or a
         * detached fragment opens nothing.
         */
        private final WeakReference<NavigationFragment> fragmentWeakReference;
        private final NavPlaces navPlace;

        public NavOpenRunnable(NavigationFragment fragment, NavPlaces navPlace) {
            this.fragmentWeakReference = new WeakReference<>(fragment);
            this.navPlace = navPlace;
        }

        @Override
        public final void safeRun() {
            NavigationFragment fragment = fragmentWeakReference.get();
            Activity activity = fragment == null ? null : fragment.getActivity();
            if (activity == null) {
                return;
            }
            switch (navPlace) {
                case SECTIONS:
                    activity.startActivity(ManageSectionsActivity.getLaunchIntent(activity));
                    break;
                case BOOKMARKS:
                    activity.startActivity(SimpleEntryActivity.getBookmarkLaunchIntent(activity));
                    break;
                case RECENT:
                    activity.startActivity(SimpleEntryActivity.getRecentLaunchIntent(activity));
                    break;
            }
            // The drawer is closed only when the host is a BaseDrawerActivity, and only after the
            // new screen has been started.
            if (activity instanceof BaseDrawerActivity) {
                ((BaseDrawerActivity) activity).closeDrawers();
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_navigation;
    }

    @Override
    protected BaseBindingFragmentViewHolder<FragmentNavigationBinding> onCreateViewHolder(View container) {
        return new BaseBindingFragmentViewHolder<>(container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final FragmentNavigationBinding binding = viewHolder.binding;

        navigationViewModel = new NavigationViewModel();
        navigationAdapter = new NavigationAdapter(this);
        navigationAdapter.navigationViewModel = navigationViewModel;
        // Every change to the model redraws the whole adapter; there are no per-item updates.
        navigationViewModel.addOnViewModelChangedListener(new OnViewModelChangedListener<NavigationViewModel>() {
            @Override
            public void onViewModelChanged(NavigationViewModel viewModel) {
                navigationAdapter.notifyDataSetChanged();
            }
        });

        // Restores the expanded groups from the saved parcel; a fresh start passes null and begins
        // collapsed.
        expandableItemManager = new RecyclerViewExpandableItemManager(
                savedInstanceState == null ? null : savedInstanceState.getParcelable("NavigationFragment:Expanded"));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // The recycler gets the manager's wrapped adapter, not navigationAdapter itself, and the
        // manager is attached only after the adapter is set.
        binding.recyclerView.setAdapter(expandableItemManager.createWrappedAdapter(navigationAdapter));
        expandableItemManager.attachRecyclerView(binding.recyclerView);

        binding.setHandler(new EventHandler());
        binding.bookmarks.getRoot().setOnClickListener(new NavPlaceClick(NavOpenRunnable.NavPlaces.BOOKMARKS));
        binding.recentArticleInclude.getRoot().setOnClickListener(new NavPlaceClick(NavOpenRunnable.NavPlaces.RECENT));

        binding.search.searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Only the search action with non-blank text is handled, and the text is trimmed,
                // so "  news " searches "news". In every other case false leaves the action to the
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && textView.getText().toString().trim().length() > 0) {
                    showSearch(textView.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        binding.search.searchClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing empties the box and also removes the results, returning the animator to
                // the list.
                binding.search.searchEditText.setText("");
                hideSearch();
            }
        });

        // The child fragment manager restores a SearchFragment along with the screen, so finding
        // one by tag means the results were on show.
        if (getChildFragmentManager().findFragmentByTag("SearchFragment") != null) {
            binding.navAnimator.setDisplayedChild(1); // the results, restored with the screen
        }
        // Runs last, once the model and adapter exist, because the callback writes into the model.
        updateNavigationItems();
    }

    private final class NavPlaceClick implements View.OnClickListener {
        private final NavOpenRunnable.NavPlaces navPlace;

        NavPlaceClick(NavOpenRunnable.NavPlaces navPlace) {
            this.navPlace = navPlace;
        }

        @Override
        public void onClick(View v) {
            // The place opens 250 ms after the click through NavOpenRunnable; if the fragment has
            // left its activity by then, nothing happens.
            AsyncUtils.handler.postDelayed(new NavOpenRunnable(NavigationFragment.this, navPlace), 250L);
        }
    }

    /**
     * Shows the search results in place of the sections.
     */
    final void showSearch(String term) {
        KeyboardUtils.hideKeyboard(getActivity());
        // Replacing under one tag means a second search swaps out the first results, and
        // hideSearch and onViewCreated find them by the same tag.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.searchFrame, SearchFragment.newInstance(term), "SearchFragment").commit();
        viewHolder.binding.navAnimator.setDisplayedChild(1);
    }

    final void hideSearch() {
        Fragment search = getChildFragmentManager().findFragmentByTag("SearchFragment");
        if (search != null) {
            getChildFragmentManager().beginTransaction().remove(search).commit();
        }
        viewHolder.binding.navAnimator.setDisplayedChild(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered only between onResume and onPause, so broadcasts missed while
        // paused are made up by the reload on the next line.
        DataControllerManager.getDataController(SectionListDataController.class).registerForBroadcasts(sectionListReceiver);
        updateNavigationItems(); // my sections may have changed on another screen
    }

    @Override
    public void onPause() {
        super.onPause();
        DataControllerManager.getDataController(SectionListDataController.class).deregisterForBroadcasts(sectionListReceiver);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The manager is null after onDestroyView; nothing is saved then, and the next restore
        // starts collapsed.
        if (expandableItemManager != null) {
            outState.putParcelable("NavigationFragment:Expanded", expandableItemManager.getSavedState());
        }
    }

    @Override
    public void onDestroyView() {
        if (expandableItemManager != null) {
            expandableItemManager.release();
            expandableItemManager = null;
        }
        super.onDestroyView();
    }

    /**
     * Lists the stored favorites first, then every section of the loaded list.
     */
    public final void updateNavigationItems() {
        final SectionListDataController controller = DataControllerManager.getDataController(SectionListDataController.class);
        // The favorites arrive in a callback, and the stored section list is read only when they
        // come.
        controller.getFavoritedSections(new SectionListApiDataStore.FavoriteListenerImpl() {
            @Override
            public void safeOnFavoritesRetrieved(List<Section> favoritedSections) {
                if (navigationViewModel == null) {
                    return;
                }
                SectionListApiResponse stored = controller.getStoredData();
                // A missing stored response or missing results become an empty list, as do null
                // favorites, so the model always gets two non-null lists.
                List<Section> sections = stored == null || stored.getResults() == null
                        ? new ArrayList<Section>() : stored.getResults();
                navigationViewModel.setModelListSync(
                        favoritedSections == null ? new ArrayList<Section>() : favoritedSections, sections);
            }
        });
    }

    /**
     * Reloads the drawer of the given activity, if it has one.
     */
    public static void updateNavigationItemsExternal(Activity activity) {
        // Finds the drawer by the tag "DrawerFragment". A non-FragmentActivity, or a fragment of
        // another type under that tag, is ignored.
        if (activity instanceof FragmentActivity) {
            Fragment fragment = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("DrawerFragment");
            if (fragment instanceof NavigationFragment) {
                ((NavigationFragment) fragment).updateNavigationItems();
            }
        }
    }
}
