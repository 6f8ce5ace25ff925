/*
 * Shows one author's header and list of entries, loaded through a shared AuthorDataController
 * keyed by the author id passed to newInstance. Responses flow from the data controller callback
 * into AuthorBioViewModel, whose change listener pushes the header and entry list into
 * AuthorBioAdapter. A flag recording whether the activity is being recreated for a configuration
 * change is set in onPause, saved in onSaveInstanceState and read back in onViewCreated. That flag
 * decides whether onStart resets the list, whether onResume fetches again, and whether
 * onDestroyView closes the data controller. Retrofit timeouts are overridden while the view exists
 * and restored when it is destroyed.
 */
package com.ralnedor.android.author;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.fuzz.android.util.FZLog;
import com.ralnedor.android.R;
import com.ralnedor.android.base.BaseActivity;
import com.ralnedor.android.base.BaseBindingFragmentViewHolder;
import com.ralnedor.android.base.BaseFragmentViewHolder;
import com.ralnedor.android.base.args.Argument;
import com.ralnedor.android.base.viewmodel.OnViewModelChangedListener;
import com.ralnedor.android.base.widget.ItemSpacingDecoration;
import com.ralnedor.android.data.DataController;
import com.ralnedor.android.data.DataControllerCallback;
import com.ralnedor.android.data.DataResponseError;
import com.ralnedor.android.data.IDataControllerCallback;
import com.ralnedor.android.data.RetrofitManager;
import com.ralnedor.android.data.SimpleDataControllerFragment;
import com.ralnedor.android.data.SimpleRefreshStrategy;
import com.ralnedor.android.data.StatefulDataControllerCallback;
import com.ralnedor.android.databinding.FragmentAuthorBioBinding;
import com.ralnedor.android.entry.Entry;
import com.ralnedor.android.entry.EntryViewActivity;
import com.ralnedor.android.sections.home.SectionAdapter;
import com.ralnedor.android.sections.home.SectionEntryViewModel;

/**
 * Also acts as the click listener for the error-state retry button, which forces a new request.
 */
public class AuthorBioFragment extends SimpleDataControllerFragment implements View.OnClickListener {

    private AuthorBioAdapter adapter;
    private Argument<String> authorId;
    private Argument<String> editionId;
    private AuthorBioViewModel viewModel;
    private final SectionAdapter.EntryClickedListener entryClickListener = new EventHandler();
    /**
     * True only while the activity is being recreated for a configuration change; when true and
     * stored data exists, the cached response is reused instead of refetched.
     */
    private boolean isConfigurationChange = false;

    /**
     * Fires whenever the view model gets a new response and copies its header and converted entry
     * list into the adapter, so the adapter must already exist when data arrives.
     */
    private final OnViewModelChangedListener<AuthorBioViewModel> onViewModelChangedListener =
            new OnViewModelChangedListener<AuthorBioViewModel>() {
        @Override
        public final void onViewModelChanged(AuthorBioViewModel pModel) {
            FZLog.d(
                    AuthorBioFragment.class.getSimpleName(),
                    "onViewModelChanged(): ");
            adapter.authorHeaderViewModel = pModel.headerViewModel;
            FZLog.d(AuthorBioAdapter.class.getSimpleName(),
                    "Bio: " + adapter.authorHeaderViewModel.authorBio);
            FZLog.d(AuthorBioAdapter.class.getSimpleName(),
                    "HeadshotUrl: " + adapter.authorHeaderViewModel.authorHeadshotUrl);
            FZLog.d(AuthorBioAdapter.class.getSimpleName(),
                    "Name: " + adapter.authorHeaderViewModel.authorName);
            adapter.showSplash = adapter.authorHeaderViewModel != null;
            // Replaces the adapter's rows with the entries converted by
            // AuthorBioViewModel.convertFromModelList.
            adapter.setEntryItemsList(pModel.viewModelList);
            FZLog.d(AuthorBioAdapter.class.getSimpleName(),
                    "setAuthorBioViewModel(): " + pModel.viewModelList.size());
        }
    };

    /**
     * Inner callback that does the real work; getCallback wraps it so the state layout is also
     * updated.
     */
    private final IDataControllerCallback<AuthorApiResponse> callBack =
            new DataControllerCallback<AuthorApiResponse>() {
        @Override
        public final void onSuccess(@Nullable Intent pIntent, AuthorApiResponse pData) {
            // Passing the response to the view model triggers onViewModelChangedListener, which
            // refreshes the adapter.
            viewModel.setResponse(pData);
        }

        @Override
        public final void onFailure(DataResponseError pDataResponseError) {
            // Failures only show a short toast here; the wrapping stateful callback handles the
            // on-screen error state.
            Toast.makeText(getContext(),
                    pDataResponseError.getUserFacingMessage(getContext()),
                    Toast.LENGTH_SHORT).show();
        }
    };

    /* ****************************************************************************************** */
    /* Overridden methods */
    /* ****************************************************************************************** */

