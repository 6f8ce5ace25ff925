/*
 * Keeps a slideshow's slides as a list, plus a map keyed by slide id that stays in step with it.
 * fetchSlideInfo must run first: it clears and refills both the list and the map from the feed
 * URL. fetchSlideInfoTop5 then matches rating entries to slides through the map and builds
 * slideIndexDescRating, sorted by average rating. asyncFetchImages warms the slide image cache in
 * the background, and SlidesInfo holds the identifiers and URLs that both fetches read.
 */
package com.ralnedor.android.library.feedapp;

import android.os.AsyncTask;

import com.ralnedor.android.library.common.Common;
import com.ralnedor.android.library.common.HPLog;
import com.ralnedor.android.library.common.WebFetch;
import com.ralnedor.android.library.softcache.Feed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Slides extends ArrayList<Slide> {

	// serial id
	private static final long serialVersionUID = 1L;

	private static HPLog hpLog = new HPLog(Slides.class);

	protected static final int nTopSlides = 5;

	public String lowerLabel;
	public String upperLabel;
	public String top5Text;
	public int nSlides;
	public Integer[] slideIndexDescRating;  // Index back into slides, in rating order

	public SlidesInfo slidesInfo = new SlidesInfo();

	/**
	 * A duplicate slide id replaces the earlier slide in the map, but both slides stay in the
	 * list.
	 */
	private HashMap<Integer, Slide> slideMap = new HashMap<Integer, Slide>();
	
	private AsyncFetchImagesTask asyncFetchImagesTask = null;

	/**
	 * Also clearing the map stops ids from an earlier load from matching rating entries after a
	 * reload.
	 */
	@Override
	public void clear() {
		super.clear();
		slideMap.clear();
	}

	public boolean fetchSlideInfo() {
		clear();
		String jsonSlidesInfo = WebFetch.fetchFromString(slidesInfo.feed.getUrl());
		if (jsonSlidesInfo != null && jsonSlidesInfo != "") {
			try {
				JSONObject jsonSlides = new JSONObject(jsonSlidesInfo);
				lowerLabel = jsonSlides.getString("lower_label");
				upperLabel = jsonSlides.getString("higher_label");
				// A JSON error part-way through returns false, but slides added before the error
				// stay in the list.
				JSONArray jsonSlideArray = jsonSlides.getJSONArray("slides");
				for (int i = 0; i < jsonSlideArray.length(); ++i) {
					Slide slide = new Slide(jsonSlideArray.getJSONObject(i));
					add(slide);
					slideMap.put(slide.id, slide);
				}
			} catch (JSONException e) {
				hpLog.e(e);
				return false;
			}
		} else {
			return false;
		}
		return true;
	}

	public boolean fetchSlideInfoTop5() {
		// Nothing is cleared here; only slides already loaded by fetchSlideInfo can be matched, so
		// an empty map yields an empty index array.
		String jsonTop5Info = WebFetch.fetchFromString(slidesInfo.urlTop5);
		if (jsonTop5Info != null) {
			try {
				JSONObject jsonTop5Slides = new JSONObject(jsonTop5Info);
				// The info title is replaced only when checkStringNullStrict returns non-null.
				String tmp = WebFetch.checkStringNullStrict(jsonTop5Slides.getString("title"));
				if (tmp != null)
					slidesInfo.title = tmp;
				top5Text = jsonTop5Slides.getString("top_5_text");
				nSlides = jsonTop5Slides.getInt("total");
				ArrayList<Integer> slideIndexDescRatingList = new ArrayList<Integer>();
				JSONArray top5SlideArray = jsonTop5Slides.getJSONArray("slideimages");
				// The count is capped by both the array length and "total". With 8 entries and a
				// total of 5, only the first 5 are read. Ids missing from the map are skipped.
				for (int i = 0; i < Math.min(top5SlideArray.length(), nSlides); ++i) {
					JSONObject jsonTop5Slide = top5SlideArray.getJSONObject(i);
					int slideId = jsonTop5Slide.getInt("slideimage_id");
					Slide slide = slideMap.get(slideId);
					if (slide != null) {
						slide.fromTop5JSON(jsonTop5Slide);
						// Slide does not override equals, so indexOf finds this exact object by
						// identity, scanning the list linearly.
						slideIndexDescRatingList.add(indexOf(slide));						
					}
				}
				slideIndexDescRating = new Integer[slideIndexDescRatingList.size()];
				for (int i=0; i < slideIndexDescRating.length; ++i)
					slideIndexDescRating[i] = slideIndexDescRatingList.get(i);
				// Subtracting o1's average from o2's sorts in descending order: averages 3 and 4
				// put the 4 first. Slides with no votes have -1 and sort last. Arrays.sort on
				// objects is stable, so ties keep the response's order. An out-of-range index
				// compares as equal.
				Arrays.sort(slideIndexDescRating, new Comparator<Integer>() {
					@Override
					public int compare(Integer o1, Integer o2) {
						int ret = 0;
						try {
							ret = get(o2).averageRating - get(o1).averageRating;
						} catch (IndexOutOfBoundsException e) {
							// nothing
						}
						return ret;
					}}); 
			} catch (JSONException e) {
				hpLog.e(e);
				return false;
			}
		} else {
			return false;
		}
		return true;
	}
	
	@Deprecated
	public Slide getSlideDescRating(int i) {
		// i is a rank, not a list position: i = 0 returns the slide with the highest average.
		return get(slideIndexDescRating[i]);
	}
	
	public void asyncFetchImages() {
		// Cancelling any earlier task before starting a new one keeps two loops from walking the
		// list at once.
		cancelAsyncFetchImages();
		asyncFetchImagesTask = new AsyncFetchImagesTask();
		asyncFetchImagesTask.execute();
	}
	
	public void cancelAsyncFetchImages() {
		if (asyncFetchImagesTask != null) {
			asyncFetchImagesTask.cancel(true);
		}
	}

	class AsyncFetchImagesTask extends AsyncTask<Void, Void, Void> {
		
		@Override
		protected Void doInBackground(Void... params) {
			for (Slide slide : Slides.this) {
				// isCancelled is checked only after each forceGet returns, so a cancel takes
				// effect between images.
				AppHuffPost.fileSoftCache.slideCache.forceGet(slide.imageUrl);
				if (isCancelled())
					break;
			}
			return null;
		}
	}

	static public class SlidesInfo {
		public String idFull;
		public int id;
		public String title;
		public int entryId;
		public String urlArticle;
		public String entryExcerpt;
		public String previewImage;
		public Vertical.VerticalType verticalType;
		public Feed feed;
		public String urlTop5;

		public SlidesInfo() {
		}
		
		public SlidesInfo(String url, String title, String entryExcerpt, String previewImageUrl, int entryId, String urlArticle, Vertical.VerticalType verticalType) {
			createFromUrl(url, title, entryExcerpt,
					previewImageUrl, entryId, urlArticle, verticalType);
		}

		/**
		 * The top-5 URL is built from the numeric id, while the feed URL is built from the full id
		 * string.
		 */
		public void createFromUrl(String url, Vertical.VerticalType verticalType) {
			feed = new Feed(Feed.ContentType.Slideshows);
			this.verticalType = verticalType;
			this.id = Common.URLs.getSlideshowIdFromUrl(url);
			this.idFull = Common.URLs.getSlideshowIdFullFromUrl(url);
			this.urlTop5 = Common.URLs.getSlideShowTop5(id);
			feed.setUrl(Common.URLs.getSlideShow(idFull));
		}

		/**
		 * Unlike createFromUrl, this uses the Phone_SlideshowList content type, and it derives the
		 * numeric id by passing idFull to the URL helper.
		 */
		public void createFromId(String idFull, Vertical.VerticalType verticalType) {
			this.idFull = idFull;
			this.id = Common.URLs.getSlideshowIdFromUrl(idFull);
			feed = new Feed(Feed.ContentType.Phone_SlideshowList);
			feed.setUrl(Common.URLs.getSlideShow(idFull));
			this.verticalType = verticalType;
			this.urlTop5 = Common.URLs.getSlideShowTop5(id);
		}
		
		/**
		 * Sets the descriptive fields, then delegates to the two-argument overload for the id,
		 * feed and top-5 URL.
		 */
		public void createFromUrl(String url, String title, String entryExcerpt, String previewImageUrl,
				int entryId, String urlArticle, Vertical.VerticalType verticalType) {
			this.title = title;
			this.entryId = entryId;
			this.urlArticle = urlArticle;
			this.entryExcerpt = entryExcerpt;
			this.previewImage = previewImageUrl;
			createFromUrl(url, verticalType);
		}

		public int getSlideShowId(String slideUrl){
			String[] slideSplit = slideUrl.split("/");
			int slideId = 0;
			// The slideshow id is the fifth path segment of the URL
			try {
				slideId = Integer.parseInt(slideSplit[4]);
			}
			catch (Exception ex){
				hpLog.e(ex);
			}
			return slideId;
		}
	    
	}

}
