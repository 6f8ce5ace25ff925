/*
 * Shows one entry as a native scrolling list rather than a web page, fed by three data
 * controllers: the entry metadata controller, the entry content controller and a recirculation
 * controller made fresh for each view. onViewCreated restores the controllers' saved state,
 * registers a receiver on each, builds the adapter and the list, then starts loading. loadAdapter
 * takes a content response, fills the adapter and schedules two runnables two seconds later: one
 * points the recirculation controller at the entry's recirc path, the other loads the embed HTML.
 * Recirculation results come back through RecircDataControllerCallback into recircLoadSuccess,
 * which inserts those rows after the article. The adapter, the receivers and the recirculation
 * controller exist only from onViewCreated until onDestroyView releases them, so the lifecycle
 * methods that touch them depend on running inside that window.
 */
package com.ralnedor.android.entry.nativecontent;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;

import com.fuzz.android.common.GlobalContext;
import com.ralnedor.android.R;
import com.ralnedor.android.base.BaseActivity;
import com.ralnedor.android.base.BaseFragmentViewHolder;
import com.ralnedor.android.base.args.BooleanArgument;
import com.ralnedor.android.base.widget.EnhancedLinearLayoutManager;
import com.ralnedor.android.configuration.AppOptionsProvider;
import com.ralnedor.android.data.DataControllerManager;
import com.ralnedor.android.data.IDataControllerCallbackImpl;
import com.ralnedor.android.data.SimpleDataReceiver;
import com.ralnedor.android.data.SimpleRefreshStrategy;
import com.ralnedor.android.databinding.FragmentNativeTaboolaItemBinding;
import com.ralnedor.android.entry.BaseEntryViewFragment;
import com.ralnedor.android.entry.Entry;
import com.ralnedor.android.entry.EntryApiResponse;
import com.ralnedor.android.entry.EntryDataController;
import com.ralnedor.android.entry.interfaces.GetType;
import com.ralnedor.android.entry.interfaces.IHuffPostUrl;
import com.ralnedor.android.metrics.AOLMetricsManager;
import com.ralnedor.android.sections.SectionApiResponse;
import com.ralnedor.android.utils.AsyncUtils;
import com.ralnedor.android.utils.NetworkUtils;
import com.ralnedor.android.utils.Preferences;
import com.ralnedor.android.utils.ResourceUtils;
import com.ralnedor.android.utils.SafeRunnable;
import com.twitter.sdk.android.tweetui.TweetUtils;

import java.util.HashMap;
import java.util.List;

public final class EntryNativeViewFragment extends BaseEntryNativeViewFragment implements IHuffPostUrl {

	private BooleanArgument disableEmbeds;

	protected NativeRecyclerAdapter nativeRecyclerAdapter;

	public RecircDataController recircDataController;

	private SimpleDataReceiver<EntryApiResponse, EntryDataController> entryDataReceiver;

	private SimpleDataReceiver<EntryContentApiResponse, EntryContentDataController> entryContentDataReceiver;

	private SimpleDataReceiver recircDataReceiver;

	public NativeViewHolder taboola;

	/**
	 * Acts only once stored content has a non-empty recirc_path. Without the instance and
	 * stored-data checks, the chained field access would fail on a missing response. It is posted
	 * from onResume and again two seconds after loadAdapter, so it can run more than once, and
	 * each run sets the URL again and re-registers the receiver.
	 */
	SafeRunnable recircRunnable = new SafeRunnable() {
		@Override
		public final void safeRun() throws Throwable {
			if (entryContentDataControllerInstanceAvailable() && getEntryContentDataController().getStoredData() != null && !TextUtils.isEmpty(getEntryContentDataController().getStoredData().results.entry.recirc_path)) {
				recircDataController.setRecircUrl(getEntryContentDataController().getStoredData().results.entry.recirc_path);
				// The receiver listens under the path's filter, known only now
				recircDataReceiver.deregister();
				recircDataReceiver.register();
			}
		}
	};

