package com.ralnedor.android.library.softcache;

import com.commonsware.cwac.cache.DiskCachePolicy;

import java.io.File;
import java.lang.ref.SoftReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * SoftCacheBase: An abstract class other soft cache classes extend upon.
 * 
 */
public abstract class SoftCacheBase<K, V> {
	protected V placeholder = null;
	protected File cacheRoot = null;
	private int maxSize = 0;
	protected boolean isAutoCleanExpiredFiles = true;
	protected DiskCachePolicy policy = null;

	public static enum ForceStyle {
		FORCE_AUTO, // load from disk if the file is there and not expired,
					// fetch otherwise
		FORCE_MEMORY, // get the file from memory if possible, placeholder
						// otherwise
		FORCE_DISK, // get the file from disk if possible, placeholder otherwise
		FORCE_LOCAL, // get the file from either memory or disk if possible,
						// placeholder otherwise
		FORCE_FETCH, // get the file from internet, and override both disk and
						// mem caches
		FORCE_CHECK_UPDATE; // get the file from internet, and override both
							// disk and mem caches if there are updates
	}

	public static enum CacheStatus {
		CACHE_MEMORY, CACHE_DISK, CACHE_DISK_EXPIRED, CACHE_NONE, CACHE_FETCHING
	}

	/**
	 * Access-ordered (the true flag), so the least recently used entry is dropped once the size
	 * exceeds maxSize. With maxSize 0, nothing is kept. Values are soft references, so the garbage
	 * collector can clear them while the key stays.
	 */
	protected Map<String, SoftReference<V>> cache = Collections.synchronizedMap(new LinkedHashMap<String, SoftReference<V>>(101, 0.75f, true) {

		private static final long serialVersionUID = 1L;

		@Override
		protected boolean removeEldestEntry(Map.Entry eldest) {
			return size() > maxSize;
		}
	});
	
	public SoftCacheBase(File cacheFilePath, DiskCachePolicy policy, int maxSize,
			V placeholder, boolean autoClean) {
		this.cacheRoot = cacheFilePath;
		this.maxSize = maxSize;
		this.policy = policy;
		this.isAutoCleanExpiredFiles = autoClean;
		this.placeholder = placeholder;

		// Starts a background pass that deletes expired files but keeps the folders.
		if (cacheFilePath != null && autoClean) {
			new FileSoftCache.CleanCacheTask().execute(cacheFilePath, policy, false);
		}
	}

	public File getCacheFile(String key) {
		return new File(cacheRoot, key);
	}

	// check if the cache system is there, image cache/feed cache folders exist
	protected boolean isCacheSystemValid() {
		return cacheRoot.exists();
	}

	public void delete() {
		// Deletes every file under the root and leaves the directories in place.
		FileSoftCache.cleanCache(this.cacheRoot, FileSoftCache.BuildDiskCachePolicy.expirePolicy, false);
	}

	public void deleteCacheFile(K key) {
		File cacheFile = getCacheFile(key.toString());
		cacheFile.delete();
	}

	protected V get(K key) {
		// Returns null both when the key is missing and when its reference has been cleared.
		V value = null;
		if (this.cache.containsKey(key.toString())) {
			SoftReference<V> ref = this.cache.get(key.toString());
			if (ref != null) {
				value = ref.get();
			}
		}
		return value;
	}

	public CacheStatus getStatus(K key) {
		// Check memory cache
		if (this.cache.containsKey(key.toString())) {
			V ref = this.cache.get(key.toString()).get();
			if (ref != null) {
				// The placeholder is compared by identity: finding the placeholder itself means a
				// fetch is still in progress. A cleared reference falls through to the disk check.
				return (ref == this.placeholder) ? CacheStatus.CACHE_FETCHING
						: CacheStatus.CACHE_MEMORY;
			}
		}

		// Check disk cache
		File cacheFile = this.getCacheFile(key.toString());
		if (cacheFile.exists()) {
			return (this.policy.isExpired(cacheFile)) ? CacheStatus.CACHE_DISK_EXPIRED
					: CacheStatus.CACHE_DISK;
		}

		return CacheStatus.CACHE_NONE;
	}

	protected void put(K key, V value) {
		this.cache.remove(key.toString());
		this.cache.put(key.toString(), new SoftReference<V>(value));
	}

	public boolean contains(K key) {
		return this.cache.containsKey(key.toString());
	}

	public void remove(K key) {
		this.cache.remove(key.toString());
	}

	public void clear() {
		this.cache.clear();
	}

	// helper functions
	public static String md5(String s) {
		// Null input gives null. If MD5 is unavailable, the result is the text "null".
		if (s == null) {
			return null;
		}
		String md5 = "null";
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(s.getBytes());
			byte[] messageDigest = digest.digest();

			// Create Hex String
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++)
				hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
			md5 = hexString.toString();
		} catch (NoSuchAlgorithmException exp) {
		}

		return md5;
	}
}
