/*
 * Lets the user pick a news edition from radio buttons, preselecting the one that matches the
 * system locale's country and moving it to the top. Either the Next button or the Back key hands
 * the checked choice to the vertical list, returns RESULT_OK and closes the activity.
 */
package com.ralnedor.android.library.feedapp;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralnedor.android.library.R;
import com.ralnedor.android.library.common.Common;
import com.ralnedor.android.library.common.HPLog;

import java.util.Locale;

public class InternationalPickerActivity extends Activity {
	
	private static HPLog hpLog = new HPLog(InternationalPickerActivity.class);
	
	private RadioGroup rgEditions;
	Locale sysLocale;
	private Button btnNext; 
	  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		/* Set the proper locale for this window */
		AppHuffPost.hpLocale.setDefault();	
		setContentView(R.layout.interntional_picker);
		
		AppHuffPost.app.setupLogo(this, getString(R.string.settings_international_edition).toUpperCase());
		
		rgEditions = (RadioGroup) findViewById(R.id.rgEditions);

        btnNext = (Button) findViewById(R.id.btn_next);	
        btnNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setEdition();
			}
		
        });
        
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Maps the checked radio id to an edition; with none checked or an unmatched id nothing is
	 * selected, yet the result is still RESULT_OK.
	 */
	public void setEdition() {		
		int rb = rgEditions.getCheckedRadioButtonId();
		
		if (rb == R.id.rbUS) {
			VerticalList.verticalList.selectEdition(EditionList.US);
		} else if (rb == R.id.rbCA) {
			VerticalList.verticalList.selectEdition(EditionList.CA);
		} else if (rb == R.id.rbUK) {
			VerticalList.verticalList.selectEdition(EditionList.UK);
		} else if (rb == R.id.rbFR) {
			VerticalList.verticalList.selectEdition(EditionList.FR);
		}
		setResult(RESULT_OK);
    	finish();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The edition is chosen from the system locale's country, not from any location lookup.
		sysLocale = Locale.getDefault();
		String locCountry =  sysLocale.getCountry();
		hpLog.d("set version to: (location not available) " + locCountry);
		Edition ed = EditionList.get(locCountry);
	    
		// Looks up R.id fields named rb or line plus the edition's short name by reflection; -1
		// means there is no such radio button.
		int rb0 = Common.getFieldValue(new String("rb"+ed.displayNameShort), R.id.class);
		int line = Common.getFieldValue(new String("line"+ed.displayNameShort), R.id.class);
		if (rb0 != -1) {
			RadioButton rb = (RadioButton)rgEditions.findViewById(rb0);
			rb.setChecked(true);

			// Removing the button and re-adding it at index 0 puts the matching edition first, and
			// its separator line goes right after it at index 1.
			RadioGroup p = (RadioGroup)rb.getParent();
			p.removeView(rb);
			p.addView(rb, 0);
			
	       	View v = (View)rgEditions.findViewById(line);
        	p.removeView(v);
        	p.addView(v, 1);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isDone = true;
		
		// Back commits the current choice like the Next button and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setEdition();
		}else {
			isDone = super.onKeyDown(keyCode, event);
		}
		
		return isDone;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		hpLog.d("onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
		
		// Reapplies the app's locale after the system configuration changes.
		AppHuffPost.hpLocale.setCurrentLocale();
	}

}
