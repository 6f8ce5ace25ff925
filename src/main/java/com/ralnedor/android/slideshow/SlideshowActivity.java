/*
 * Shows a downloaded slideshow either as a swipeable pager of full images or as a thumbnail grid,
 * and fades between the two. onCreate sets up the window, touch handling and animations, reads the
 * entry and slideshow URL from the intent, and starts a download. The download callback hands the
 * first slideshow to setSlideshow, which wires both adapters. currentState records which view is
 * shown and drives the Back key and the menu toggle, while actionBarVisible tracks the bar that
 * taps flip along with the captions. signal lets another thread wait until the download has either
 * finished or failed.
 */
package com.ralnedor.android.slideshow;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.ralnedor.android.BaseActivity3;
import com.ralnedor.android.R;
import com.ralnedor.android.api.common.AnimationHelper;
import com.ralnedor.android.api.common.Constants;
import com.ralnedor.android.api.common.ContextCommon;
import com.ralnedor.android.api.util.HPLog;
import com.ralnedor.android.api.v1_1.Mapi;
import com.ralnedor.android.api.v1_1.OnDownloadListener;
import com.ralnedor.android.api.v1_1.models.Entry;
import com.ralnedor.android.api.v1_1.models.Section;
import com.ralnedor.android.api.v1_1.models.embeds.SlideImage;
import com.ralnedor.android.api.v1_1.models.embeds.Slideshow;
import com.ralnedor.android.api.v1_1.models.embeds.Slideshows;
import com.ralnedor.android.share.EntryShareActionProvider;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.inject.Inject;

import roboguice.inject.InjectResource;
import roboguice.inject.InjectView;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Activity that owns both slide views and switches between them; the pager adapter is injected,
 * while the grid adapter is built once the slideshow arrives.
 */
public class SlideshowActivity extends BaseActivity3 implements ViewPager.OnPageChangeListener {

	private static HPLog log = new HPLog(SlideshowActivity.class);

	/**
	 * Intent extra keys: getLaunchIntent writes them and onCreate reads them back.
	 */
	private static final String EXTRA_ENTRY = "entry";
	private static final String EXTRA_SLIDESHOW_URL = "slideshowUrl";

	public static Intent getLaunchIntent(Context ctx, Entry entry, String slideshowUrl) {
		return getLaunchIntent(ctx, null, entry, slideshowUrl);
	}

	/**
	 * Builds an explicit intent for this activity carrying the slideshow URL and the entry; the
	 * entry is read back with getParcelable in onCreate.
	 */
	public static Intent getLaunchIntent(Context ctx, Section section, Entry entry, String slideshowUrl) {
		Intent intent = new Intent();
		intent.setClass(ctx, SlideshowActivity.class);
		intent.putExtra(EXTRA_SLIDESHOW_URL, slideshowUrl);
		intent.putExtra(EXTRA_ENTRY, entry);
		return intent;
	}

	private String slideshowUrl;
	private Slideshow slideshow;
	private Entry entry;
	/**
	 * Slide index after which cacheSlides starts prefetching; setSlideshow sets it to 2.
	 */
	private int cachePageTail;
	private PhotoViewAttacher.OnViewTapListener photoViewTapListener;

	@InjectView(R.id.pbLoading)
	private ProgressBar progressBar;

	@InjectView(R.id.slideshow_gridView)
	private GridView gvSlideshow;
	/**
	 * Created per slideshow in setSlideshow because its constructor needs the downloaded slide
	 * list.
	 */
	private SlideshowGridViewAdapter gvSlideshowAdapter;

	@InjectResource(R.anim.slide_up)
	private Animation slideUp;

	@InjectResource(R.anim.slide_down)
	private Animation slideDown;

	@InjectView(R.id.slideshow_view_pager)
	private ViewPager vpSlideshow;

	@Inject
	private SlideshowViewPagerAdapter vpSlideshowAdapter;

	@Inject
	private Mapi api;

	@Inject
	private ContextCommon contextCommon;

