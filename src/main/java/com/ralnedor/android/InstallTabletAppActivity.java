/*
 * Screen offering the separate tablet app. Cancel and the back key finish with RESULT_CANCELED.
 * Download opens the store listing through ACTION_VIEW and sets RESULT_OK without finishing.
 * Analytics tracking runs between onStart and onStop, and configuration changes reapply the app
 * locale.
 */
package com.ralnedor.android;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.ralnedor.android.library.common.HPLog;
import com.ralnedor.android.library.feedapp.AppHuffPost;

public class InstallTabletAppActivity extends Activity {
	private static HPLog hpLog = new HPLog(InstallTabletAppActivity.class);

	private Button btnCancel;
	private Button btnDownload;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.install_tablet_app);

		//
		// Set up cancel button to finish this activity
		//
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});

		
		//
		// Set up download button to open the tablet app in the market
		//
		btnDownload = (Button) findViewById(R.id.btnDownload);
		btnDownload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The market: scheme is handled by the installed app store, which shows the
				// listing for that package id.
				String appUrl = "market://details?id=com.ralnedor.android.tablet";

				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(appUrl));
				startActivity(i);

				// The activity stays open, so the caller receives RESULT_OK only once the user
				// leaves this screen.
				setResult(RESULT_OK);
			}
		});
		
		super.onCreate(savedInstanceState);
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
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here (true is returned); every other key goes to the default
		// handling.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED);
		    finish();			
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		hpLog.d("onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
	    // Reapplies the app's chosen locale after each configuration change.
	    AppHuffPost.hpLocale.setCurrentLocale();
	}	
}
