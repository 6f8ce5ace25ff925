/*
 * Shows search results for a term in a list and keeps the scroll position across reloads. The term
 * comes either from the fragment arguments or from search(), which shows the loading state, clears
 * the list and hands the term to SearchDataController to fetch. Results arrive in the callback,
 * which fills the adapter and scrolls back to the first visible entry and its pixel offset; both
 * are recorded while scrolling and saved with the instance state. Tapping a row opens a web view
 * for link-out entries or the single entry screen for normal entries.
 */
package com.ralnedor.android.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.fuzz.android.util.FZLog;
import com.fuzz.android.util.KeyboardUtils;
import com.ralnedor.android.R;
import com.ralnedor.android.base.BaseBindingFragmentViewHolder;
import com.ralnedor.android.base.BaseFragmentViewHolder;
import com.ralnedor.android.base.args.Argument;
import com.ralnedor.android.base.web.BaseWebViewActivity;
import com.ralnedor.android.base.web.WebPageType;
import com.ralnedor.android.base.widget.BaseRecyclerViewAdapter;
import com.ralnedor.android.base.widget.BaseViewHolder;
import com.ralnedor.android.base.widget.GridLayoutManager;
import com.ralnedor.android.data.DataController;
import com.ralnedor.android.data.DataControllerCallback;
import com.ralnedor.android.data.DataResponseError;
import com.ralnedor.android.data.IDataControllerCallback;
import com.ralnedor.android.data.SimpleDataControllerFragment;
import com.ralnedor.android.data.StatefulDataControllerCallback;
import com.ralnedor.android.databinding.FragmentSearchBinding;
import com.ralnedor.android.edition.SelectedEditionDataController;
import com.ralnedor.android.entry.Entry;
import com.ralnedor.android.entry.SingleEntryActivity;
import com.ralnedor.android.metrics.AOLMetricsManager;
import com.ralnedor.android.utils.AsyncUtils;
import com.ralnedor.android.utils.SafeRunnable;

import java.net.HttpURLConnection;

public class SearchFragment extends SimpleDataControllerFragment {

    /**
     * Created in onViewCreated; onSaveInstanceState and the callbacks dereference it, so they
     * depend on the view having been created.
     */
    private Argument<String> searchTerm;

    SearchAdapter searchAdapter;

    /**
     * The first visible entry at the last recorded scroll; after a reload it is found again with
     * contains and indexOf, so Entry equality decides whether the match succeeds.
     */
    Argument<Entry> entryScrolledTo;

    /**
     * Top of that entry's row in pixels relative to the list; the default is 0.
     */
    Argument<Integer> scrollOffset;

    private final BaseRecyclerViewAdapter.OnItemClickListener<Entry> onItemClickListener = new BaseRecyclerViewAdapter.OnItemClickListener() {
        @Override
        public final void onItemClick(RecyclerView.Adapter adapter, int pos, Object item, BaseViewHolder holder) {
            Entry entry = (Entry) item;
            // Entries of any other type fall through the switch, and a tap on them does nothing.
            switch (entry.getType()) {
                case LINK_OUT:
                    // Link-out entries are tracked by their URL and opened in a web view; normal
                    // entries are tracked by id and opened in the single entry screen.
                    AOLMetricsManager.sInstance.trackRootClick("navbar", "hamburger", "Search", "searchString", entry.getEntry_link_out_url());
                    startActivity(BaseWebViewActivity.getLaunchIntent(
                            getActivity(),
                            entry.getEntry_link_out_url(),
                            "", WebPageType.NORMAL, BaseWebViewActivity.Type.SEARCH, entry.getEdition_id()));
                    break;
                case ENTRY:
                    AOLMetricsManager.sInstance.trackRootClick("navbar", "hamburger", "Search", "searchString", entry.getId());
                    startActivity(SingleEntryActivity.getLaunchIntent(getActivity(), entry.getId(), SelectedEditionDataController.getEdition(), SingleEntryActivity.Type.SEARCH));
                    break;
            }
        }
    };

    @Override
    protected final BaseFragmentViewHolder onCreateViewHolder(View rootView) {
        return new BaseBindingFragmentViewHolder<>(rootView);
    }

    /**
     * Stores the term under ArgSearchTerm, the key that onViewCreated reads back through Argument.
     */
    public static SearchFragment newInstance(String searchTerm) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putString("ArgSearchTerm", searchTerm);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.fragment_search;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        searchTerm = new Argument<>(getArguments(), String.class, "ArgSearchTerm");

