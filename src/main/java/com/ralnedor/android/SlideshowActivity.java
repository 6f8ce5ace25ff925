/*
 * Shows one slideshow full screen. onCreate finds the slideshow either by a position into
 * SlideshowListActivity's static slidesList or by a URL extra. It then sets up an HPGallery over
 * the shared static Slides and starts a BuildSlidelistTask, which fills the slides in the
 * background and attaches the adapter when it finishes. A long press on the gallery swaps in
 * imgCenter, a pannable copy of the selected slide. A tap or a wide drag on imgCenter returns to
 * the gallery and may step one slide. slideIndex is the one cursor that didScroll, the progress
 * text and Facebook sharing all read.
 */
package com.ralnedor.android;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.commonsware.cwac.bus.SimpleBus;
import com.ralnedor.android.library.common.Common;
import com.ralnedor.android.library.common.HPLog;
import com.ralnedor.android.library.feedapp.AppHuffPost;
import com.ralnedor.android.library.feedapp.Settings;
import com.ralnedor.android.library.feedapp.Share;
import com.ralnedor.android.library.feedapp.Slide;
import com.ralnedor.android.library.feedapp.Slides;
import com.ralnedor.android.library.feedapp.VerticalList;
import com.ralnedor.android.library.widgets.HPGallery;

public class SlideshowActivity extends Activity {
	
	/**
	 * Intent extra entry to specify a slideshow url
	 */
	public static String SLIDESHOW_URL = "SLIDESHOW_URL";
	
	
	/**
	 * Intent extra entry to specify a slideshow index
	 */
	public static String SLIDESHOW_POSITION = "SLIDESHOW_POSITION";
	
	
	public static String SLIDESHOW_SGC = "SLIDESHOW_SGC";
	
	/**
	 * Static, so it outlives a single activity instance; onCreate overwrites its slidesInfo and
	 * onDestroy cancels its image fetches and clears it.
	 */
	private static Slides slides = new Slides();
	private static HPLog hpLog = new HPLog(SlideshowActivity.class);
	
	private AppHuffPost app = null;

	private HPGallery gallery;
	
	private ImageView imgCenter;
	private Common.HPProgressDialog pdl = null;
	
	/**
	 * Index of the shown slide, starting at 0; only didScroll changes it, and the gallery
	 * selection is set from it.
	 */
	private int slideIndex;
	
	/**
	 * mx/my hold the previous touch point for incremental panning; myTuchX/myTuchY keep the
	 * ACTION_DOWN point to tell a tap from a drag.
	 */
	private float mx, my;
	private float myTuchX, myTuchY;
	
	private LinearLayout llSgc;
	private boolean isSGC = false;
	/**
	 * Kept so onDestroy can cancel a load that is still running.
	 */
	private AsyncTask<String, Void, Void> buildSlidelistTask = null;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// show the gallery full screen
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		app = AppHuffPost.app;

		setContentView(R.layout.slideshow);
		pdl = new Common.HPProgressDialog(this, true);
		
		// get slideShow selected from user
		int position = getIntent().getIntExtra(SLIDESHOW_POSITION, -1);
		// -1 means the position extra was absent, so the slideshow is built from the URL extra
		// instead; a given position indexes the static list filled by SlideshowListActivity.
		if(position != -1){
			// a user selected slideshow from the Slideshow List View
			slides.slidesInfo = SlideshowListActivity.slidesList.get(position);
		}else{

			String currentUrl = getIntent().getStringExtra(SLIDESHOW_URL);

			hpLog.d("slideshow url: " + currentUrl);
			slides.slidesInfo.createFromUrl(currentUrl,
					VerticalList.getHome().verticalType);
		}
		
		// Only decides whether llSgc is made visible once loading finishes.
		isSGC = getIntent().getBooleanExtra(SLIDESHOW_SGC, false);
		
		// everything below should be able to work with either
		llSgc = (LinearLayout) findViewById(R.id.sgc_layout);

		gallery = (HPGallery) findViewById(R.id.slideshow_flingGallery);
		// Must be set before BuildSlidelistTask.onPostExecute, which builds the SlideAdapter from
		// gallery.galleryParams.
		gallery.galleryParams = new HPGallery.GalleryParams(this,
				slides, true, Color.BLACK, new Gallery.LayoutParams(
						Gallery.LayoutParams.FILL_PARENT,
						Gallery.LayoutParams.FILL_PARENT),
				0, 0,
				ImageView.ScaleType.FIT_CENTER, -1, false, false);
		gallery.setGalleryStatus(HPGallery.GalleryStatus.FLIP);