    @Override
    protected final BaseFragmentViewHolder onCreateViewHolder(View pView) {
        return new BaseBindingFragmentViewHolder<FragmentAuthorBioBinding>(pView);
    }

    @Override
    protected final DataController retrieveDataController(
            @SuppressWarnings("UnusedParameters")
            Class pDataControllerClass) {
        // The author id argument is used as the author name, so it becomes part of the
        // controller's unique name and selects which shared controller is reused.
        return AuthorDataController.getDataControllerForAuthor(
                getContext(),
                authorId.get(),
                editionId.get());
    }

    /* ****************************************************************************************** */
    /* AuthorBioFragment */
    /* ****************************************************************************************** */

    public static AuthorBioFragment newInstance(
            @NonNull String pAuthorId,
            @NonNull String pEditionId) {
        // Both ids go into the arguments bundle so they survive fragment recreation and are read
        // back in onViewCreated.
        AuthorBioFragment fragment = new AuthorBioFragment();
        Bundle args = new Bundle();
        args.putString(AUTHOR_ID_KEY, pAuthorId);
        args.putString(EDITION_ID_KEY, pEditionId);
        fragment.setArguments(args);
        return fragment;
    }

    /* ****************************************************************************************** */
    /* Overridden Methods from SimpleDataControllerFragment */
    /* ****************************************************************************************** */

    @Override
    public final Class<AuthorDataController> getDataControllerClass() {
        return AuthorDataController.class;
    }

    @Override
    protected final IDataControllerCallback<AuthorApiResponse> getCallback() {
        // Wraps callBack so success, error and empty results also switch the binding's
        // stateFrameLayout.
        return new StatefulDataControllerCallback<AuthorApiResponse>(
                callBack,
                ((FragmentAuthorBioBinding) (
                        (BaseBindingFragmentViewHolder) viewHolder).binding).stateFrameLayout) {
            // Error and empty states both show the same no-connection text.
            @Override
            protected final String getErrorMessage(@NonNull Context pContext,
                    DataResponseError pDataResponseError) {
                return pContext.getString(R.string.no_connection);
            }

            @Override
            protected final String getEmptyMessage(@NonNull Context pContext) {
                return pContext.getString(R.string.no_connection);
            }
        };
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.fragment_author_bio;
    }

    /* ****************************************************************************************** */
    /* Overridden methods from Fragment */
    /* ****************************************************************************************** */

    @Override
    public void onViewCreated(View pRootView, Bundle pSavedInstanceState) {
        // Restores the flag saved in onSaveInstanceState; a fresh start without a saved bundle
        // counts as not a configuration change.
        isConfigurationChange = pSavedInstanceState != null
                && pSavedInstanceState.getBoolean(IS_CONFIGURATION_CHANGES_KEY, false);

        // The ids are built before super.onViewCreated because retrieveDataController reads them
        // through get() to find the controller.
        authorId = new Argument<>(getArguments(), String.class, AUTHOR_ID_KEY);
        authorId.onRestoreInstanceState(pSavedInstanceState);

        editionId = new Argument<>(getArguments(), String.class, EDITION_ID_KEY);
        editionId.onRestoreInstanceState(pSavedInstanceState);

        super.onViewCreated(pRootView, pSavedInstanceState);

        Context context = pRootView.getContext();
        // A new view model is created per view, so onResume replays stored data into it to
        // repopulate the list after recreation.
        viewModel = new AuthorBioViewModel();
        viewModel.addOnViewModelChangedListener(onViewModelChangedListener);

        ((AuthorDataController) getDataController())
                .onRestoreInstanceState(pSavedInstanceState);
        ((AuthorDataController) getDataController())
                .setRefreshStrategy(new SimpleRefreshStrategy());

        // The data controller first restores its saved state and gets a SimpleRefreshStrategy; the
        // adapter and list decoration are set up only when a view holder exists.
        if (viewHolder != null) {
            RecyclerView recyclerView = ((FragmentAuthorBioBinding) (
                    (BaseBindingFragmentViewHolder) viewHolder).binding).recyclerView;
            adapter = new AuthorBioAdapter(
                    (BaseActivity) getActivity(),
                    recyclerView, entryClickListener);
            recyclerView.setAdapter(adapter);

            // Spacing uses half the standard padding between rows; horizontal spaces are turned
            // off below.
            ItemSpacingDecoration itemSpacingDecoration = new ItemSpacingDecoration(
                    context.getResources()
                            .getDimensionPixelOffset(R.dimen.Padding_Half));
            itemSpacingDecoration.ignoreSpacingSet.add(0); //do not add spacing above first item
            // find the first position that is not in the ignored set
            itemSpacingDecoration.firstPositionNotIgnored = 0;
            // Counts up from 0 past ignored positions: with the set holding 0, the check matches 0
            // and the value becomes 1.
            for (Integer ignoredPosition : itemSpacingDecoration.ignoreSpacingSet) {
                int position = ignoredPosition;
                if (itemSpacingDecoration.firstPositionNotIgnored == position) {
                    itemSpacingDecoration.firstPositionNotIgnored++;
                }
            }
            itemSpacingDecoration.drawHorizontalSpaces = false;
            // An index of -1 appends the decoration after any already added.
            recyclerView.addItemDecoration(itemSpacingDecoration, -1);
        }

        ((FragmentAuthorBioBinding) ((BaseBindingFragmentViewHolder) viewHolder).binding)
                .stateFrameLayout.setErrorClickListeners(this);
        // Paired with restoreDefaultTimeouts in onDestroyView, so the override lasts only while
        // this view exists.
        RetrofitManager.sInstance.overrideTimeouts();
    }

