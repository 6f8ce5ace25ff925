/*
 * Plays a video from a URL passed in the launch Intent, in a full-screen activity locked to
 * landscape. onCreate hides the system bars, inflates the layout, reads the extras and then sets
 * up the VideoView. Playback starts only once the media player reports that it is prepared. A
 * CountDownLatch is created for each load and released at that moment, so code holding getSignal
 * can wait for preparation. Buffering info events toggle the progress bar, and the lifecycle
 * callbacks pause and hide the view and report start and stop to analytics.
 */
package com.ralnedor.android.video;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.ralnedor.android.R;
import com.ralnedor.android.api.tracking.AnalyticsManager;
import com.ralnedor.android.api.v1_1.models.Entry;

import java.util.concurrent.CountDownLatch;

import javax.inject.Inject;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class VideoActivity extends RoboActivity {

    private static final String ENTRY = "ENTRY";
    private static final String VIDEO_URL = "VIDEO_URL";

    @Inject private AnalyticsManager analyticsManager;

	@SuppressWarnings("unused")
	private Entry entry;

	@InjectView(R.id.pbLoading)
	private ProgressBar progressBar;
	@InjectView(R.id.videoView)
	private VideoView videoView;

    /**
     * Stays null until loadVideo runs in onCreate.
     */
    private CountDownLatch signal;
	private String videoUrl;

	public static Intent getLaunchIntent(Context context,
			Entry selectedEntry, String videoUrl) {

		Intent launchIntent = new Intent(context, VideoActivity.class);
		// These keys must match the ones read in parseLaunchIntent.
		launchIntent.putExtra(VIDEO_URL, videoUrl);
		launchIntent.putExtra(ENTRY, selectedEntry);
		return launchIntent;
	}

    @Deprecated
    public static Intent getLaunchIntent(Context context, String videoUrl) {
        // Passes a null entry, so the activity receives only the URL.
        return getLaunchIntent(context, null, videoUrl);
    }
	
	@Override	
	@TargetApi(9)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Lock the activity to landscape
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		
		// Perform window setup
		setupWindow();		
	
		// Must run before loadVideo, which reads videoUrl.
		parseLaunchIntent();		
		loadVideo();
	}

	@Override
	protected void onPause() {
		super.onPause();
		pauseVideo();
		// Hide the video view while the activity is not in the foreground.
		videoView.setVisibility(View.GONE);		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only makes the view visible again after onPause hid it; playback is not resumed here.
		videoView.setVisibility(View.VISIBLE);
	}

    @Override
    public void onStop() {
        super.onStop();
        analyticsManager.onStop(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        analyticsManager.onStart(this);
    }

	private void loadVideo() {
        signal = new CountDownLatch(1);
		videoView.setVideoURI(Uri.parse(videoUrl));

		MediaController mc = new MediaController(this);
		mc.setAnchorView(videoView);
		videoView.setMediaController(mc);
		videoView.requestFocus();
		
		videoView.setOnPreparedListener(new OnPreparedListener() {				
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.setOnInfoListener(new OnInfoListener() {					
					@Override
					public boolean onInfo(MediaPlayer player, int what, int extra) {
						// Returning false below tells the player the event was not handled.
						if(what == MediaPlayer.MEDIA_INFO_BUFFERING_START) { // buffering
							progressBar.setVisibility(View.VISIBLE);
						} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) { // finished buffering
							progressBar.setVisibility(View.GONE);
						}
						
						return false;
					}
				});				
				
				videoView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
                // Counted down before start, so waiters are released as soon as the player is
                // prepared, possibly before the first frame appears.
                signal.countDown();
				mp.start();
			}
		});

        analyticsManager.trackPageView();
    }

	private void parseLaunchIntent() {
		Intent launchIntent = getIntent();
		videoUrl = launchIntent.getStringExtra(VIDEO_URL);
		entry = (Entry)launchIntent.getParcelableExtra(ENTRY);
	}

	@TargetApi(14)
	private void setupWindow() {

		// Hide the system navigation. 
		hideSystemNavigation();		
		
		// RoboActivity injects the InjectView fields when the content is set, so videoView and
		// progressBar can only be used after this line, which loadVideo relies on.
		setContentView(R.layout.video_activity);
	}

	/**
	 * This method hides the system navigation (back, home, etc.)  
	 */	
	private void hideSystemNavigation() {
		Window w = getWindow();
		// Hides both the navigation bar and the status bar.
		w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
	}

	/**
	 * Latch that is counted down once the video has been prepared.
	 */
	public CountDownLatch getSignal() {
        return signal;
    }

    private void pauseVideo() {
		videoView.pause();		
	}

	@SuppressWarnings("unused")
	private void resumeVideoIfNecessary() {
		if(videoView.isPlaying() == false) {
			videoView.resume();
		}
	}

}
