package com.ralnedor.android.library.softcache;

import android.os.AsyncTask;
import android.os.Bundle;

import com.commonsware.cwac.bus.SimpleBus;
import com.commonsware.cwac.cache.DiskCachePolicy;
import com.ralnedor.android.library.common.Common;
import com.ralnedor.android.library.common.HPLog;
import com.ralnedor.android.library.common.WebFetch;

import java.io.File;
import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.HttpResponse;

/**
 * JSONFeedCache: Managing JSON feed cache.
 */
public class JSONFeedCache extends AsyncSoftCache<Feed, String, SimpleBus, Bundle> {

	/**
	 * Unlike the image caches, this one is built with auto-clean turned off.
	 */
	private static HPLog hpLog = new HPLog(JSONFeedCache.class);
	/**
	 * Reset by autoGet. Set by fetchFeed whenever the server reports a different timestamp, even
	 * if the download then fails.
	 */
	public boolean isUpdated = false;

	public JSONFeedCache(boolean isAsyncFetch, File cacheFilePath, SimpleBus bus, DiskCachePolicy policy,
			String placeholder) {
		super(isAsyncFetch, cacheFilePath, bus, policy, 17, placeholder, false);
	}

	@Override
	protected String create(Feed feed, Bundle message, SoftCacheBase.ForceStyle forceStyle) {
		try {
			boolean isFetchFeedTask = false;
			boolean isFetchFromDisk = false;
			File cacheFile = getCacheFile(feed.toString());

			if (forceStyle == SoftCacheBase.ForceStyle.FORCE_FETCH) {
				isFetchFeedTask = true;
			} else if (cacheFile.exists()) { // first load from the disk, then determine if fetch is needed
				if (forceStyle == SoftCacheBase.ForceStyle.FORCE_DISK) {
					isFetchFromDisk = true;
				} else if (forceStyle == SoftCacheBase.ForceStyle.FORCE_AUTO) {
					if (policy.isExpired(cacheFile)) {
						// file is old, check with the server to determine if we should refetch
						hpLog.d("Feed " + feed.toString() + " expired. Fetch new.");
						isFetchFeedTask = true;

					} else {
						// load from the disk
						isFetchFromDisk = true;
					}
				} else {
					// other styles: fetch
					isFetchFeedTask = true;
				}
			} else {
				// No cache, fetch
				isFetchFeedTask = true;
			}

			if (isFetchFromDisk) {
				try {
					hpLog.d("Feed " + feed.toString() + " exists. Load from cache.");
					return feed.loadFromDisk(cacheFile);
				} catch (Throwable e) {
					hpLog.w("Feed " + feed.toString() + " exists but failed loading. Fetch new.");
					// An unreadable cache file is deleted and replaced by a fetch.
					cacheFile.delete();
					isFetchFeedTask = true;
				}
			}

			// Nothing is fetched while offline. A synchronous fetch returns its result. An async
			// fetch starts a task, and this call returns the placeholder.
			if (isFetchFeedTask && Common.Connectivity.isConnected()) {
				if (isAsyncFetch == false) {
					return fetchFeed(feed, cacheFile, forceStyle);
				}
				// Reuses the caller's message if given, otherwise creates one keyed by the feed
				// id.
				Bundle bundle = message == null ? bus.createMessage(feed.toString()) : message;
				new FetchFeedTask().execute(bundle, feed, cacheFile, forceStyle);
			}
		} catch (Throwable e) {
			hpLog.e(e);
		}
		return placeholder;
	}

	// for json files
	@Override
	public File getCacheFile(String id) {
		// Feed files are stored as <id>.json, unlike the base class, which uses the key unchanged.
		return new File(cacheRoot, id + ".json");
	}

	@Deprecated
	public void cleanExpiredCacheFile(Feed key) {
		if (hasUpdate(key)) {
			deleteCacheFile(key);
			return;
		}
	}

	/**
	 * Check if the server has a more up to date version than the local object and returns if there is an update
	 * available or not
	 * 
	 * @param feed
	 *            - the feed we currently have stored
	 * @return true if there is an update available, false otherwise
	 */
	public boolean hasUpdate(Feed feed) {
		boolean hasUpdate = false; // assume no update

		// When offline this returns false without touching the network.
		if (!Common.Connectivity.isConnected()) {
			return hasUpdate;
		}

		// Get the timestamp from the server and compare with the local object
		String serverTimeString = getServerTimeStamp(feed);
		hasUpdate = hasUpdate(feed, serverTimeString);

		return hasUpdate;
	}

	/**
	 * Returns the last modified string for the given feed.
	 * 
	 * @param feed
	 * @return the first last modified header or date header if they exist. If neither exist returns null.
	 */
	protected String getServerTimeStamp(Feed feed) {
		// Prefers the Last-Modified header and falls back to Date. Any failure is logged and gives
		// null.
		String serverTimeString = null;

		if (Common.Connectivity.isConnected()) {
			try {
				HttpGet get = new HttpGet(WebFetch.URLCheck(feed.getUrl()));
				get.addHeader("Accept-Encoding", "gzip");
				DefaultHttpClient client = new DefaultHttpClient();
				HttpResponse response = client.execute(get);
				Header timeStampHeader = response.getFirstHeader("Last-Modified");
				if (timeStampHeader == null) {
					timeStampHeader = response.getFirstHeader("Date");
				}
				serverTimeString = timeStampHeader.getValue();
			} catch (ClientProtocolException e) {
				hpLog.e(e);
			} catch (IOException e) {
				hpLog.e(e);
			} catch (Exception e) {
				hpLog.e(e);
			}
		}

		return serverTimeString;
	}

