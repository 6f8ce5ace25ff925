/*
 * Shows a fixed fullscreen help slideshow of drawable images, each with a title and an optional
 * caption, in an HPGallery that the user flings through. createSlideList builds the slides from
 * parallel resource arrays. openSlideshow attaches the adapter and shows the first slide, and
 * later flings reach didScroll through the gallery's fling listener. slideIndex alone tracks the
 * current slide: didScroll moves it by one, updates the progress, caption and title, and has the
 * gallery select it. The index survives configuration changes through
 * onRetainNonConfigurationInstance.
 */
package com.ralnedor.android;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnedor.android.library.common.Common;
import com.ralnedor.android.library.common.HPLog;
import com.ralnedor.android.library.feedapp.AppHuffPost;
import com.ralnedor.android.library.feedapp.Slide;
import com.ralnedor.android.library.feedapp.Slides;
import com.ralnedor.android.library.widgets.HPGallery;

import org.json.JSONArray;

public class HelpSlideshowActivity extends Activity {

	private static HPLog hpLog = new HPLog(HelpSlideshowActivity.class);

	public static String slideshowURL = null;

	private AppHuffPost app = null;
	public JSONArray _slideData = null;

	private HPGallery gallery;
	private Slides slideList = new Slides();
	private TextView txtCaption;
	private TextView txtTitle;
	private int slideIndex; // index of the slide shown; retained across configuration changes

	@Override
	protected  void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		app = AppHuffPost.app;
		setContentView(R.layout.help_slideshow);
		pdl = new Common.HPProgressDialog(this, true);

		createSlideList();


		txtCaption = (TextView) findViewById(R.id.slideshow_txtCaption);
		txtTitle = (TextView) findViewById(R.id.slideshow_txtTitle);

        gallery = (HPGallery) findViewById(R.id.slideshow_flingGallery);
		gallery.galleryParams = new HPGallery.GalleryParams(this, slideList,false,
                Color.BLACK, new Gallery.LayoutParams(
						Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT),
				0, 0, ImageView.ScaleType.FIT_CENTER,-1,false, false);


		gallery.setGalleryStatus(HPGallery.GalleryStatus.FLIP);
		// Fling Listener

		gallery.onFlingListener = new Common.OnEventListener() {
			@Override
			public void onNotified(Object flingListener) {
				// params[1] is read as the horizontal fling velocity; a zero velocity is skipped,
				// so it changes nothing.
				Object[] params = (Object[]) flingListener;
				// for now we just need the fling velocity
				float velocityX = ((Float)params[1]).floatValue();
				if(velocityX != 0) {
					didScroll(((Float)params[1]).floatValue());
				}
			}
		};


		Object mSlideIndex = getLastNonConfigurationInstance();
		if (mSlideIndex != null){
			// One is subtracted because openSlideshow calls didScroll(-1), which adds it back: a
			// retained 3 becomes 2 and then 3 again. With no retained value, -1 becomes 0, the
			// first slide.
			slideIndex =  ((Integer) mSlideIndex).intValue() - 1;
		}else{
			slideIndex =  -1;
		}

		openSlideshow();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		hpLog.d("onConfigurationChanged");

		super.onConfigurationChanged(newConfig);

		AppHuffPost.hpLocale.setCurrentLocale();

	}

	private void createSlideList(){
		// The three arrays are parallel, with one entry per slide and ten entries each. A -1 in
		// titleResID or captionResID gives a null text, and a null caption is hidden by didScroll.
		int[] imageResID = {R.drawable.help_img_1, R.drawable.help_img_2, R.drawable.help_img_3,
                R.drawable.help_img_4, R.drawable.help_img_6, R.drawable.help_img_7, R.drawable.help_img_8,
                R.drawable.help_img_10, R.drawable.help_img_20, R.drawable.help_img_21 };
		int[] titleResID = {R.string.help_title_0, R.string.help_title_1, R.string.help_title_2,
                R.string.help_title_3, R.string.help_title_4, R.string.help_title_5,
				R.string.help_title_6, R.string.help_title_7, R.string.help_title_8,
                R.string.help_title_9 };
		int[] captionResID = {R.string.help_caption_0, -1, R.string.help_caption_2,
                R.string.help_caption_3, -1, R.string.help_caption_5,
				R.string.help_caption_6, R.string.help_caption_7, R.string.help_caption_8,
                R.string.help_caption_9};

		int slides = imageResID.length;
		slideList.clear();
		for(int i=0; i < slides; i ++){
			String title = titleResID[i] != -1 ? getString(titleResID[i]) : null;
			String caption = captionResID[i] != -1 ? getString(captionResID[i]) : null;
			Slide slide = new Slide(title, caption, imageResID[i]);
			slideList.add(slide);
		}
	}


	private void updateTxtProgress(int imagePosition){


		TextView txtProgress = (TextView) findViewById(R.id.slideshow_txtProgress);
		// Shows a 1-based position, e.g. index 2 of ten slides reads 3/10.
		txtProgress.setText((imagePosition+1) + "/" + slideList.size());

	}

	
	public void openSlideshow() {
		HPGallery.SlideAdapter gAdapter = new  HPGallery.SlideAdapter (gallery.galleryParams);  
		gallery.setAdapter(gAdapter);

		// A negative velocity advances one slide, turning the starting index into the one to show.
		// The adapter must be set first, because didScroll bounds the index with
		// gallery.getCount().
		didScroll(-1.0f);
	}

	@Override
	public Object onRetainNonConfigurationInstance() {

		// save the last Slide index seen
        return new Integer(slideIndex);
	}


	private Common.HPProgressDialog pdl = null;

	@Override
	protected void onDestroy() {
		pdl.dismiss();

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		gallery.destroyDrawingCache();
		super.onPause();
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

    /**
     * A negative velocity moves forward and a positive one moves back, one slide per call. The
     * index is clamped to 0 through getCount()-1, so a fling at either end leaves it unchanged.
     * The gallery is told to select a slide only when the index changed, e.g. from -1 to 0 on
     * first show.
     */
    public void didScroll(float velocityX) {
        int lastIndex = slideIndex;
        if(velocityX < 0) {
            if(slideIndex < gallery.getCount() - 1) slideIndex++;
        }else if(velocityX > 0){
            if(slideIndex > 0) slideIndex--;
        }

        updateTxtProgress(slideIndex);
        if(slideList.get(slideIndex).caption != null) {
            txtCaption.setText(slideList.get(slideIndex).caption);
            txtCaption.setVisibility(View.VISIBLE);
        }else{
            txtCaption.setVisibility(View.GONE);
        }
        txtTitle.setText(slideList.get(slideIndex).title);
        if(lastIndex != slideIndex){
            gallery.setSelection(slideIndex, true);
        }
    }

}
