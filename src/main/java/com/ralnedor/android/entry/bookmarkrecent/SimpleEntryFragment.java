/*
 * Shows a list of bookmarked or recently viewed entries and lets the user swipe a row away, with
 * an undo. onViewCreated builds the adapter and registers a listener on the list view model.
 * onResume then posts a forced data request. The controller callback writes each result, or null,
 * into the view model, and the listener pushes the rows into the adapter. Swiping right deletes
 * the stored record and the row, and the snackbar's undo saves the record again and puts the row
 * back. The two nested subclasses supply the data controller, the empty-state text and the
 * empty-state image.
 */
package com.ralnedor.android.entry.bookmarkrecent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewStub;

import com.ralnedor.android.R;
import com.ralnedor.android.base.BaseActivity;
import com.ralnedor.android.base.BaseBindingFragmentViewHolder;
import com.ralnedor.android.base.BaseFragmentViewHolder;
import com.ralnedor.android.base.viewmodel.OnViewModelChangedListener;
import com.ralnedor.android.data.DataController;
import com.ralnedor.android.data.DataControllerCallback;
import com.ralnedor.android.data.DataResponseError;
import com.ralnedor.android.data.IDataControllerCallback;
import com.ralnedor.android.data.OnClick;
import com.ralnedor.android.data.SimpleDataControllerFragment;
import com.ralnedor.android.data.StatefulDataControllerCallback;
import com.ralnedor.android.databinding.ActivitySingleFragmentWithFabBinding;
import com.ralnedor.android.databinding.FragmentSimpleEntryBinding;
import com.ralnedor.android.entry.Entry;
import com.ralnedor.android.entry.EntryViewActivity;
import com.ralnedor.android.sections.SectionApiResponse;
import com.ralnedor.android.utils.AsyncUtils;
import com.ralnedor.android.utils.SafeRunnable;
import com.ralnedor.android.utils.SnackbarUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class SimpleEntryFragment<TDataController extends IdBasedDataController<? extends IdModel>> extends SimpleDataControllerFragment implements View.OnClickListener {
    /**
     * Created in onViewCreated and set to null in onDestroyView; the swipe handler, the undo
     * action, the list listener and the loading-state check all read it.
     */
    private SimpleEntryAdapter adapter;
    /**
     * Created only when null, so it outlives view recreation while the adapter does not.
     */
    private SimpleEntryListViewModel simpleEntryListViewModel;

    @Override
    protected BaseFragmentViewHolder onCreateViewHolder(final View view) {
        return createViewHolder(view);
    }

    /**
     * Factory returning the bookmarks subclass, typed by the controller it uses.
     */
    public static SimpleEntryFragment<BookmarkDataController> newBookmarkInstance() {
        return new BookmarksFragment();
    }

    public static SimpleEntryFragment<RecentsDataController> newRecentInstance() {
        return new RecentsFragment();
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.fragment_simple_entry;
    }

    /**
     * Static so that both nested subclasses can return the same binding-based holder from their
     * own onCreateViewHolder.
     */
    protected static BaseBindingFragmentViewHolder<FragmentSimpleEntryBinding> createViewHolder(View view) {
        return new BaseBindingFragmentViewHolder<>(view);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (simpleEntryListViewModel == null) {
            simpleEntryListViewModel = new SimpleEntryListViewModel();
        }
        // Added once per created view and removed in onDestroyView, so the view model holds one
        // listener at a time.
        simpleEntryListViewModel.addOnViewModelChangedListener(onViewModelChangedListener);

        // The FAB is switched off only when the host is a SimpleEntryActivity that has a binding.
        // Clearing the stub's CoordinatorLayout behavior means the coordinator applies no behavior
        // to that slot.
        if (getActivity() instanceof SimpleEntryActivity) {
            SimpleEntryActivity activity = (SimpleEntryActivity) getActivity();
            if (activity.dataBinding != null) {
                ((ActivitySingleFragmentWithFabBinding) activity.dataBinding).setUseFab(false);
                ViewStub mViewStub = ((ActivitySingleFragmentWithFabBinding) activity.dataBinding).shareFabInclude.getViewStub();
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mViewStub.getLayoutParams();
                layoutParams.setBehavior(null);
                mViewStub.setLayoutParams(layoutParams);
            }
        }
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle("");
        ((BaseActivity) getActivity()).setShowBack();

        RecyclerView recyclerView = ((FragmentSimpleEntryBinding) ((BaseBindingFragmentViewHolder) viewHolder).binding).recyclerView;
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SimpleEntryAdapter(layoutManager);
        // The entry type is BOOKMARKS when this is a BookmarksFragment and RECENTS for any other
        // subclass. That type decides the title and the launch mode used when a row is tapped.
        adapter.entryClickedListener = new EntryClickedListener(getContext(), this instanceof BookmarksFragment ? EntryViewActivity.DataControllerType.BOOKMARKS : EntryViewActivity.DataControllerType.RECENTS, (TDataController) getDataController());
        recyclerView.setAdapter(adapter);
        // Attaches the right-swipe delete handler defined below.
        new ItemTouchHelper(swipeToDeleteCallback).attachToRecyclerView(recyclerView);

        ((FragmentSimpleEntryBinding) ((BaseBindingFragmentViewHolder) viewHolder).binding).stateFrameLayout.setErrorClickListeners(this);
        ((FragmentSimpleEntryBinding) ((BaseBindingFragmentViewHolder) viewHolder).binding).stateFrameLayout.enableRetryButton();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posting to the handler runs the request after onResume instead of inside it. The
        // runnable holds the fragment only weakly.
        AsyncUtils.handler.post(new LoadDataRunnable(this));
    }

    @Override
    public void onDestroyView() {
        // Unregister before nulling the adapter; otherwise a later view model change would call
        // setItemsList on null.
        simpleEntryListViewModel.removeOnViewModelChangedListener(onViewModelChangedListener);
        adapter = null;
        super.onDestroyView();
    }

    @Override
    protected final IDataControllerCallback<SectionApiResponse> getCallback() {
        // Wraps controllerCallback so that the state frame layout shows loading, empty or error
        // states. The closed state is never shown. The loading state appears only while the
        // adapter exists and has zero items, so a reload over rows already on screen keeps them
        // visible.
        return new StatefulDataControllerCallback<SectionApiResponse>(controllerCallback, ((FragmentSimpleEntryBinding) ((BaseBindingFragmentViewHolder) viewHolder).binding).stateFrameLayout) {
            @Override
            protected boolean shouldShowClosedState() {
                return false;
            }

            @Override
            protected String getEmptyMessage(Context context) {
                return SimpleEntryFragment.this.getEmptyText(context);
            }

            @Override
            protected int getEmptyImageResId() {
                return SimpleEntryFragment.this.getEmptyImageResId();
            }

            @Override
            protected boolean shouldShowLoadingState() {
                return adapter != null && adapter.getItemCount() == 0;
            }
        };
    }

    /**
     * Runs on each view model change and replaces the adapter's whole item list.
     */
    private final OnViewModelChangedListener<SimpleEntryListViewModel> onViewModelChangedListener = new OnViewModelChangedListener<SimpleEntryListViewModel>() {
        @Override
        public void onViewModelChanged(SimpleEntryListViewModel mSender) {
            adapter.setItemsList(mSender.viewModelList);
        }
    };

    @Override
    public void onClick(View v) {
        // Retry from the error state; it bypasses the controller's normal request path by forcing
        // a fetch.
        getDataController().forceRequestData();
    }

    protected abstract int getEmptyImageResId();

    protected abstract String getEmptyText(Context context);

    /**
     * Every outcome reaches the view model: success gives the response results, while failure and
     * empty both give null, which clears the list.
     */
    private final IDataControllerCallback<SectionApiResponse> controllerCallback = new DataControllerCallback<SectionApiResponse>() {
        @Override
        public void onSuccess(Intent intent, SectionApiResponse response) {
            simpleEntryListViewModel.setModelListSync(response.getResults());
        }

        @Override
        public void onFailure(DataResponseError error) {
            simpleEntryListViewModel.setModelListSync(null);
        }

        @Override
        public void onEmpty() {
            simpleEntryListViewModel.setModelListSync(null);
        }
    };

    /**
     * Holds the fragment through a weak reference, so a pending post does not keep a destroyed
     * fragment alive.
     */
    private static final class LoadDataRunnable extends SafeRunnable {

        private WeakReference<SimpleEntryFragment> simpleEntryFragmentWeakReference;

        public LoadDataRunnable(SimpleEntryFragment simpleEntryFragment) {
            simpleEntryFragmentWeakReference = new WeakReference<>(simpleEntryFragment);
        }

        @Override
        public void safeRun() throws Throwable {
            simpleEntryFragmentWeakReference.get().getDataController().forceRequestData();
        }
    }

    /**
     * Drag flags of 0 and swipe flag RIGHT: rows can only be swiped right, never dragged.
     */
    private final ItemTouchHelper.SimpleCallback swipeToDeleteCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT) {
        @Override
        public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            final int position = viewHolder.getAdapterPosition();
            // Position is read before any removal, so the undo can reinsert at the same index.
            final SimpleEntryViewModel simpleEntryViewModel = (SimpleEntryViewModel) adapter.getItem(position);
            // Only rows backed by a model are deleted; other swipes do nothing.
            if (simpleEntryViewModel.getModel() != null) {
                // Finds the stored record by the row's entry id and deletes it if one exists. The
                // row itself is removed from the list separately below.
                final IdModel associated = ((IdBasedDataController) getDataController()).selectById(simpleEntryViewModel.entryId);
                if (associated != null) {
                    associated.delete();
                }
                // The row is removed only when the list is non-empty, and notifyItemRemoved
                // animates just that row.
                if (adapter.itemsList != null && !adapter.itemsList.isEmpty()) {
                    adapter.itemsList.remove(position);
                    adapter.notifyItemRemoved(position);
                }
                String title;
                //Todo: possibly think of a better way to do this
                if (simpleEntryViewModel.title.length() > 50) {
                    title = simpleEntryViewModel.title.substring(0, 50).trim() + "...";
                } else {
                    title = simpleEntryViewModel.title;
                }
                // The snackbar needs an attached view, so no undo is offered once the view is
                // gone.
                if (getView() != null) {
                    final Snackbar snackbar = Snackbar.make(getView(), getString(R.string.SimpleItem_Undo, title), Snackbar.LENGTH_LONG).setAction(getString(R.string.undo), new OnClick() {
                        @Override
                        public void safeOnClick() {
                            // Undo saves the same record object again and reinserts the original
                            // row model at its old position. It first creates an empty list when
                            // the adapter has none.
                            associated.save();
                            if (adapter.itemsList == null) {
                                adapter.setItemsList(new ArrayList<>());
                            }
                            adapter.itemsList.add(position, simpleEntryViewModel);
                            adapter.notifyItemInserted(position);
                        }
                    });
                    SnackbarUtils.setParams(getContext(), snackbar);
                    snackbar.show();
                }
            }
        }
    };

    /**
     * Opens the tapped entry in EntryViewActivity. The controller's unique name and the list type
     * are captured when it is built, and the context is held weakly.
     */
    private static final class EntryClickedListener extends SimpleEntryAdapter.EntryClickedListenerImpl {
        private WeakReference<Context> contextWeakReference;
        private EntryViewActivity.DataControllerType type;
        private String uniqueDCID;

        public EntryClickedListener(Context context, EntryViewActivity.DataControllerType type, IdBasedDataController dataController) {
            contextWeakReference = new WeakReference<>(context);
            this.type = type;
            this.uniqueDCID = dataController.getUniqueName();
        }

        @Override
        public void safeOnEntryClicked(SimpleEntryViewModel simpleEntryViewModel) {
            // The screen title is the bookmarks menu label for BOOKMARKS and the recent-articles
            // label otherwise.
            final String title = type == EntryViewActivity.DataControllerType.BOOKMARKS ?
                    contextWeakReference.get().getString(R.string.NavMenu_Bookmarks) :
                    contextWeakReference.get().getString(R.string.NavMenu_RecentArticles);
            contextWeakReference.get().startActivity(EntryViewActivity.getLaunchIntent(contextWeakReference.get(), (Entry) simpleEntryViewModel.getModel(), title, uniqueDCID, type, EntryViewActivity.SectionType.BOOKMARKS_RECENTS));
        }
    }

    /**
     * Recents variant: it uses the recents controller and empty text, and the same empty image as
     * bookmarks.
     */
    public static final class RecentsFragment extends SimpleEntryFragment {
        @Override
        protected BaseFragmentViewHolder onCreateViewHolder(View view) {
            return SimpleEntryFragment.createViewHolder(view);
        }

        @Override
        protected int getEmptyImageResId() {
            return R.drawable.ic_bookmark_empty_image_72dp;
        }

        @Override
        protected String getEmptyText(Context context) {
            return context.getString(R.string.RecentArticles_Empty);
        }

        @Override
        public Class<RecentsDataController> getDataControllerClass() {
            return RecentsDataController.class;
        }

        @Override
        public DataController getDataController() {
            return RecentsDataController.getDataController(getContext());
        }
    }

    /**
     * Bookmarks variant: it differs from the recents one only in its controller and its empty
     * text.
     */
    public static final class BookmarksFragment extends SimpleEntryFragment {
        @Override
        protected BaseFragmentViewHolder onCreateViewHolder(View view) {
            return SimpleEntryFragment.createViewHolder(view);
        }

        @Override
        protected int getEmptyImageResId() {
            return R.drawable.ic_bookmark_empty_image_72dp;
        }

        @Override
        protected String getEmptyText(Context context) {
            return context.getString(R.string.Bookmarks_Empty);
        }

        @Override
        public Class<BookmarkDataController> getDataControllerClass() {
            return BookmarkDataController.class;
        }

        @Override
        public DataController getDataController() {
            return BookmarkDataController.getDataController(getContext());
        }
    }
}
