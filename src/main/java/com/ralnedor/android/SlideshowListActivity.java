/*
 * Lists the available slideshows. loadJSON shows a progress dialog and starts FetchJSONTask, which
 * downloads a JSON array from Common.URLs.slideshowList; its onPostExecute hands the result to
 * updateSlideshowList, which rebuilds the static slidesList and sets a SlidesAdapter. Tapping a
 * row starts SlideshowActivity with only the row position, which that activity uses to index the
 * same static slidesList. Thumbnails come from the shared image cache, and onWebImageLoaded
 * resizes each loaded thumbnail to the content width.
 */
package com.ralnedor.android;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.commonsware.cwac.cache.OnWebImageLoadedListener;
import com.ralnedor.android.library.common.Common;
import com.ralnedor.android.library.common.CommonMacros;
import com.ralnedor.android.library.common.HPLog;
import com.ralnedor.android.library.common.WebFetch;
import com.ralnedor.android.library.feedapp.AppHuffPost;
import com.ralnedor.android.library.feedapp.Slides;
import com.ralnedor.android.library.feedapp.VerticalList;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

// view slideshow here
public class SlideshowListActivity extends ListActivity implements OnWebImageLoadedListener {

	/**
	 * name of intent extra entry that can be passed to this Activity.
	 */
	public static final String FORCE_LOAD = "com.ralnedor.android.FORCE_LOAD";
	
	/**
	 * Shared with SlideshowActivity through position indexes; it is cleared on each successful
	 * parse and in onDestroy.
	 */
	public static ArrayList<Slides.SlidesInfo> slidesList = new ArrayList<Slides.SlidesInfo>();
	public static Common.HPProgressDialog pdl = null;
	
	private static HPLog hpLog = new HPLog(SlideshowListActivity.class);

	private AppHuffPost app = null;
	
	/**
	 * View types for the adapter: row 0 uses the large top-story layout and all other rows the
	 * regular one.
	 */
	private final static int TOP_STORY_TYPE = 0;
	private final static int REGULAR_STORY_TYPE = 1;
	
	int forceload = 0;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		app = AppHuffPost.app;
		
		setContentView(R.layout.slideshow_list);
		
		TextView txtLogo = (TextView) findViewById(R.id.txtLogoHuffPost);
		AppHuffPost.paintLogo(this, txtLogo);
		
		pdl = new Common.HPProgressDialog(this,
				R.string.dlg_progress_loading, true);
		
		forceload = this.getIntent().getIntExtra(
				SlideshowListActivity.FORCE_LOAD, 0);
		
		// refresh button
		View refreshButton = (View) findViewById(R.id.btnRefresh);
		refreshButton.setOnClickListener(onRefresh);
		
		// Registers this activity to receive onWebImageLoaded callbacks from the shared image
		// cache.
		AppHuffPost.fileSoftCache.imageCache.setOnWebImageLoadedListener(this);
		
