/*
 * The thread field serves as both the running flag and the stop signal. downloadAll starts a
 * worker only when the field is null, and stop() clears it. Between steps the worker checks
 * whether the field still holds itself, and returns once it has been cleared or replaced. Only a
 * worker that finishes while still current clears the field and posts the finished toast to the UI
 * thread.
 */
package com.ralnedor.android.library.softcache;

import android.app.Activity;
import android.widget.Toast;

import com.ralnedor.android.library.R;
import com.ralnedor.android.library.common.HPLog;
import com.ralnedor.android.library.feedapp.AppHuffPost;
import com.ralnedor.android.library.feedapp.ArticleList;
import com.ralnedor.android.library.feedapp.Vertical;
import com.ralnedor.android.library.feedapp.VerticalList;

/**
 * Downloads, on one background thread, the feed of each vertical in the current order (only the
 * favourites unless the setting says all sections), the articles' contents and their images, for
 * reading offline.
 */
public class DownloadAll {
	private static HPLog hpLog = new HPLog(DownloadAll.class);

	private final Activity activity;
	/**
	 * The field is volatile so the worker sees a stop() made on another thread without locking.
	 */
	private volatile Thread thread = null;

	public DownloadAll(Activity activity) {
		this.activity = activity;
	}

	public boolean isRunning() {
		return thread != null;
	}

	public void stop() {
		thread = null;
	}

	/**
	 * @param isNotify tells the user by a toast when the download ends
	 * @param isForceFetch fetches every feed again, also those cached and not expired
	 */
	public synchronized void downloadAll(final boolean isNotify, final boolean isForceFetch) {
		// Together with synchronized, this check stops two overlapping calls from both starting a
		// worker. After stop(), however, a new call may start a worker while the old one finishes
		// its current vertical step.
		if (isRunning()) return;
		AppHuffPost.analyticsManager.trackDownloadAll();
		thread = new Thread() {
			@Override
			public void run() {
				FileSoftCache cache = AppHuffPost.fileSoftCache;
				// The loop iterates over a clone of the sequence, so reordering the verticals
				// while the download runs does not change this loop's order.
				for (Vertical.VerticalType vt : VerticalList.verticalSequence.clone()) {
					Vertical vertical = VerticalList.get(vt);
					if (thread != this) return;
					if (!AppHuffPost.settings.isDownloadAllAllVerticals && !vertical.isFavorite) continue;
					ArticleList articles = cache.feedCache.autoGet(isForceFetch ? SoftCacheBase.ForceStyle.FORCE_FETCH
							: SoftCacheBase.ForceStyle.FORCE_AUTO, vertical.feed);
					if (articles == null) continue;
					hpLog.d("download all: " + vertical + ", " + articles.size() + " articles");
					articles.fetchContents(0, articles.size());
					for (String url : articles.getSmallImageUrls()) {
						// This thread check lets stop() cut the thumbnail loop short. The
						// fetchContents and fetchImages calls around it are not gated by this
						// check.
						if (url != null && thread == this) cache.thumbCache.forceGet(url);
					}
					articles.fetchImages(0, articles.size());
				}
				if (thread == this) {
					thread = null;
					if (isNotify) activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(activity, R.string.download_all_finished, Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		};
		thread.start();
	}
}