	/**
	 * Guarded by the same recirc_path check as recircRunnable, then loads the response's embed
	 * HTML into the web embed of the holder inflated in onCreate.
	 */
	SafeRunnable taboolaRunnable = new SafeRunnable() {
		@Override
		public final void safeRun() throws Throwable {
			if (entryContentDataControllerInstanceAvailable() && getEntryContentDataController().getStoredData() != null && !TextUtils.isEmpty(getEntryContentDataController().getStoredData().results.entry.recirc_path)) {
				NativeRecyclerAdapter.loadRawHtml(EntryNativeViewFragment.this, ((FragmentNativeTaboolaItemBinding) taboola.binding).nativeEmbed, getEntryContentDataController().getStoredData().getTaboola());
			}
		}

	};

	@Override
	protected NativeEntryViewHolder onCreateViewHolder(View view){
		return new NativeEntryViewHolder(view);
	}

	/**
	 * The entry goes into the arguments Bundle as a Serializable, so it survives the system
	 * re-creating the fragment.
	 */
	public static EntryNativeViewFragment newInstance(Entry entry) {
		EntryNativeViewFragment baseWebViewFragment = new EntryNativeViewFragment();
		Bundle args = new Bundle();
		args.putSerializable("BaseWebViewFragment:entry", entry);
		baseWebViewFragment.setArguments(args);
		return baseWebViewFragment;
	}

	/**
	 * Nothing is cached here. Every call asks getInstance again, keyed by the activity, the
	 * production endpoint string and the current entry.
	 */
	@Override
	public EntryDataController getEntryDataController(){
		FragmentActivity activity = getActivity();
		AppOptionsProvider.getSharedProvider();
		return EntryDataController.getInstance(activity,
		 GlobalContext.getContext().getString(R.string.Endpoint_Production)
				 , webEntry.get());
	}

	/**
	 * Like getEntryDataController, this looks the controller up on each call, keyed by activity
	 * and entry.
	 */
	protected EntryContentDataController getEntryContentDataController() {
		return EntryContentDataController.getInstance(getActivity(), webEntry.get());
	}

