/*
 * Shows a list of editions loaded by EditionListDataController, and saves an edition as the
 * selection when the user taps one or when a pending legacy edition id matches a fetched entry.
 * Saving always goes through SelectedEditionDataController, reports the change to
 * AOLMetricsManager, deletes the cached Entry and EntryContentApiResponse tables and restarts
 * SectionHomeActivity. onViewCreated installs a SimpleRefreshStrategy and the adapter, onResume
 * posts a data request, and responses reach callBack through the StatefulDataControllerCallback
 * built in getCallback around the state frame layout. The strategy's shouldRefresh flag is cleared
 * on success and set on failure, and it feeds the refresh check in onNetworkAvailable.
 */
package com.ralnedor.android.edition;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.ralnedor.android.R;
import com.ralnedor.android.base.BaseBindingFragmentViewHolder;
import com.ralnedor.android.base.BaseFragmentViewHolder;
import com.ralnedor.android.base.args.BooleanArgument;
import com.ralnedor.android.base.widget.BaseRecyclerViewAdapter;
import com.ralnedor.android.base.widget.BaseViewHolder;
import com.ralnedor.android.base.widget.DividerItemDecoration;
import com.ralnedor.android.data.DataControllerCallback;
import com.ralnedor.android.data.DataControllerManager;
import com.ralnedor.android.data.DataResponseError;
import com.ralnedor.android.data.IDataControllerCallback;
import com.ralnedor.android.data.SimpleDataControllerFragment;
import com.ralnedor.android.data.SimpleRefreshStrategy;
import com.ralnedor.android.data.StatefulDataControllerCallback;
import com.ralnedor.android.databinding.FragmentSelectAnEditionBinding;
import com.ralnedor.android.edition.list.EditionListApiResponse;
import com.ralnedor.android.edition.list.EditionListDataController;
import com.ralnedor.android.edition.list.EditionListViewModel;
import com.ralnedor.android.entry.Entry;
import com.ralnedor.android.entry.nativecontent.EntryContentApiResponse;
import com.ralnedor.android.metrics.AOLMetricsManager;
import com.ralnedor.android.sections.home.SectionHomeActivity;
import com.ralnedor.android.utils.AsyncUtils;
import com.ralnedor.android.utils.SafeRunnable;
import com.raizlabs.android.dbflow.sql.language.Delete;

import java.lang.ref.WeakReference;
import java.util.List;