	/**
	 * Compares the cached timestamp of the feed with the given server timestamp.
	 * 
	 * @param feed
	 *            - The feed we have cached
	 * @param serverTimeString
	 *            - the timestamp as reported by the server
	 * @return true if it determines that we have an update
	 */
	protected boolean hasUpdate(Feed feed, String serverTimeString) {
		// A null server time never counts as an update. If the cache has no timestamp, including
		// while an entry is still fetching, that counts as an update. Otherwise any
		// case-insensitive text difference counts, not just a newer date.
		boolean hasUpdate = false; // assume no update

		if (serverTimeString != null) {

			File cacheFile = getCacheFile(feed.toString());

			// Check what is our current cached timestamp
			String cacheTimeString = null;
			CacheStatus cacheStatus = getStatus(feed);
			if (cacheStatus == CacheStatus.CACHE_NONE) {
				cacheTimeString = null;
			} else if (cacheStatus == CacheStatus.CACHE_MEMORY) {
				cacheTimeString = feed.timeStamp;
			} else if (cacheStatus == CacheStatus.CACHE_DISK || cacheStatus == CacheStatus.CACHE_DISK_EXPIRED) {
				cacheTimeString = feed.getTimeStamp(cacheFile);
			}

			hpLog.i("Cache: " + cacheTimeString + "  Server: " + serverTimeString);

			if (cacheTimeString == null) {
				hasUpdate = true;
			} else if (!cacheTimeString.equalsIgnoreCase(serverTimeString)) {
				hasUpdate = true;
			}
		}

		return hasUpdate;
	}

	/**
	 * Downloads only when the server timestamp differs. The old file is replaced and the new one
	 * saved with the server timestamp, but only if the cache root exists. With no update or a
	 * failed download, it falls back to the disk copy.
	 */
	public String fetchFeed(Feed feed, File cacheFile, ForceStyle forceStyle) {
		String jsonstr = null;
		hpLog.a(Common.Connectivity.isConnected(), "fetchfeed though not connected");

		String serverTimeStamp = getServerTimeStamp(feed);
		if (hasUpdate(feed, serverTimeStamp)) {
			jsonstr = WebFetch.packJString(WebFetch.fetchFromString(feed.getUrl()));
			isUpdated = true;

			if (jsonstr != null) { // update is successful
				if (isCacheSystemValid()) {
					if (cacheFile.exists()) {
						cacheFile.delete();
					}
					feed.saveToDisk(cacheFile, jsonstr, serverTimeStamp);
				}
			}
		}

		if (jsonstr == null) {
			hpLog.d("fetch feed: no update or update failed, cancel fetch");
			jsonstr = feed.loadFromDisk(cacheFile);
		}

		hpLog.a(jsonstr != "null", "jsonstr as null");
		put(feed, jsonstr);

		// Async callers are told through the bus, using a message keyed by the feed id.
		if (isAsyncFetch) {
			Bundle message = bus.createMessage(feed.toString());
			bus.send(new Bundle[] { message });
		}
		return jsonstr;
	}

	/**
	 * FORCE_CHECK_UPDATE refetches only if the server differs. FORCE_AUTO forces nothing.
	 * FORCE_LOCAL loads from memory or disk according to the status, and does nothing when the
	 * status is none or fetching. forceGet then returns the value.
	 */
	public String autoGet(ForceStyle forceStyle, Feed feed) {
		hpLog.i("autoGet: forceStyle=" + forceStyle.toString() + " feed url=" + feed.getUrl());
		isUpdated = false;

		if (forceStyle == ForceStyle.FORCE_CHECK_UPDATE) {
			if (hasUpdate(feed)) {
				forceLoad(feed, ForceStyle.FORCE_FETCH);
			}
		} else {
			if (forceStyle != ForceStyle.FORCE_AUTO) {
				if (forceStyle == ForceStyle.FORCE_LOCAL) {
					CacheStatus status = getStatus(feed);
					if (status == CacheStatus.CACHE_MEMORY) {
						forceLoad(feed, ForceStyle.FORCE_MEMORY);
					} else if (status == CacheStatus.CACHE_DISK || status == CacheStatus.CACHE_DISK_EXPIRED) {
						forceLoad(feed, ForceStyle.FORCE_DISK);
					}
				} else {
					forceLoad(feed, forceStyle);
				}
			}
		}

		return forceGet(feed);
	}

	@Deprecated
	class FetchFeedTask extends AsyncTask<Object, Void, Void> {
		@Override
		protected Void doInBackground(Object... params) {
			// params[0] holds the bus message and is only logged.
			Feed feed = (Feed) params[1];
			File cacheFile = (File) params[2];
			ForceStyle forceStyle = (ForceStyle) params[3];

			fetchFeed(feed, cacheFile, forceStyle);

			hpLog.d("return bundle " + params[0]);
			return null;
		}
	}

}
