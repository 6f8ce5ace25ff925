/*
 * Shows a single text field prefilled with the device id from settings and writes its trimmed text
 * back whenever the activity pauses. Because it saves on pause, the value is stored however the
 * screen is left, with no save button. Analytics tracking is tied to onStart and onStop, and a
 * configuration change re-applies the current locale.
 */
package com.ralnedor.android.library.feedapp;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ralnedor.android.library.R;

public class EditTextActivity extends Activity {

	private EditText editText;
    AppHuffPost app = AppHuffPost.app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AppHuffPost.app.setupLogo(this, getString(R.string.menu_settings).toUpperCase());        

		editText = new EditText(this);
		// Fills the width, with a fixed height of 100 pixels.
		addContentView(editText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 100));
		editText.setText(AppHuffPost.settings.getDeviceId());
	}
	
	
	@Override
	protected void onPause() {
		// Runs before super.onPause(), so the edited id is saved on back, home or any other exit.
		String deviceId = editText.getText().toString();
		AppHuffPost.settings.setDeviceId(deviceId.trim());	
		super.onPause();		
	}
	
	/**
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();
		AppHuffPost.analyticsManager.startTracking(this);
	}
	
	/**
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
		AppHuffPost.analyticsManager.stopTracking(this);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		AppHuffPost.hpLocale.setCurrentLocale();	
	}
}