public final class SelectAnEditionFragment extends SimpleDataControllerFragment implements
        View.OnClickListener {
    /**
     * Bundle key under which newInstance stores the from-settings flag.
     */
    private static final String IS_FROM_SETTINGS = "SelectAnEditionFragment:IsFromSettings";

    private EditionAdapter adapter;

    /**
     * Built in onViewCreated from the arguments bundle, falling back to false when the key is
     * absent.
     */
    private BooleanArgument isFromSettings;

    /**
     * Handles the edition list response in one of two ways: it either resolves a pending legacy
     * edition id, or it fills the adapter for the user to choose.
     */
    private final IDataControllerCallback<EditionListApiResponse> callBack =
            new DataControllerCallback<EditionListApiResponse>() {
                @Override
                public void onSuccess(Intent intent, EditionListApiResponse result) {
                    // The cast relies on getDataControllerClass returning
                    // EditionListDataController; clearing the flag records a good load for the
                    // shouldRefresh check in onNetworkAvailable.
                    SimpleRefreshStrategy refreshStrategy = ((SimpleRefreshStrategy) ((EditionListDataController) getDataController())
                            .getRefreshStrategy());
                    if (refreshStrategy != null) {
                        refreshStrategy.shouldRefresh = false;
                    }
                    List<EditionInfo> results = result.getResults();

                    SelectedEditionDataController selectedEditionDataController = DataControllerManager.getDataController(SelectedEditionDataController.class);

                    // While a legacy id is pending, the list is not shown; only a result whose id
                    // equals that id is stored, after which the home screen restarts.
                    if (selectedEditionDataController.hasLegacyEditionId()) {
                        for (EditionInfo result1 : results) {
                            if (result1.getId().equals(selectedEditionDataController.getLegacyEditionId())) {
                                // The legacy id is cleared first so hasLegacyEditionId is false on
                                // the next response.
                                selectedEditionDataController.setLegacyEditionId(null);
                                selectedEditionDataController.storeEditionFromSelectAnEditionFragment(result1);
                                // Reads the edition back from the controller after storing, so
                                // metrics receive the newly saved selection.
                                AOLMetricsManager.sInstance.onEditionChanged(selectedEditionDataController.getStoredData().getEdition());
                                // Clear cached entries before restarting the home screen
                                Delete.tables(Entry.class, EntryContentApiResponse.class);
                                SectionHomeActivity.restart(getContext());
                            }

                        }

                    } else {

                        // No legacy id is pending, so each EditionInfo is wrapped as an
                        // EditionListViewModel row.
                        adapter.setItemsList(EditionListViewModel.fromEditions(results));
                    }
                }

                @Override
                public void onFailure(DataResponseError error) {
                    // Shows the error text and sets shouldRefresh, so onNetworkAvailable can
                    // request the list again.
                    Toast.makeText(getActivity(), error.message, Toast.LENGTH_SHORT).show();
                    SimpleRefreshStrategy refreshStrategy = ((SimpleRefreshStrategy) ((EditionListDataController) getDataController())
                            .getRefreshStrategy());
                    if (refreshStrategy != null) {
                        refreshStrategy.shouldRefresh = true;
                    }
                }
            };

    /**
     * Saving a tapped row follows the same order as the legacy path: store the edition, report it,
     * delete cached entries, then restart the home screen.
     */
    private final BaseRecyclerViewAdapter.OnItemClickListener<EditionListViewModel> onItemClickListener =
            new BaseRecyclerViewAdapter.OnItemClickListener<EditionListViewModel>() {
                @Override
                public void onItemClick(RecyclerView.Adapter adapter, int position,
                                        EditionListViewModel item, BaseViewHolder viewHolder) {

                    EditionInfo model = item.getModel();
                    SelectedEditionDataController selectedEditionDataController = DataControllerManager.getDataController(SelectedEditionDataController.class);
                    selectedEditionDataController.storeEditionFromSelectAnEditionFragment(model);
                    AOLMetricsManager.sInstance.onEditionChanged(selectedEditionDataController.getStoredData().getEdition());
                    // Clear cached entries before restarting the home screen
                    Delete.tables(Entry.class, EntryContentApiResponse.class);
                    // Takes the Context from the tapped row's view.
                    SectionHomeActivity.restart(viewHolder.itemView.getContext());
                }
            };

    @Override
    protected BaseFragmentViewHolder onCreateViewHolder(View view) {
        return new BaseBindingFragmentViewHolder<FragmentSelectAnEditionBinding>(view);
    }

    /**
     * Keeps the flag in the fragment arguments instead of a field, so onViewCreated reads it from
     * the Bundle.
     */
    public static SelectAnEditionFragment newInstance(boolean isFromSettings) {
        SelectAnEditionFragment fragment = new SelectAnEditionFragment();

        Bundle args = new Bundle();
        args.putBoolean(IS_FROM_SETTINGS, isFromSettings);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_select_an_edition;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The flag is read before the super call, from the arguments set by newInstance.
        isFromSettings = new BooleanArgument(getArguments(), IS_FROM_SETTINGS, false);
        super.onViewCreated(view, savedInstanceState);

        ((EditionListDataController) getDataController()).setRefreshStrategy(new SimpleRefreshStrategy());

        adapter = new EditionAdapter();
        adapter.onItemClickListener = onItemClickListener;

        // The base class's viewHolder comes from onCreateViewHolder, which always builds a binding
        // holder, so this cast matches it.
        BaseBindingFragmentViewHolder<FragmentSelectAnEditionBinding> viewHolder =
                (BaseBindingFragmentViewHolder<FragmentSelectAnEditionBinding>) SelectAnEditionFragment.this.viewHolder;

        if (viewHolder != null) {
            viewHolder.binding.recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
            viewHolder.binding.recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), '\0'), -1);
            viewHolder.binding.recyclerView.setAdapter(adapter);
            // Passes the from-settings flag into the layout binding.
            viewHolder.binding
                    .setIsSettings(isFromSettings.get());
        }
        // Tapping the error state calls onClick, which requests the list again.
        viewHolder.binding.stateFrameLayout.setErrorClickListeners(this);
    }

    /**
     * Holds the fragment only through a WeakReference, so a posted but not yet run request does
     * not keep the fragment reachable.
     */
    private static final class LoadDataRunnable extends SafeRunnable {

        private WeakReference<SelectAnEditionFragment> selectAnEditionFragmentWeakReference;

        public LoadDataRunnable(SelectAnEditionFragment selectAnEditionFragment) {
            selectAnEditionFragmentWeakReference = new WeakReference<>(selectAnEditionFragment);
        }

        @Override
        public void safeRun() throws Throwable {
            selectAnEditionFragmentWeakReference.get().getDataController().requestData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posts the request to AsyncUtils.handler instead of calling it directly, so it runs after
        // onResume returns.
        AsyncUtils.handler.post(new LoadDataRunnable(this));
    }

    @Override
    public Class<EditionListDataController> getDataControllerClass() {
        return EditionListDataController.class;
    }

    /**
     * Wraps callBack with the binding's state frame layout, so this needs the view holder from
     * onViewCreated to exist.
     */
    @Override
    protected IDataControllerCallback<EditionListApiResponse> getCallback() {
        BaseBindingFragmentViewHolder<FragmentSelectAnEditionBinding> viewHolder =
                (BaseBindingFragmentViewHolder<FragmentSelectAnEditionBinding>) SelectAnEditionFragment.this.viewHolder;
        return new StatefulDataControllerCallback<>(callBack, viewHolder.binding
                .stateFrameLayout);
    }

    @Override
    public void onNetworkAvailable() {
        // Requests again only when the controller reports that a refresh is due.
        if (((EditionListDataController) getDataController()).shouldRefresh()) {
            ((EditionListDataController) getDataController()).requestData();
        }
    }

    @Override
    public void onClick(View v) {
        ((EditionListDataController) getDataController()).requestData();
    }

}