	/**
	 * The runnables call this before touching getEntryContentDataController.
	 */
	protected boolean entryContentDataControllerInstanceAvailable() {
		return EntryContentDataController.instanceAvailable(getActivity(), webEntry.get());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// The holder is inflated detached, with a null parent, and is built up front so
		// taboolaRunnable has an embed view to load into. onDestroyView destroys that view.
		taboola = new NativeViewHolder(((BaseActivity) getActivity()).getLayoutInflater().inflate(R.layout.fragment_native_taboola_item, null), EntryContentApiResponse.ContentListItemType.TABOOLA);
		// Defaults to false when the argument is absent. Saved state, if any, then overrides it.
		disableEmbeds = new BooleanArgument(getArguments(), "EntryWebViewFragment:DisableEmbeds", false);
		disableEmbeds.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Both entry controllers get their saved state and a fresh SimpleRefreshStrategy before
		// super.onViewCreated runs, so anything the base class does with them sees restored state.
		getEntryDataController().onRestoreInstanceState(savedInstanceState);
		getEntryDataController().setRefreshStrategy(new SimpleRefreshStrategy());
		getEntryContentDataController().onRestoreInstanceState(savedInstanceState);
		getEntryContentDataController().setRefreshStrategy(new SimpleRefreshStrategy());

		super.onViewCreated(view, savedInstanceState);

		// A controller of its own: each native page shows its entry's recirculation
		recircDataController = new RecircDataController(getContext(), DataControllerManager.getBaseUrl());
		recircDataController.onRestoreInstanceState(savedInstanceState);

		// All three receivers are registered before loadContent at the end of this method, so
		// responses triggered by that load reach their callbacks.
		recircDataReceiver = new SimpleDataReceiver<>(new RecircDataControllerCallback(), recircDataController);
		recircDataReceiver.register();

		entryContentDataReceiver = new SimpleDataReceiver<>(new BaseEntryNativeViewFragment.EntryContentDataControllerCallback(EntryNativeViewFragment.this), getEntryContentDataController());
		entryContentDataReceiver.register();

		entryDataReceiver = new SimpleDataReceiver<>(new BaseEntryViewFragment.EntryDataControllerCallback(EntryNativeViewFragment.this), getEntryDataController());
		entryDataReceiver.register();

		EnhancedLinearLayoutManager linearLayoutManager = new EnhancedLinearLayoutManager(getContext());
		nativeRecyclerAdapter = new NativeRecyclerAdapter(this, linearLayoutManager, ((NativeEntryViewHolder) viewHolder).recyclerView);
		// Adds a 25-unit gap, converted by ResourceUtils.intToDp, below every row. Index -1
		// appends the decoration after any existing ones.
		VerticalSpaceItemDecoration dividerItemDecoration = new VerticalSpaceItemDecoration(ResourceUtils.intToDp(getContext(), 25));
		((NativeEntryViewHolder) viewHolder).recyclerView.addItemDecoration(dividerItemDecoration, -1);
		// restore the adapter's cached embed heights and video positions
		if (savedInstanceState != null && savedInstanceState.containsKey("EMBED_HEIGHTS_STATE")) {
			// These are unchecked raw-map casts. When a key is absent, the adapter keeps its own
			// starting maps.
			nativeRecyclerAdapter.embedHeights = (HashMap) savedInstanceState.getSerializable("EMBED_HEIGHTS_STATE");
		}
		if (savedInstanceState != null && savedInstanceState.containsKey("VIDEO_PLAYBACK_STATE")) {
			nativeRecyclerAdapter.videoSeekTimes = (HashMap) savedInstanceState.getSerializable("VIDEO_PLAYBACK_STATE");
		}
		((NativeEntryViewHolder) viewHolder).recyclerView.addOnScrollListener(nativeRecyclerAdapter.onScrollListener);

		((NativeEntryViewHolder) viewHolder).recyclerView.setFocusableInTouchMode(false);
		((NativeEntryViewHolder) viewHolder).recyclerView.setNestedScrollingEnabled(true);
		((NativeEntryViewHolder) viewHolder).recyclerView.getItemAnimator().setAddDuration(350);
		((NativeEntryViewHolder) viewHolder).recyclerView.getItemAnimator().setRemoveDuration(350);
		((NativeEntryViewHolder) viewHolder).recyclerView.getItemAnimator().setMoveDuration(0);
		((NativeEntryViewHolder) viewHolder).recyclerView.getItemAnimator().setChangeDuration(0);
		((NativeEntryViewHolder) viewHolder).recyclerView.setLayoutManager(linearLayoutManager);
		((NativeEntryViewHolder) viewHolder).recyclerView.setAdapter(nativeRecyclerAdapter);

		// The layout may lack a swipe layout, hence this check before wiring the listener.
		if (((NativeEntryViewHolder) viewHolder).swipeRefreshLayout != null) {
			((NativeEntryViewHolder) viewHolder).swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					// With no connection, a pull only stops the spinner and nothing is reloaded.
					if (!NetworkUtils.haveNetworkConnection()) {
						setRefreshing();
					} else {
						AOLMetricsManager.sInstance.trackRootClick("offscreen", "swipe", "pull_down_B", "", "");
						reload();
					}
				}
			});
		}

		// The first load passes false, whereas reload passes true after clearing the list.
		loadContent(false, this);
	}

	@Override
	public String getHuffPostUrl() {
		// Returns an empty string, never null, when there is no stored data or no single result.
		return getEntryDataController().getStoredData() != null && getEntryDataController().getStoredData().getSingleResult() != null ? getEntryDataController().getStoredData().getSingleResult().getHuffpost_url() : "";
	}

	/**
	 * Clears the rows right away but starts the content request 750 ms later, which is longer than
	 * the 350 ms remove animation set in onViewCreated.
	 */
	public void reload() {
		loadAd();
		trackEntry();
		nativeRecyclerAdapter.clearContent();
		AsyncUtils.handler.postDelayed(new SafeRunnable() {
			@Override
			public final void safeRun() throws Throwable {
				loadContent(true, EntryNativeViewFragment.this);
			}
		}, 750L);
	}

	@Override
	public boolean isNative() {
		return true;
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// reload the content when the font size preference has changed
		if (nativeRecyclerAdapter.fontSize != Preferences.sInstance.getFontSize()) {
			nativeRecyclerAdapter.fontSize = Preferences.sInstance.getFontSize();
			// Reaches this fragment through the adapter's back reference, which onDestroyView sets
			// to null.
			nativeRecyclerAdapter.entryNativeViewFragment.reload();
		}
	}

	@Override
	public void onNetworkAvailable() {
		super.onNetworkAvailable();
		// Requests only when nothing is stored, so getting the network back does not refetch
		// content already shown.
		if (!getEntryContentDataController().hasStoredData()) {
			getEntryContentDataController().requestData();
		}
	}

	/**
	 * Takes effect only with a SimpleRefreshStrategy, which onViewCreated installs. loadAdapter
	 * turns it off once content has arrived.
	 */
	protected void setShouldRefresh(boolean shouldRefresh) {
		if (getEntryContentDataController().getRefreshStrategy() instanceof SimpleRefreshStrategy)
			((SimpleRefreshStrategy) getEntryContentDataController().getRefreshStrategy()).shouldRefresh = shouldRefresh;
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		// The keys written here must match the ones onViewCreated reads back. Everything is
		// written before super.onSaveInstanceState.
		disableEmbeds.onSaveInstanceState(bundle);
		recircDataController.onSaveInstanceState(bundle);
		bundle.putSerializable("EMBED_HEIGHTS_STATE", nativeRecyclerAdapter.embedHeights);
		bundle.putSerializable("VIDEO_PLAYBACK_STATE", nativeRecyclerAdapter.videoSeekTimes);
		getEntryContentDataController().onSaveInstanceState(bundle);
		super.onSaveInstanceState(bundle);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Posts both runnables at once. Each checks for stored content itself, so they do nothing
		// before content has loaded.
		AsyncUtils.handler.post(recircRunnable);
		AsyncUtils.handler.post(taboolaRunnable);
		nativeRecyclerAdapter.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Drops any pending runs, including the delayed ones from loadAdapter, so neither fires
		// while the fragment is paused.
		AsyncUtils.handler.removeCallbacks(taboolaRunnable);
		AsyncUtils.handler.removeCallbacks(recircRunnable);
		nativeRecyclerAdapter.onPause();
		// A spinner left running during pause is stopped here so it is not showing on return.
		if (viewHolder != null && ((NativeEntryViewHolder) viewHolder).swipeRefreshLayout != null && ((NativeEntryViewHolder) viewHolder).swipeRefreshLayout.isRefreshing()) {
			setRefreshing();
		}
	}

	@Override
	public void setRefreshing() {
		if (viewHolder != null) {
			((NativeEntryViewHolder) viewHolder).swipeRefreshLayout.setRefreshing(false);
		}
	}

	protected void enablePullToRefresh(boolean enable) {
		if (viewHolder != null) {
			((NativeEntryViewHolder) viewHolder).swipeRefreshLayout.setEnabled(enable);
		}
	}

	@Override
	public void onDestroyView() {
		((FragmentNativeTaboolaItemBinding) taboola.binding).nativeEmbed.destroy();
		// Set to null after its embed is destroyed. taboolaRunnable is not posted after onPause,
		// which precedes this.
		taboola = null;
		getEntryContentDataController().close();
		// Each receiver is deregistered before its reference is dropped. Only the recirc receiver
		// is null-checked.
		entryDataReceiver.deregister();
		entryDataReceiver = null;
		entryContentDataReceiver.deregister();
		entryContentDataReceiver = null;
		if(recircDataReceiver!=null) {
			recircDataReceiver.deregister();
			recircDataReceiver = null;
		}
		// release the adapter's references and recycle frozen embed bitmaps
		nativeRecyclerAdapter.entryContentApiResponse = null;
		nativeRecyclerAdapter.recyclerView = null;
		nativeRecyclerAdapter.baseActivity = null;
		nativeRecyclerAdapter.entryNativeViewFragment = null;
		// Recycles each frozen bitmap once, skipping null and already-recycled ones, then clears
		// the map so no recycled bitmap stays reachable.
		for (Bitmap bitmap : nativeRecyclerAdapter.embedFreezes.values()) {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		nativeRecyclerAdapter.embedFreezes.clear();
		nativeRecyclerAdapter = null;
		recircDataController = null;
		// super runs last, after all of this fragment's references are released.
		super.onDestroyView();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_entry_native;
	}

	@Override
	public Entry getEntry() {
		return webEntry.get();
	}

	@Override
	public void onClick(View v) {
		// Only the retry button is handled. It forces a new request on both entry controllers
		// together.
		switch (v.getId()) {
			case R.id.retry_button:
				getEntryDataController().forceRequestData();
				getEntryContentDataController().forceRequestData();
				break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The flag is set before notifyDataSetChanged so that the rebinding it triggers sees the
		// configuration change.
		nativeRecyclerAdapter.isChangingConfigurations = true;
		nativeRecyclerAdapter.notifyDataSetChanged();
	}

	public void loadAdapter(EntryContentApiResponse entryContentApiResponse) {
		// Re-enables pull-to-refresh, stops any spinner and turns off the refresh flag before the
		// new rows go in.
		enablePullToRefresh(true);
		setRefreshing();
		setShouldRefresh(false);
		// A second delivery (the database copy, then the network answer) replaces the rows shown
		if (nativeRecyclerAdapter.getItemCount() > 0)
			nativeRecyclerAdapter.clearContent();
		nativeRecyclerAdapter.entryContentApiResponse = entryContentApiResponse;
		// Without results there is no content list to scan for tweet collections.
		if (nativeRecyclerAdapter.entryContentApiResponse.results != null) {
			List<Long> tweetCollections = NativeRecyclerAdapter.getTweetCollections(nativeRecyclerAdapter.entryContentApiResponse.results.entry.content_list);
			// All collection ids go to TweetUtils in one call, and the adapter supplies the
			// callback.
			if (tweetCollections.size() > 0) {
				TweetUtils.loadTweets(tweetCollections, nativeRecyclerAdapter.createTweetsCallback());
			}
		}
		// Announces every row as new from position 0, which is why the earlier clear is needed.
		nativeRecyclerAdapter.notifyItemRangeInserted(0, nativeRecyclerAdapter.getItemCount());
		// Recirculation and the embed are deferred two seconds after the article rows appear.
		AsyncUtils.handler.postDelayed(recircRunnable, 2000L);
		AsyncUtils.handler.postDelayed(taboolaRunnable, 2000L);
	}

	@Override
	public void onPageLeft() {
		super.onPageLeft();
		// Leaving the page pauses the adapter, and onPageSelected resumes it.
		nativeRecyclerAdapter.onPause();
	}

	@Override
	public GetType.AnswersType getType() {
		// The activity must implement GetType. The object it returns is changed in place to mark
		// native rendering.
		GetType.AnswersType type = ((GetType) getActivity()).getType();
		type.renderType = GetType.AnswersType.RenderType.Native;
		return type;
	}

	@Override
	public void onPageSelected() {
		super.onPageSelected();
		nativeRecyclerAdapter.onResume();
	}

	@Override
	public boolean shouldRestoreOverlayState() {
		// Overlay state is restored only when the entry controller already holds data.
		return getEntryDataController().hasStoredData();
	}

	/**
	 * For example, with 10 content items, a headerOffset of 1 and a bnpOffset of 2, recirc rows
	 * start at 13. The count inserted is the size of the recirc controller's results. An invalid
	 * content response puts them at 0.
	 */
	public void recircLoadSuccess() {
		// recirc items are inserted after the header, the content list and the bnp items
		int recircOffset;
		if (NativeRecyclerAdapter.hasInvalidContentResponse(nativeRecyclerAdapter.entryContentApiResponse)) {
			recircOffset = 0;
		} else {
			int contentEnd = nativeRecyclerAdapter.entryContentApiResponse.results.entry.content_list.length
					+ nativeRecyclerAdapter.headerOffset();
			recircOffset = nativeRecyclerAdapter.bnpOffset() + contentEnd;
		}
		nativeRecyclerAdapter.notifyItemRangeInserted(recircOffset,
				((SectionApiResponse) recircDataController.getStoredData()).getResults().size());
	}

	/**
	 * Only success has an effect. Failure, empty and start-of-loading leave the list as it is.
	 */
	private final class RecircDataControllerCallback extends IDataControllerCallbackImpl {
		@Override
		public final void safeOnSuccess(Object data) {
			recircLoadSuccess();
		}

		@Override
		public final void safeOnFailure() throws Exception {
		}

		@Override
		public final void safeOnEmpty() throws Exception {
		}

		@Override
		public final void safeOnStartLoading() {
		}
	}

	/**
	 * Only the bottom offset is set, so every row, including the last, gets the gap below it and
	 * none above.
	 */
	public final class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {
		private final int verticalSpaceHeight;

		public VerticalSpaceItemDecoration(int verticalSpaceHeight) {
			this.verticalSpaceHeight = verticalSpaceHeight;
		}

		@Override
		public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			outRect.bottom = verticalSpaceHeight;
		}
	}

}