		loadJSON();
	}

	@Override
	protected void onDestroy() {
		pdl.dismiss();
		
		AppHuffPost.fileSoftCache.bus.unregisterByTag(getImageTag(), null);
		
		// Clearing the static list invalidates any position already handed to SlideshowActivity.
		slidesList.clear();
		
		super.onDestroy();
	}
	
	public void onConfigurationChanged(Configuration newConfig) {
		hpLog.d("onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
		AppHuffPost.hpLocale.setCurrentLocale();
	}

	//=========================================================//
	
	private String getTag() {
		return this.toString();
	}

	private String getImageTag() {
		return getTag() + "-image";
	}

	@Override
	protected void onListItemClick(ListView l, View row, int position, long id) {
		// Does nothing without connectivity; only the position is passed, and SlideshowActivity
		// reads slidesList.get(position).
		if (Common.Connectivity.isConnectedToast(this, R.string.toast_no_internet)) {

			Slides.SlidesInfo tag = (Slides.SlidesInfo) row.getTag();
			
			Intent i = new Intent(this, SlideshowActivity.class);
			i.putExtra(SlideshowActivity.SLIDESHOW_POSITION, position);		
			startActivity(i);
		}
	}

	
	private View.OnClickListener onRefresh = new View.OnClickListener() {
		public void onClick(View v) {
			hpLog.d("refresh button clicked...");
			loadJSON();
		}
	};
	
	
	private class FetchJSONTask extends AsyncTask<URL, Void, Void> {
		/**
		 * Stays null if the fetch returns null or parsing throws; updateSlideshowList then only
		 * dismisses the dialog.
		 */
		private JSONArray json = null;

		@Override
		protected Void doInBackground(URL... params) {
			URL feedUrl = params[0];
			hpLog.d("url "+ feedUrl);
			try {
				
				String buff = WebFetch.fetchFromURL(feedUrl);

				if (buff != null){
					json = new JSONArray(buff);
				}
			} catch (Throwable t) {
				hpLog.e(t);
				// Dismisses the dialog; onPostExecute still runs afterwards with json null.
				failedFetchingData(t.toString());
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			updateSlideshowList(json);
		}
	}

	public void loadJSON() {
		pdl.show();

		try {
			new FetchJSONTask().execute(new URL(Common.URLs.slideshowList));
		} catch (MalformedURLException e) {
			hpLog.e(e);
		}

	}

	

	@Override
	protected void onResume() {
		super.onResume();
		AppHuffPost.analyticsManager.trackSlideshowList();
	}

	@Override
	protected void onStart() {
		super.onStart();
		AppHuffPost.analyticsManager.startTracking(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		AppHuffPost.analyticsManager.stopTracking(this);
	}

	public void failedFetchingData(String exception) {
		// skip slideshow page since something went wrong
		pdl.dismiss();
	}
	
	public void updateSlideshowList(JSONArray slideItems) {
		pdl.dismiss();
		// On null the previous list and adapter are kept as they are.
		if (slideItems == null) return;
		else{
			// Cleared before parsing; if an item fails, the entries parsed so far are shown.
			slidesList.clear();
			
			for (int i=0; i < slideItems.length(); i++) {
			
				try {
					JSONObject jslide = slideItems.getJSONObject(i);
			    String title = jslide.getString("title");
			    // A title containing txtToLookForInSlides, checked after lowercasing, is dropped
			    // unless isTweetsAllowedInSlideshow is set.
			    if (CommonMacros.isTweetsAllowedInSlideshow
		        		|| !title.toLowerCase().contains(CommonMacros.txtToLookForInSlides)) { // skip these slideshows 
					// Every key is required: a missing key throws, the catch below stops parsing,
					// and only the items before it are listed.
					Slides.SlidesInfo slides = new Slides.SlidesInfo(jslide.getString("source"),jslide.getString("title"),jslide.getString("excerpt"),jslide.getString("preview_image"),jslide.getInt("entry_id"),jslide.getString("permalink"),VerticalList.getHome().verticalType);
			        slidesList.add(slides);
				}
				}catch (Exception e) {
					failedFetchingData(e.toString());
					break; // skip this overall and all child nodes
				}


			}

			

		}

		// ArrayAdapter keeps a reference to the static list itself; the -1 resource is never used
		// because getView is overridden.
		setListAdapter(new SlidesAdapter(this, slidesList));


	}
	
	class SlidesAdapter extends ArrayAdapter<Slides.SlidesInfo> {

		public SlidesAdapter(Context context, ArrayList<Slides.SlidesInfo> slidesList) {
			super(context, -1, slidesList);
		}

		@Override
		 public int getViewTypeCount() {
		     // Two types keep recycled rows from being reused with the wrong layout; type follows
		     // the same position == 0 rule as newView.
		     return 2;
		 }

		@Override
		 public int getItemViewType(int position) {
		     return position == 0 ? TOP_STORY_TYPE : REGULAR_STORY_TYPE;
		 }
		
		@Override
		public View getView(int position, View row, ViewGroup parent) {
			
			// A recycled row is reused as is and only rebound, so bindView must set every field it
			// shows.
			if (row == null) { // create a new resusable row
				row = newView(position, parent);
			}

			// now display the item in the row
			bindView(position, row, parent); // slide

			return row;
		}
		
		//=========================================================//
		
		private View newView(int position, ViewGroup parent) {
			View row = null;
			if(position == 0){ // top story thumbnail layout
	                row = getLayoutInflater().inflate(R.layout.article_top_story,
	                        null);
	        } else { // regular story thumbnail layout
	        		row = getLayoutInflater().inflate(R.layout.article_regular_story,
	        				null);
	        }
			return row;
		}
		
		/**
		 * Errors while binding are logged, leaving the row partly filled instead of failing the
		 * list.
		 */
		private void bindView(int position, View row, ViewGroup parent) {

			Slides.SlidesInfo slide = (Slides.SlidesInfo) getItem(position);
			
			if (slide == null) return;
			
			try {
				((TextView) row.findViewById(R.id.title)).setText(Html.fromHtml(slide.title));
		
				String thumbUrl = slide.previewImage;
				
				// Null URLs or those shorter than 7 characters get a placeholder, large or small
				// according to the row's view type.
				if (thumbUrl != null && thumbUrl.length() >= 7) {
					try {
						AppHuffPost.fileSoftCache.imageCache.handleImageView(
								(ImageView) row.findViewById(R.id.thumb),
								thumbUrl,
								getImageTag(),
								position == 0);
					} catch (Throwable t) {
						hpLog.e(t);
					}
				} else {
					((ImageView) row.findViewById(R.id.thumb)).setImageResource(getItemViewType(position) == TOP_STORY_TYPE? R.drawable.thumb_placeholder_large
							: R.drawable.thumb_placeholder_small);
					
				}
			} catch (Exception e) {
				hpLog.e(e);
			}
		
		}
		
	}
	
	// handle portrait and landscape here
	public void onWebImageLoaded(ImageView imgView) {
		// size the thumbnail from the content width and the image's aspect ratio
		
		// fixed width
		int width = ((LinearLayout) findViewById(R.id.content)).getWidth();
		
		// vertical vs horizontal slideshow thumbnail?
		double ratio = (double)imgView.getDrawable().getIntrinsicWidth()/ (double)imgView.getDrawable().getIntrinsicHeight();
		
		
		// Sizes the thumbnail from the content width and the image's width/height ratio; ratio is
		// width over height of the drawable.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgView.getLayoutParams();
				
		// Example: content width 600 and an 800×600 image give ratio 1.33, imgHeight 450 and
		// maxHeight 240.
		int imgHeight = ((int) (width / ratio));
		int maxHeight = ((int) (width / 2.5));
		
		// A negative value means the scaled image is taller than width/2.5; the view then takes
		// the image height without padding. In the 600-wide example, 240 − 450 < 0, so the height
		// is 450.
		int topPadding = (maxHeight - imgHeight);
		if (topPadding < 0) {
			topPadding = 0;
			maxHeight = imgHeight;
		} else {
			// A wide image such as 1000×200 at width 600 gives imgHeight 120 and a positive
			// difference, so dp(56) is added to the height.
			int padding = Common.dp(56.0);
			topPadding = padding;
			maxHeight = imgHeight + padding;
		}
		
		layoutParams.height = maxHeight;
		// The computed value is applied as bottom padding, even though the variable is named
		// topPadding.
		imgView.setPadding(0, 0, 0, topPadding);
		
	} /* onWebImageLoaded */
	
}
