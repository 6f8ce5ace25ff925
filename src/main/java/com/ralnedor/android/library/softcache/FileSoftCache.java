/*
 * Builds an on-disk cache tree under a root named from the app type and version code, and creates
 * one feed cache, one JSON feed cache and three bitmap caches in subfolders of it. All five caches
 * share one SimpleBus and take their expiry rules from a static BuildDiskCachePolicy. The static
 * helpers walk a folder and delete files that a DiskCachePolicy reports as expired, either on the
 * calling thread or through CleanCacheTask. The constructor must finish before the other instance
 * methods are used, because they read the cache fields it fills in.
 */
package com.ralnedor.android.library.softcache;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.commonsware.cwac.bus.SimpleBus;
import com.commonsware.cwac.cache.DiskCachePolicy;
import com.commonsware.cwac.task.AsyncTaskEx;
import com.ralnedor.android.library.R;
import com.ralnedor.android.library.common.Common;
import com.ralnedor.android.library.common.CommonMacros;
import com.ralnedor.android.library.common.HPLog;
import com.ralnedor.android.library.feedapp.AppHuffPost;
import com.ralnedor.android.library.feedapp.Article;
import com.ralnedor.android.library.feedapp.ArticleList;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class FileSoftCache {

	private static HPLog hpLog = new HPLog(FileSoftCache.class);

	public static class BuildDiskCachePolicy {

		public DiskCachePolicy imagePolicy = null;
		public DiskCachePolicy slidesPolicy = null;
		public DiskCachePolicy feedPolicy = null;
		public static int feedExpire = 10; // cache feeds for 10 minutes
		public static int imageExpire = 24 * 60 * 4; // cache images for 4 days
		public static int slidesExpire = 24 * 60 * 4; // cache slides for 4 days
		/**
		 * Built once at class load and used by SoftCacheBase.delete; it reports every file as
		 * expired, so a walk with it removes everything.
		 */
		public static DiskCachePolicy expirePolicy = getExpirePolicy();
		Context context;

		public BuildDiskCachePolicy(Context context) {
			this.context = context;
			imagePolicy = getDiskCachePolicy(imageExpire);
			slidesPolicy = getDiskCachePolicy(slidesExpire);
			feedPolicy = getDiskCachePolicy(feedExpire);
		}

		public BuildDiskCachePolicy(Context context, int cachefilesExpire,
				int feedsExpire) {
			this.context = context;
			imagePolicy = getDiskCachePolicy(cachefilesExpire);
			slidesPolicy = getDiskCachePolicy(cachefilesExpire);
			feedPolicy = getDiskCachePolicy(feedsExpire);
		}

		/**
		 * A file counts as expired only when the device is connected, its age exceeds the limit
		 * and the limit is not negative. So offline copies are kept, and a negative limit never
		 * expires. For example, with minutes=10, a file that is 11 minutes old gives 660000 >
		 * 600000 ms, so it has expired.
		 */
		private DiskCachePolicy getDiskCachePolicy(final int minutes) {
			return new DiskCachePolicy() {

				@Override
				public boolean isExpired(File file) {
					boolean connected = Common.Connectivity.isConnected(context);
					return connected && System.currentTimeMillis() - file.lastModified() > 60 * 1000 * minutes && minutes >= 0;
				}

			};
		}

		// Definitely expire
		private static DiskCachePolicy getExpirePolicy() {
			return new DiskCachePolicy() {

				@Override
				public boolean isExpired(File file) {
					return true;
				}

			};
		}

	}

	public File cacheRoot = null;
	private Context context = null;

	private static BuildDiskCachePolicy diskCachePolicy;
	File imageCacheDir = null;
	File thumbCacheDir = null;
	File feedCacheDir = null;
	File slideCacheDir = null;

	public FeedCache feedCache = null;
	public JSONFeedCache jsonFeedCache = null;
	public BitmapSoftCache thumbCache = null;
	public BitmapSoftCache imageCache = null;
	public BitmapSoftCache slideCache = null;
	public SimpleBus bus = new SimpleBus();

 	public FileSoftCache(Context context) {
		this.context = context;
		// The field is static, so each new instance replaces the policy that every later getter
		// reads.
		diskCachePolicy = new BuildDiskCachePolicy(context);

		// For version code 52, the path ends in "/v52", so each app version gets its own tree.
		String cacheRootPath = ".HuffPost/" + CommonMacros.appType.toString() + "/" + "v" + Common.getAppVersionCode();

		if (CommonMacros.isExternalCache) {
			cacheRoot = new File(Environment.getExternalStorageDirectory(), cacheRootPath);
		} else {
			cacheRoot = new File(Environment.getDataDirectory(), cacheRootPath);
		}

		// The root is created before the subfolder getters run; isCacheSystemValid reports whether
		// it exists.
		cacheRoot.mkdirs();

		// JSON files
		feedCache = getFeedCache();
		jsonFeedCache = getJSONFeedCache();

		// bitmaps
		imageCache = getImageCache();
		thumbCache = getThumbCache();
		slideCache = getSlideCache();
	}

	public boolean isCacheSystemValid() {
		return cacheRoot.exists();
	}

	public static void clearFolder(String folder, boolean async) {
		// This path has no version segment, so "v48" picks the tree of an older version and a
		// plain name picks a folder directly under the app-type folder.
		String cacheRootPath = ".HuffPost/" + CommonMacros.appType.toString() + "/" + folder;
		File clearFolder = null;
		if (CommonMacros.isExternalCache) {
			clearFolder = new File(Environment.getExternalStorageDirectory(), cacheRootPath);
		} else {
			clearFolder = new File(Environment.getDataDirectory(), cacheRootPath);
		}

		if (async) {
			// The arguments must stay in the order File, policy, Boolean, because CleanCacheTask
			// casts params by position.
			new CleanCacheTask().execute(clearFolder, BuildDiskCachePolicy.getExpirePolicy(), true);
		} else {
			cleanCache(clearFolder, BuildDiskCachePolicy.getExpirePolicy(), true);
		}
	}

	/**
	 * Removes the feeds, images, thumbs and slides folders that sit directly under the app-type
	 * folder rather than inside a version folder.
	 */
	public static void clearV47(boolean async) {
		clearFolder("feeds", async);
		clearFolder("images", async);
		clearFolder("thumbs", async);
		clearFolder("slides", async);
	}

	public static void clearOldVersion(int versionCode, boolean async) {
		clearFolder("v" + versionCode, async);
	}

	public static class CleanCacheTask extends AsyncTaskEx<Object, Void, Void> {

		@Override
		protected Void doInBackground(Object... params) {
			File cacheRoot = (File) params[0];
			DiskCachePolicy policy = (DiskCachePolicy) params[1];
			boolean clearDir = (Boolean) params[2];
			cleanCache(cacheRoot, policy, clearDir);
			return null;
		}

	}

	/**
	 * Any Throwable during the walk is only logged, so a failed walk can leave some files deleted
	 * and others in place.
	 */
	public static void cleanCache(File cacheRoot, DiskCachePolicy policy, boolean clearDir) {
		try {
			walkDir(cacheRoot, policy, clearDir);
		} catch (Throwable e) {
			hpLog.e(e);
		}
	}

	/**
	 * Children are handled before their parent, because File.delete does not remove a directory
	 * that still has entries. The policy is asked only about plain files; directories are removed
	 * only when clearDir is set.
	 */
	static void walkDir(File dir, DiskCachePolicy policy, boolean clearDir) {
		if (dir.exists()) {
			if (dir.isDirectory()) {
				String[] children = dir.list();
				for (int i = 0; i < children.length; i++) {
					walkDir(new File(dir, children[i]), policy, clearDir);
				}
				if (clearDir) {
					dir.delete();
				}
				return;
			}
			if (policy.isExpired(dir)) {
				dir.delete();
			}
		}
	}

	/**
	 * Small image URLs go to the thumbnail cache and large ones to the image cache.
	 */
	public void deleteImageCache(ArticleList articles) {
		if (articles != null) {
			getThumbCache().deteleCache(articles.getSmallImageUrls());
			getImageCache().deteleCache(articles.getLargeImageUrls());
		}
	}

	public void releaseImageCache(ArticleList articles) {
		if (articles == null || articles.size() == 0) {
			return;
		}
		getThumbCache().releaseCache(articles.getSmallImageUrls());
		getImageCache().releaseCache(articles.getLargeImageUrls());
	}

	/**
	 * Created lazily, and it shares the "feeds" folder with the JSON cache. The placeholder is a
	 * list holding one empty Article.
	 */
	private FeedCache getFeedCache() {
		if (feedCache == null) {
			feedCacheDir = new File(cacheRoot, "feeds");
			feedCacheDir.mkdirs();
			ArticleList al = new ArticleList();
			al.add(new Article());
			feedCache = new FeedCache(false, feedCacheDir, bus, diskCachePolicy.feedPolicy, al);
		}
		return feedCache;
	}

	/**
	 * Its files land beside FeedCache's as "<feed>.json", and its placeholder is null.
	 */
	private JSONFeedCache getJSONFeedCache() {
		if (jsonFeedCache == null) {
			feedCacheDir = new File(cacheRoot, "feeds");
			feedCacheDir.mkdirs();
			jsonFeedCache = new JSONFeedCache(false, feedCacheDir, bus, diskCachePolicy.feedPolicy, null);
		}
		return jsonFeedCache;
	}

	/**
	 * The slide cache uses the slides policy and a memory limit of 5 entries. The drawable is cast
	 * to BitmapDrawable, so the resource must decode to a bitmap.
	 */
	private BitmapSoftCache getSlideCache() {
		if (slideCache == null) {
			slideCacheDir = new File(cacheRoot, "slides");
			Drawable placeholder = context.getResources().getDrawable(R.drawable.thumb_placeholder_slideshow);
			slideCacheDir.mkdirs();
			slideCache = new BitmapSoftCache(true, slideCacheDir, bus, diskCachePolicy.slidesPolicy, 5,
					(BitmapDrawable) placeholder);
		}
		return slideCache;
	}

	/**
	 * The thumbnail cache shares the image policy and keeps at most 5 entries in memory.
	 */
	private BitmapSoftCache getThumbCache() {
		if (thumbCache == null) {
			thumbCacheDir = new File(cacheRoot, "thumbs");
			Drawable placeholder = context.getResources().getDrawable(R.drawable.thumb_placeholder_small);
			thumbCacheDir.mkdirs();
			thumbCache = new BitmapSoftCache(true, thumbCacheDir, bus, diskCachePolicy.imagePolicy, 5,
					(BitmapDrawable) placeholder);
		}
		return thumbCache;
	}

	/**
	 * The large-image cache keeps up to 11 entries in memory, more than the thumbnail and slide
	 * caches.
	 */
	private BitmapSoftCache getImageCache() {
		if (imageCache == null) {
			imageCacheDir = new File(cacheRoot, "images");
			Drawable placeholder = context.getResources().getDrawable(R.drawable.thumb_placeholder_large);
			imageCacheDir.mkdirs();
			imageCache = new BitmapSoftCache(true, imageCacheDir, bus, diskCachePolicy.imagePolicy, 11,
					(BitmapDrawable) placeholder);
		}
		return imageCache;
	}

	/**
	 * Disk files are removed before the memory maps are cleared. After that come the breaking-news
	 * file, the unversioned folders, and every older version tree. With version code 52, the loop
	 * clears v48 through v51.
	 */
	public void deleteCache() {
		// delete disk caches
		feedCache.delete();
		jsonFeedCache.delete();
		thumbCache.delete();
		imageCache.delete();
		slideCache.delete();

		// clear memory caches
		feedCache.clear();
		jsonFeedCache.clear();
		thumbCache.clear();
		imageCache.clear();
		slideCache.clear();

		// collect the bitmap trash
		System.gc();

		deleteBreakingNewsCache();

		clearV47(false);

		for (int i = 48; i < Common.getAppVersionCode(); i++) {
			clearOldVersion(i, false);
		}
	}

	/**
	 * The name gets a ".txt" suffix, and write or close errors are dropped without logging.
	 */
	public void saveStringToFile(String src, String fileName) {
		BufferedWriter writer = null;
		try {
		    writer = new BufferedWriter(new FileWriter(new File(cacheRoot, fileName + ".txt")));
		    writer.write(src);
		} catch (IOException e) {
		} finally {
		    try {
		        if (writer != null) {
		        	writer.close();
		        }
		    } catch (IOException e) {
		    }
		}
	}

	/**
	 * The filename is used exactly as given, and println adds a line break after the content.
	 */
	@Deprecated
	public void SaveString(String filename, String content) {
		PrintWriter out;
		try {
			hpLog.i(cacheRoot.getAbsolutePath() + "/" + filename);
			out = new PrintWriter(cacheRoot.getAbsolutePath() + "/" + filename);
			out.println(content);
			out.close();
		} catch (FileNotFoundException e) {
			hpLog.e(e);
		}
	}

	public File getBreakingNewsFile() {
		// The path comes from the shared AppHuffPost instance's root, not this object's.
		File file = new File(AppHuffPost.fileSoftCache.cacheRoot, "breaking_news.json");
		return file;
	}

	private void deleteBreakingNewsCache() {
		File file = getBreakingNewsFile();
		if (file.exists()) {
			file.delete();
		}
	}
}
