/*
 * Loads an EntryNativeViewFragment's entry response and native content, either by forcing requests
 * through the fragment's data controllers or by replaying the results they have stored. The static
 * callback reacts to the content controller. On start it disables pull to refresh, shows
 * refreshing and clears the adapter; on success it passes the response to loadAdapter; on an empty
 * result or a failure it re-enables pull to refresh and sets the refresh flag. All state lives on
 * the fragment and its controllers.
 */
package com.ralnedor.android.entry.nativecontent;

import com.fuzz.android.util.FZLog;
import com.ralnedor.android.data.IDataControllerCallbackImpl;
import com.ralnedor.android.entry.BaseEntryViewFragment;
import com.ralnedor.android.entry.EntryApiResponse;
import com.ralnedor.android.utils.PendingEntryDataUtils;

import java.lang.ref.WeakReference;

public abstract class BaseEntryNativeViewFragment extends BaseEntryViewFragment
		<NativeEntryViewHolder> {

	protected final static class EntryContentDataControllerCallback extends
			IDataControllerCallbackImpl {

		/**
		 * The fragment is held weakly, so a pending request's callback does not by itself keep the
		 * fragment reachable.
		 */
		private WeakReference<EntryNativeViewFragment> entryWebViewFragmentWeakReference;

		public EntryContentDataControllerCallback(
				EntryNativeViewFragment entryWebViewFragment) {
			this.entryWebViewFragmentWeakReference = new WeakReference<>
					(entryWebViewFragment);
		}

		@Override
		public final void safeOnSuccess(Object data) {
			final EntryContentApiResponse response = (EntryContentApiResponse) data;
			FZLog.d(BaseEntryNativeViewFragment.class.getSimpleName(),
					"EntryContentDataControllerCallback: safeOnSuccess");
			entryWebViewFragmentWeakReference.get().loadAdapter(response);
		}

		@Override
		public final void safeOnStartLoading() {
			FZLog.d(BaseEntryNativeViewFragment.class.getSimpleName(),
					"EntryContentDataControllerCallback: safeOnStartLoading");
			entryWebViewFragmentWeakReference.get().enablePullToRefresh(false);
			entryWebViewFragmentWeakReference.get().setRefreshing();
			// Clearing the adapter means the old content is gone before the new response reaches
			// loadAdapter.
			entryWebViewFragmentWeakReference.get()
					.nativeRecyclerAdapter.clearContent();
		}

		@Override
		public final void safeOnEmpty() throws Exception {
			FZLog.d(BaseEntryNativeViewFragment.class.getSimpleName(),
					"EntryContentDataControllerCallback: safeOnEmpty");
			// An empty response takes the same path as a failure, so pull to refresh is turned
			// back on in both cases.
			apiFailure();
		}

		@Override
		public final void safeOnFailure() throws Exception {
			FZLog.d(BaseEntryNativeViewFragment.class.getSimpleName(),
					"EntryContentDataControllerCallback: safeOnFailure");
			apiFailure();
		}

		private void apiFailure() throws Exception {
			entryWebViewFragmentWeakReference.get().enablePullToRefresh(true);
			entryWebViewFragmentWeakReference.get().setRefreshing();
			entryWebViewFragmentWeakReference.get().updateCommentsToolbarWidget
					();
			entryWebViewFragmentWeakReference.get().setShouldRefresh(true);
		}
	}

	protected static void loadContent(boolean force,
	                                  EntryNativeViewFragment entryNativeViewFragment) {
		// A forced load, or a controller with nothing stored, goes to the network. Otherwise the
		// stored entry response is replayed through the pending tracking, recents, indexing and
		// banner-ad steps, as if it had just arrived.
		if (force || !entryNativeViewFragment.getEntryDataController()
				.hasStoredData()) {
			entryNativeViewFragment.getEntryDataController()
					.forceRequestData();
		} else {
			final EntryApiResponse
					response = entryNativeViewFragment
					.getEntryDataController().getStoredData();
			entryNativeViewFragment.pendingEntryDataUtils
					.processingPendingTracking(response, entryNativeViewFragment
							.isNative());
			entryNativeViewFragment.pendingEntryDataUtils
					.processingPendingRecentsSave(response);
			entryNativeViewFragment.pendingEntryDataUtils
					.processPendingApiIndexing(response,
							PendingEntryDataUtils.ApiIndexType.START);
			entryNativeViewFragment.pendingEntryDataUtils
					.processPendingBannerAdLoad(entryNativeViewFragment.getActivity(),
							response);
			entryNativeViewFragment.updateCommentsToolbarWidget();
		}

		// The content controller is checked on its own, so the entry data can come from storage
		// while the content is fetched, or the other way round.
		if (force || !entryNativeViewFragment
				.getEntryContentDataController().hasStoredData()) {
			entryNativeViewFragment.getEntryContentDataController()
					.forceRequestData();
		} else {
			final EntryContentApiResponse contentApiResponse =
					entryNativeViewFragment.getEntryContentDataController
					().getStoredData();
			entryNativeViewFragment.loadAdapter(contentApiResponse);
		}
		// Recirc data is never requested here; it is applied only if it is already stored.
		if (entryNativeViewFragment.recircDataController.hasStoredData()) {
			entryNativeViewFragment.recircLoadSuccess();
		}
	}
}