        entryScrolledTo = new Argument<>(getArguments(), Entry.class, "SearchFramgment:ScrolledToEntity", null);
        // The defaults are no entry and an offset of 0; each value is then restored from the
        // bundle written in onSaveInstanceState.
        entryScrolledTo.onRestoreInstanceState(savedInstanceState);
        scrollOffset = new Argument<>(getArguments(), Integer.class, "SearchFramgment:ScrollOffset", 0);
        scrollOffset.onRestoreInstanceState(savedInstanceState);

        searchAdapter = new SearchAdapter();
        searchAdapter.onItemClickListener = onItemClickListener;

        // Everything below needs the bound layout; without a view holder, no list is set up and no
        // initial search starts.
        if (viewHolder != null) {
            ((BaseBindingFragmentViewHolder<FragmentSearchBinding>) viewHolder).binding.recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
            ((BaseBindingFragmentViewHolder<FragmentSearchBinding>) viewHolder).binding.recyclerView.setAdapter(searchAdapter);
            ((BaseBindingFragmentViewHolder<FragmentSearchBinding>) viewHolder).binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public final void onScrolled(RecyclerView rv, int dx, int dy) {
                    super.onScrolled(rv, dx, dy);
                    // Scrolls of 10 pixels or less are ignored, so small movements queue no work.
                    if (Math.abs(dy) > 10) {
                        // Remember the first visible entry and its offset so the position survives a reload
                        AsyncUtils.poolExecutor.execute(new SafeRunnable() {
                            @Override
                            public void safeRun() {
                                try {
                                    LinearLayoutManager lm = (LinearLayoutManager) ((BaseBindingFragmentViewHolder<FragmentSearchBinding>) viewHolder).binding.recyclerView.getLayoutManager();
                                    int firstVisible = lm.findFirstVisibleItemPosition();
                                    // The position is range-checked against the adapter list, so
                                    // -1 (no visible item) or an index past the end stores null.
                                    // For example, with 5 items and firstVisible 7, null is
                                    // stored.
                                    entryScrolledTo.set(searchAdapter.itemsList != null && firstVisible >= 0
                                            && firstVisible <= searchAdapter.itemsList.size() - 1
                                            ? (Entry) searchAdapter.itemsList.get(firstVisible) : null);
                                    View c = lm.findViewByPosition(firstVisible);
                                    // For example, a row scrolled 40px above the list's top gives
                                    // -40; if the row has no view, the offset is 0.
                                    scrollOffset.set(c != null ? c.getTop() : 0);
                                } catch (Exception e) {
                                    // Errors are logged, and the previously recorded position
                                    // stays in place.
                                    FZLog.throwable(SearchFragment.class.getSimpleName(), e);
                                }
                            }
                        });
                    }
                }
            });
            ((BaseBindingFragmentViewHolder<FragmentSearchBinding>) viewHolder).binding.stateFrameLayout.enableRetryButton();

            // A term passed in the arguments starts a search right away, with the keyboard hidden
            // first.
            if (!TextUtils.isEmpty(searchTerm.get())) {
                KeyboardUtils.hideKeyboard(getActivity());
                search(searchTerm.get());
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        searchTerm.onSaveInstanceState(outState);
        entryScrolledTo.onSaveInstanceState(outState);
        scrollOffset.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final Class<SearchDataController> getDataControllerClass() {
        return SearchDataController.class;
    }

    /**
     * The delegate wrapped by the stateful callback from getCallback, which is also given the
     * state layout.
     */
    private final IDataControllerCallback<SearchApiResponse> callBack
            = new DataControllerCallback() {
        @Override
        public final void onSuccess(Intent intent, Object response) {
            SearchApiResponse apiResponse = (SearchApiResponse) response;
            // The items are set before the scroll lookup because the lookup searches the new list.
            searchAdapter.setItemsList(apiResponse.getResults());
            Entry entryToScrollTo = entryScrolledTo.get();
            int offsetToScrollTo = scrollOffset.get();
            if (searchAdapter != null && SearchFragment.this.viewHolder != null) {
                int index;
                if (entryToScrollTo == null) {
                    index = -1;
                } else if (!searchAdapter.itemsList.contains(entryToScrollTo)) {
                    index = -1;
                } else {
                    index = searchAdapter.itemsList.indexOf(entryToScrollTo);
                }
                // An index of -1 means no entry was recorded or it is absent from the new list.
                // Index 0 with an offset of 0 is the list top and is skipped, while index 0 with
                // an offset of -40 still scrolls to show the partly hidden row.
                if (index > 0 || (index == 0 && Math.abs(offsetToScrollTo) > 0)) {
                    BaseBindingFragmentViewHolder<FragmentSearchBinding> viewHolder = (BaseBindingFragmentViewHolder<FragmentSearchBinding>) SearchFragment.this.viewHolder;
                    if (viewHolder != null && viewHolder.binding.recyclerView.getLayoutManager() != null) {
                        // Both branches call scrollToPositionWithOffset; the cast follows
                        // whichever layout manager is installed, and onViewCreated installs a
                        // LinearLayoutManager.
                        if (viewHolder.binding.recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                            ((LinearLayoutManager) viewHolder.binding.recyclerView.getLayoutManager()).
                                    scrollToPositionWithOffset(index, offsetToScrollTo);
                        } else {
                            ((GridLayoutManager) viewHolder.binding.recyclerView.getLayoutManager()).
                                    scrollToPositionWithOffset(index, offsetToScrollTo);
                        }
                    }
                }
            }
        }

        @Override
        public final void onFailure(DataResponseError error) {
            ((BaseBindingFragmentViewHolder<FragmentSearchBinding>) viewHolder).binding.stateFrameLayout.setState(DataController.State.EMPTY);
            super.onFailure(error);
        }


        @Override
        public final void onEmpty() {
            ((BaseBindingFragmentViewHolder<FragmentSearchBinding>) viewHolder).binding.stateFrameLayout.setState(DataController.State.EMPTY);
            super.onEmpty();
        }

        @Override
        public final void onStartLoading(Intent intent) {
            // The keyboard is hidden whenever a load starts, including loads forced by
            // setSearchTerm.
            KeyboardUtils.hideKeyboard(getActivity());
        }
    };

    @Override
    protected final IDataControllerCallback<SearchApiResponse> getCallback() {
        // The view holder's state layout is read when this is built, so the view holder must exist
        // when this method is called.
        return new StatefulDataControllerCallback<SearchApiResponse>(callBack, ((BaseBindingFragmentViewHolder<FragmentSearchBinding>) viewHolder).binding.stateFrameLayout) {
            @Override
            protected final boolean shouldShowLoadingState() {
                // The loading state is shown only while no term is set and the list is empty; once
                // a term exists, search() sets LOADING itself.
                return TextUtils.isEmpty(searchTerm.get()) && searchAdapter.getItemCount() == 0;
            }

            @Override
            protected final boolean shouldShowClosedState() {
                return false;
            }

            @Override
            @SuppressLint("StringFormatInvalid")
            protected final String getEmptyMessage(Context context) {
                return context.getString(R.string.Search_No_Results, searchTerm.get());
            }

            @Override
            protected final String getErrorMessage(Context context, DataResponseError error) {
                // A 404 from the search call is shown as the no-results message instead of a
                // generic error.
                if (error.statusCode == HttpURLConnection.HTTP_NOT_FOUND) {
                    return context.getString(R.string.Search_No_Results, searchTerm.get());
                } else {
                    return super.getErrorMessage(context, error);
                }
            }
        };
    }

    @Override
    public void onPause() {
        super.onPause();
        KeyboardUtils.hideKeyboard(getActivity());
    }

    /**
     * Clears the previous results and shows LOADING, then passes the term to the data controller.
     * The controller requests only for a non-empty term, so an empty term makes no request.
     */
    public final void search(final String text) {
        BaseBindingFragmentViewHolder<FragmentSearchBinding> viewHolder = (BaseBindingFragmentViewHolder<FragmentSearchBinding>) this.viewHolder;
        viewHolder.binding.stateFrameLayout.setState(DataController.State.LOADING);
        searchAdapter.setItemsList(null);
        ((SearchDataController) getDataController()).setSearchTerm(text);
        // Stored in the argument so the empty and error messages can show it and it is saved with
        // the instance state.
        searchTerm.set(text);
        if (getActivity() != null) {
            KeyboardUtils.hideKeyboard(getActivity());
        }
    }
}