    @Override
    public void onStart() {
        super.onStart();

        // On a fresh start, or when nothing is stored, the old list is cleared, scrolled to the
        // top and the app bar expanded so a new load starts from a clean screen; after a rotation
        // with stored data, the current position is kept.
        if (!((AuthorDataController) getDataController()).hasStoredData()
                || !isConfigurationChange) {
            adapter.clearEntryItewmsList();
            ((FragmentAuthorBioBinding) (
                    (BaseBindingFragmentViewHolder) viewHolder)
                    .binding).recyclerView.scrollToPosition(0);
            ((AuthorBioActivity) getActivity()).appBarLayout.setExpanded(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Stored data is shown at once with the success state, giving content before or instead of
        // a network round trip.
        if (((AuthorDataController) getDataController()).hasStoredData()) {
            if (viewHolder != null) {
                ((FragmentAuthorBioBinding) (
                        (BaseBindingFragmentViewHolder) viewHolder)
                        .binding).stateFrameLayout.setState(DataController.State.SUCCESS);
            }
            viewModel.setResponse(((AuthorDataController) getDataController()).getStoredData());
        }
        // Same condition as onStart: only a configuration change with stored data skips the forced
        // request.
        if (!((AuthorDataController) getDataController()).hasStoredData()
                || !isConfigurationChange) {
            ((AuthorDataController) getDataController()).forceRequestData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Captured here because the activity reports isChangingConfigurations while it is being
        // torn down; this value is then saved and checked in onDestroyView.
        isConfigurationChange = getActivity().isChangingConfigurations();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle pOutState) {
        authorId.onSaveInstanceState(pOutState);
        editionId.onSaveInstanceState(pOutState);
        // Saved after the argument ids so the next onViewCreated can tell a rotation from a fresh
        // launch.
        pOutState.putBoolean(IS_CONFIGURATION_CHANGES_KEY, isConfigurationChange);
        super.onSaveInstanceState(pOutState);
    }

    @Override
    public void onDestroyView() {
        // Restores the shared Retrofit timeouts and detaches the listener before the view and
        // adapter go away.
        RetrofitManager.sInstance.restoreDefaultTimeouts();
        viewModel.removeOnViewModelChangedListener(onViewModelChangedListener);
        // The controller is kept open across a configuration change so the recreated fragment can
        // find it by name and reuse its stored data.
        if (!isConfigurationChange) {
            ((AuthorDataController) getDataController()).close();
        }
        super.onDestroyView();
        // Nulled after super so later callbacks cannot reach a destroyed view's adapter.
        viewModel = null;
        adapter = null;
    }

    /* ****************************************************************************************** */
    /* Implemented Methods from View.OnClickListener, View error button */
    /* ****************************************************************************************** */

    @Override
    public void onClick(View v) {
        ((AuthorDataController) getDataController()).forceRequestData();
    }

    /* ****************************************************************************************** */
    /* Event Handlers */
    /* ****************************************************************************************** */

    /**
     * This class is responsible handling interactions from the author bio screen
     */

    public final class EventHandler implements SectionAdapter.EntryClickedListener {

        @Override
        public final void onEntryClicked(SectionEntryViewModel pSectionEntryViewModel) {
            // Only entries with a type open the entry screen; other rows ignore clicks.
            if (pSectionEntryViewModel.entryType != null) {
                // Passes the header's author name and the controller's unique name so the entry
                // screen works against this author's data controller.
                startActivity(EntryViewActivity.getLaunchIntent(
                        getActivity(),
                        (Entry) pSectionEntryViewModel.getModel(),
                        viewModel.headerViewModel.authorName,
                        ((AuthorDataController) getDataController()).getUniqueName(),
                        EntryViewActivity.DataControllerType.AUTHOR,
                        EntryViewActivity.SectionType.AUTHOR));
            }
        }
    }

    /* ****************************************************************************************** */
    /* Static Constants */
    /* ****************************************************************************************** */

    private static final String IS_CONFIGURATION_CHANGES_KEY =
            "com.ralnedor.android.sections.AuthorBioFragment:IsConfigurationChange";
    /**
     * Argument and state keys are namespaced by class name to avoid clashing with other fragments'
     * bundle entries.
     */
    private static final String AUTHOR_ID_KEY = AuthorBioFragment.class.getSimpleName() + ":AuthorId";
    public static final String EDITION_ID_KEY =
            AuthorBioFragment.class.getSimpleName() + ":EditionId";
}