		gallery.onFlingListener = new Common.OnEventListener() {
			public void onNotified(Object params) {
				// objs[0] is the action and objs[1] a Float velocity; the cast and unboxing run
				// for every action, so objs[1] must be a non-null Float even for taps and long
				// presses.
				Object[] objs = (Object[]) params;
				HPGallery.GalleryAction ga = (HPGallery.GalleryAction) objs[0];
				float velocityX = (Float)objs[1];
				if (ga == HPGallery.GalleryAction.LONGPRESS) {
					imgCenter.setVisibility(View.VISIBLE);
					imgCenter.scrollTo(0, 0);
					
					// Asks the adapter for a fresh view of the selected slide and reuses that
					// view's drawable, so imgCenter shows the same image.
					ImageView img = ((ImageView) gallery.getAdapter()
							.getView(gallery.getSelectedItemPosition(), null, null)
								.findViewById(R.id.slideshow_view_imgSlide));
					imgCenter.setImageDrawable(img.getDrawable());
					
					gallery.setVisibility(View.INVISIBLE);
				
				} else if(ga == HPGallery.GalleryAction.FLING) {
					didScroll(velocityX);
				} else if (ga == HPGallery.GalleryAction.TAP) {
					// The expand hint is shown only while the stored help count is below 2, so it
					// appears on the first two taps and then stops.
					if (AppHuffPost.settings.getHelpCount(Settings.SettingKey.HELP_EXPANDSLIDESHOW_COUNT) < 2) {
						Common.toast(R.string.helpExpandSlideshow);
						AppHuffPost.settings.AddHelpCount(Settings.SettingKey.HELP_EXPANDSLIDESHOW_COUNT, 1);
					}
				}
			}

		};
		
		
		imgCenter = (ImageView) findViewById(R.id.slideshowImgCenter);
		// CENTER_CROP fills the view and crops the overflow, which can then be panned with
		// scrollBy in the touch handler.
		imgCenter.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imgCenter.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN: {
						mx = myTuchX = event.getX();
						my = myTuchY = event.getY();
						break;
					}
					case MotionEvent.ACTION_MOVE: {
						final float curX = event.getX();
						final float curY = event.getY();
						
						// Scrolling by (previous − current) makes the content follow the finger;
						// mx/my are updated so the next move is relative to this one.
						v.scrollBy((int) (mx - curX), (int) (my - curY));
						mx = curX;
						my = curY;
						
						break;
					}