	private EntryShareActionProvider shareActionProvider;

	private Animation fadeInAnimation;
	private Animation fadeOutAnimation;

	/**
	 * Which of the two views is shown; it starts as the pager and only showGridView and
	 * showSlideView change it.
	 */
	private SlideViewType currentState = SlideViewType.SLIDE_VIEW;
	/**
	 * Mirrors the action bar's visibility so toggleActionBar knows which way to flip; setupWindow
	 * starts it as true.
	 */
	private boolean actionBarVisible;

	public static enum SlideViewType {
		SLIDE_VIEW,
		GRID_VIEW
	}

	public SlideViewType getCurrentState() {
		return currentState;
	}

	public GridView getGvSlideshow() {
		return gvSlideshow;
	}

	public Menu getMenu() {
		return menu;
	}

	public ViewPager getPager() {
		return vpSlideshow;
	}

	/**
	 * Latch of count one created in onCreate; the download callback releases it after installing
	 * the slideshow or after an error, so a caller awaiting it sees the final state.
	 */
	public CountDownLatch getSignal() {
		return signal;
	}

	public Slideshow getSlideshow() {
		return slideshow;
	}

	/**
	 * Both the pager adapter and the new grid adapter get the same slide list, so grid position n
	 * and pager page n name the same slide; runs from the download callback, after the views have
	 * been injected.
	 */
	private void setSlideshow(Slideshow result) {
		slideshow = result;

		photoViewTapListener = new PhotoViewTapListener();
		vpSlideshowAdapter.init(entry, result, slideUp, slideDown, this, photoViewTapListener);
		gvSlideshowAdapter = new SlideshowGridViewAdapter(this, api, result);
		gvSlideshow.setAdapter(gvSlideshowAdapter);
		gvSlideshow.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Image loading stops only while the grid flings; any other state turns it back
				// on, and the adapter refreshes once on that switch.
				log.i("SCROLL STATE: " + scrollState);
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
					gvSlideshowAdapter.setShouldLoadImage(false);
				} else {
					gvSlideshowAdapter.setShouldLoadImage(true);
				}
			}
		});

		// on tapping an image in grid view load that in single view
		gvSlideshow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Jumps without smooth scrolling so the pager does not page through every slide in
				// between before the fade back.
				vpSlideshow.setCurrentItem(position, false);
				showSlideView(true);
			}
		});

		// Keeps one page on each side of the current one alive.
		vpSlideshow.setOffscreenPageLimit(1);
		// The pager reports page changes to the adapter, not to this activity.
		vpSlideshow.setOnPageChangeListener(vpSlideshowAdapter);
		vpSlideshow.setAdapter(vpSlideshowAdapter);
		vpSlideshow.setPageMargin(10);

		// The title reads "1/N" for the first page, where N is the adapter count set up by init
		// above.
		setNumber(1);
		cachePageTail = 2;

		newBannerAd(entry);
	}

	public ViewPager getVpSlideshow() {
		return vpSlideshow;
	}

	@Override
	public void onBackPressed() {
		// In grid mode Back returns to the pager instead of leaving the activity.
		if ( currentState == SlideViewType.GRID_VIEW ) {
			showSlideView(true);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Kept so getMenu can hand it out once the menu is built.
		this.menu = menu;

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_slideshow, menu);

		setupShareActionProvider(menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean retValue = true;

		// Both items toggle the same way; which view comes next depends on currentState, not on
		// which item was tapped.
		switch ( item.getItemId() ) {
			case R.id.menu_singleView:
			case R.id.menu_gridView:
				handleShowHideGridView(true);
				retValue = false;
				break;

			default:
				retValue = super.onOptionsItemSelected(item);
				break;
		}

		return retValue;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the grid's highlighted cell and the "n/N" title in step with the page; position
		// counts from zero, hence the +1.
		gvSlideshowAdapter.setSelectedPosition(position);
		setNumber(position + 1);
		pageView();
		newBannerAd(entry);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}

	public void setGridView() {
		// Columns come to about one per 120 dp of pager width, fewer on large screens. For
		// example, a 1080-pixel pager with dp(120.0) returning 240 gives 1080 / 1 / 240 = 4.5,
		// which rounds to 5 columns; with the factor 1.5 it gives 1080 / 1.5 / 240 = 3.
		double factor = contextCommon.isSevenInchOrAboveDisplay ? 1.5 : 1;
		int numColumns = (int)Math.round(vpSlideshow.getWidth() / factor / contextCommon.dp(120.0));
		gvSlideshow.setNumColumns(numColumns);
	}

	public void setNumber(int number) {
		setTitle(number + "/" + vpSlideshowAdapter.getCount());
	}

	public void toggleActionBar() {
		if ( actionBarVisible ) {
			hideActionBar();
		} else {
			showActionBar();
		}
	}

	/**
	 * Invalidating the menu makes the system rebuild the action bar items for the view now shown.
	 */
	@TargetApi(11)
	public void updateActionBar(SlideViewType currentState) {
		invalidateOptionsMenu();
	}

	/**
	 * A tap on a zoomable photo toggles the action bar and the title and caption block together.
	 */
	class PhotoViewTapListener implements PhotoViewAttacher.OnViewTapListener {
		@Override
		public void onViewTap(View view, float x, float y) {
			toggleActionBar();
			vpSlideshowAdapter.toggleTitleAndCaption();
		}
	}

	/**
	 * Watches raw touches on the pager. A single tap that the detector confirms is not the start
	 * of a double tap toggles the bar and the captions.
	 */
	class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			toggleActionBar();
			vpSlideshowAdapter.toggleTitleAndCaption();
			return false;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}
	}

	/**
	 * Prefetches slide images ahead of position, up to
	 * Constants.slideshowViewPagerPageLimitPreFetch, clamped to the last index and starting after
	 * cachePageTail. With 10 slides, cachePageTail 2, position 3 and a prefetch of 3, the end is
	 * min(9, 6) = 6 and the loop caches slides 4 to 6.
	 */
	private void cacheSlides(int position) {
		List<SlideImage> slideImages = slideshow.getSlideimages();

		int newCachePageTail = Math.min(slideImages.size() - 1, position + Constants.slideshowViewPagerPageLimitPreFetch);
		for ( int n = Math.max(cachePageTail + 1, position + 1); n <= newCachePageTail; ++n ) {

			log.d("sliding to:" + position + "  caching slide:" + n);

			String url = slideImages.get(n).getSlideimageUrl();
			try {
				api.cache(url);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void handleShowHideGridView(boolean animate) {
		if ( currentState == SlideViewType.SLIDE_VIEW ) {
			showGridView(animate);
		} else {
			showSlideView(animate);
		}
	}

	private void hideActionBar() {
		getActionBar().hide();
		actionBarVisible = false;
	}

	private void hideProgressBar() {
		progressBar.setVisibility(View.GONE);
	}

	private void setShareActionIntent(Entry entry) {
		shareActionProvider.setShareEntry(entry);
	}

	private void setupAnimations() {
		fadeInAnimation = AnimationHelper.getAlphaAnimation(0, 1, 1500);
		fadeOutAnimation = AnimationHelper.getAlphaAnimation(1, 0, 800);
	}

	/**
	 * Runs from onCreateOptionsMenu, so entry must already have been read from the intent in
	 * onCreate.
	 */
	private void setupShareActionProvider(Menu menu) {
		shareActionProvider = (EntryShareActionProvider)menu.findItem(R.id.menu_share).getActionProvider();
		setShareActionIntent(entry);
	}

	/**
	 * Must run after setContentView, since it needs the injected pager.
	 */
	private void setupTouchInterface() {
		tapGestureDetector = new GestureDetector(this, new TapGestureListener());

		vpSlideshow.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, android.view.MotionEvent event) {
				// The detector only observes; returning false lets the pager still handle the
				// touch for swiping.
				tapGestureDetector.onTouchEvent(event);
				return false;
			}
		});
	}

	@SuppressLint("NewApi")
	private void setupWindow() {
		// Window features must be requested before setContentView, which is why onCreate calls
		// this first; the overlay mode lets the action bar hide and show over the images without
		// resizing them.
		requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);

		final Window window = getWindow();
		final View decorView = window.getDecorView();
		// Dims the system bars while the slideshow is shown.
		decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);

		addUpButton();
		removeActionBarIcon();

		actionBarVisible = true;
	}

	private void showActionBar() {
		getActionBar().show();
		actionBarVisible = true;
	}

	private void showGridView(boolean animate) {
		// Sized from the pager's width, so it is computed before the pager is hidden below.
		setGridView();

		if ( animate ) {
			currentState = SlideViewType.GRID_VIEW;
			vpSlideshow.setVisibility(View.GONE);
			gvSlideshow.setVisibility(View.VISIBLE);
			// set the selection in the grid view
			// according to position of view pager
			gvSlideshow.setSelection(vpSlideshow.getCurrentItem());
			// Both views already have their final visibility; the fades only animate the change.
			AnimationHelper.runAnimation(vpSlideshow, fadeOutAnimation);
			AnimationHelper.runAnimation(gvSlideshow, fadeInAnimation);
			updateActionBar(currentState);
		} else {
			currentState = SlideViewType.GRID_VIEW;
			vpSlideshow.setVisibility(View.GONE);
			gvSlideshow.setVisibility(View.VISIBLE);
			// set the selection in the grid view
			// according to position of view pager
			gvSlideshow.setSelection(vpSlideshow.getCurrentItem());
			updateActionBar(currentState);
		}
	}

	private Menu menu;
	private GestureDetector tapGestureDetector;
	private CountDownLatch signal;

	/**
	 * Mirror of showGridView. The grid position is not copied back here, because the grid click
	 * handler sets the pager item itself.
	 */
	private void showSlideView(boolean animate) {
		if ( animate ) {
			currentState = SlideViewType.SLIDE_VIEW;
			vpSlideshow.setVisibility(View.VISIBLE);
			gvSlideshow.setVisibility(View.GONE);
			AnimationHelper.runAnimation(gvSlideshow, fadeOutAnimation);
			AnimationHelper.runAnimation(vpSlideshow, fadeInAnimation);
			updateActionBar(currentState);
		} else {
			currentState = SlideViewType.SLIDE_VIEW;
			vpSlideshow.setVisibility(View.VISIBLE);
			gvSlideshow.setVisibility(View.GONE);
			updateActionBar(currentState);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// setup window
		setupWindow();

		setContentView(R.layout.activity_slideshow2);

		// setup touch interface
		setupTouchInterface();

		setupAnimations();

		Intent intent = getIntent();

		Bundle extras = intent.getExtras();
		// getExtras returns null when the intent has no extras, so the activity relies on being
		// launched with getLaunchIntent.
		slideshowUrl = extras.getString(EXTRA_SLIDESHOW_URL);
		entry = (Entry)extras.getParcelable(EXTRA_ENTRY);

		// Created before the download starts, so the callback always has a latch to release.
		signal = new CountDownLatch(1);
		api.getSlideshows(slideshowUrl, new OnDownloadListener<Slideshows>() {
			@Override
			public boolean isCancelled() {
				return false;
			}

			@Override
			public void onDownloadComplete(String key, Slideshows result) {
				hideProgressBar();
				// Only the first slideshow of the result is shown; an empty result leaves both
				// adapters unset.
				if ( !result.isEmpty() ) {
					setSlideshow(result.get(0));
				}
				signal.countDown();
			}

			@Override
			public void onDownloadError(String key, Throwable ex) {
				hideProgressBar();
				// Released on error too, so a waiter is not left blocked by a failed download.
				signal.countDown();
			}
		});
	}
}