					case MotionEvent.ACTION_UP: {
						// A movement under 20 px on both axes from the ACTION_DOWN point counts as
						// a tap.
						float sensitive = 20;

						final float curX = event.getX();
						final float curY = event.getY();
						v.scrollBy((int) (mx - curX),(int) (my - curY));
						
						float x = Math.abs(curX - myTuchX);
						float y = Math.abs(curY - myTuchY);

						WindowManager w = getWindowManager();
						Display d = w.getDefaultDisplay();
						int width = d.getWidth();
						int height = d.getHeight();
						// In landscape the threshold width is halved. Example: at 480 wide in
						// portrait, a drag past scrollX 480 exits and steps forward. A tap while
						// scrollX is 300 (over 240) also steps forward, and a tap at scrollX 100
						// only returns to the gallery.
						if (width > height){
							width /= 2;
						}

						int xPosition = imgCenter.getScrollX();

						if (((x < sensitive && y < sensitive) || Math.abs(xPosition) > width)) {
							// fling
							if (xPosition > width / 2) {
								// didScroll(-1f) means forward under didScroll's sign rule; the
								// index bounds are checked here as well.
								if (slideIndex < (gallery.getCount() - 1))
									didScroll(-1f);
							} else if (-xPosition > width / 2) {
								if (slideIndex > 0)
									didScroll(1f);
							}
							gallery.setVisibility(View.VISIBLE);
							imgCenter.setVisibility(View.INVISIBLE);
						}
					}
				}
				// Every event is consumed, so imgCenter alone handles touches while it is visible.
				return true;
			}
		});
		
		// A null idFull means no slideshow could be identified from the extras; the activity shows
		// an error toast and closes.
		if (slides.slidesInfo.idFull != null) {
			openSlideshow(slides.slidesInfo.idFull);
		} else {
			Common.toast(this, R.string.toast_slideshow_link_error);
			finish();
		}
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		hpLog.d("onConfigurationChanged");
		AppHuffPost.hpLocale.setCurrentLocale();		
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Update the slideshow text position: x/N
	 * 
	 * @param imagePosition current image position of the slideshow
	 */
	private void updateTxtProgress(int imagePosition) {
		TextView txtProgress = (TextView) findViewById(R.id.slideshow_txtProgress);
		// Shown 1-based: index 0 of 12 slides reads "1/12".
		txtProgress.setText((imagePosition + 1) + "/" + slides.size());
	}
	
	/**
	 * onPreExecute shows the progress dialog, doInBackground fills the static slides, and
	 * onPostExecute attaches the adapter on the UI thread.
	 */
	class BuildSlidelistTask extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
			pdl.show();
		}

		@Override
		protected Void doInBackground(String... params) {
			String id = params[0];
			
			// Rebuilds slidesInfo from the id that openSlideshow received (slidesInfo.idFull in
			// onCreate).
			slides.slidesInfo.createFromId(id,
					VerticalList.getHome().verticalType);
			
			slides.fetchSlideInfo();
			// Cancelled by onDestroy while fetching: no top-5 data or images for a closed slideshow.
			if (isCancelled())
				return null;
			
			slides.fetchSlideInfoTop5();
			
			slides.asyncFetchImages();
			return null;
		}

		@Override
		protected void onPostExecute(Void obj) {
			// The adapter is attached only after the slides are fetched, then the selection and
			// the progress text are set from slideIndex.
			gallery.setAdapter(new HPGallery.SlideAdapter(gallery.galleryParams));
			gallery.setSelection(slideIndex);
			if (isSGC) {
				llSgc.setVisibility(View.VISIBLE);
			}
			updateTxtProgress(slideIndex);
			pdl.dismiss();
		}

	}
	
	
	/**
	 * Open and launch the slideshow
	 * 
	 * @param id
	 */
	public void openSlideshow(String id) {
		buildSlidelistTask = new BuildSlidelistTask().execute(id);
	}

	@Override
	protected void onDestroy() {
		// Removes the bus registrations made under this instance's image tag.
		getBus().unregisterByTag(getImageTag(), null);
		pdl.dismiss();
		if (slides != null) {
			// cancel(true) makes doInBackground stop after fetchSlideInfo; a cancelled AsyncTask
			// never runs onPostExecute, so no adapter is attached afterwards.
			if (buildSlidelistTask != null)
				buildSlidelistTask.cancel(true);
			slides.cancelAsyncFetchImages();
			slides.clear();
		}
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		hpLog.d("Slideshow Activity Got low memory warning...");
		super.onLowMemory();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.clear();
		// The menu is cleared and inflated again each time it is prepared, so it never accumulates
		// items.
		new MenuInflater(app).inflate(R.menu.slideshow_menu, menu);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Send has no action here; every item also falls through to the superclass.
		if (item.getItemId() == R.id.send) {
			// nothing to do for send

		} else if (item.getItemId() == R.id.comment) {

			if (Common.Connectivity.isConnectedToast(this)) {
				Intent i = new Intent(this, CommentActivity.class);
				i.putExtra(CommentActivity.VERTICAL_ID,
						VerticalActivity.vertical.verticalType.ordinal());
				i.putExtra(CommentActivity.ENTRYID,
						slides.slidesInfo.entryId);
				this.startActivity(i);
			}

		} else if (item.getItemId() == R.id.facebook) {

			if (Common.Connectivity.isConnectedToast(this)) {
				this.postToFacebook();
				hpLog.d("facebook sharing");
			}
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onPause(){
		gallery.destroyDrawingCache();
		super.onPause();
	}


	@Override
	protected void onResume() {
		super.onResume();
		AppHuffPost.analyticsManager.trackSlideshow(slides);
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

	// =============================================================//

	private String getTag() {
		// A per-instance tag taken from toString(), used to group and later remove this activity's
		// bus registrations.
		return this.toString();
	}

	private String getImageTag() {
		return getTag() + "-image";
	}

	private SimpleBus getBus() {
		return AppHuffPost.fileSoftCache.bus;
	}

	// =============================================================//

	/*
	 * Shares the current slide on Facebook
	 */
	private void postToFacebook() {
		
		// Nothing to share while no slide has loaded (a failed load leaves none).
		if (slideIndex >= slides.size())
			return;
		// Shares the slide at slideIndex; the guard above also covers an empty slides set.
		Slide slideInfo = slides.get( this.slideIndex);
		String slideCaption = slideInfo.caption;
		String slideName = slideInfo.title;
		String slideImageUrl = slideInfo.imageUrl;
		
		// Backslashes are doubled before other replacements so that backslashes added later, such
		// as the title's "\\n", are not doubled again. Caption newlines become "</br>" and
		// carriage returns are dropped.
		slideCaption = slideCaption.replace("\\", "\\\\").replace("\"", "&quot;");
		slideCaption = slideCaption.replace("\n", "</br>");
        slideCaption = slideCaption.replace("\r", "");
		slideName = slideName.replace("\\", "\\\\").replace("\"", "&quot;").replace("\r", "\\r").replace("\n", "\\n");
		
		Share.postToFacebook(this,
				slides.slidesInfo.urlArticle, slideName,
				slideCaption, slideImageUrl, null);
	}

	/**
	 * Handle the slideshow scroll
	 * 
	 * @param velocityX <0: forward; >0: backward
	 */
	public void didScroll(float velocityX) {
		// A negative velocity moves forward and a positive one backward, clamped to 0..count−1;
		// zero changes nothing. Example: at index 4 of 5, velocity −300 stays at 4. The progress
		// text is always refreshed, but the gallery only animates when the index changed.
		int lastIndex = slideIndex;
		if (velocityX < 0) {
			// flinged to left
			if (slideIndex < (gallery.getCount() - 1))
				slideIndex++;
		} else if (velocityX > 0) {
			// flinged to right
			if (slideIndex > 0)
				slideIndex--;
		}	
		updateTxtProgress(slideIndex);
		if (lastIndex != slideIndex)
			gallery.setSelection(slideIndex, true);
	}
	
	/**
	 * Only dismisses the progress dialog; the activity stays open.
	 */
	public void failedFetchingData(String exception) {
		// skip slideshow page since something went wrong
		pdl.dismiss();
	}

}
