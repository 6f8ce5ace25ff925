/*
 * Application class for the phone app. Its constructor applies PhoneMacros and sets the vertical
 * activity class before onCreate. onCreate loads article preferences, switches breaking news on or
 * off to match the setting, then creates PhoneSettings. createData adds the phone vertical list
 * for the current edition.
 */
package com.ralnedor.android;

import android.content.Intent;

import com.commonsware.cwac.custmenu.SimpleMenuItemFactory;
import com.ralnedor.android.library.common.Common;
import com.ralnedor.android.library.feedapp.AppHuffPost;
import com.ralnedor.android.library.feedapp.Vertical;

public class PhoneAppHuffPost extends AppHuffPost{
	public static PhoneSettings phoneSettings;

	public PhoneAppHuffPost() {
		// The object is discarded; only its constructor's side effect of setting the macro flags
		// is wanted.
		new PhoneMacros();

		verticalClassName = VerticalActivity.class;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		ArticleActivity.loadPreferences();

		if (AppHuffPost.settings.isBreakingNews()) {
			Common.BreakingNewsSwitch.switchOn(this,
					OnBreakingNewsReceiver.class);
		} else {
			Common.BreakingNewsSwitch.switchOff(this,
					OnBreakingNewsReceiver.class);
		}

		// Created after super.onCreate, since PhoneSettings reads flags and preferences set up
		// there.
		phoneSettings = new PhoneSettings(this);
	}

	
	@Override
	protected void createData() {
		super.createData();

		new PhoneVerticalList(AppHuffPost.settings.getEdition());
		
	}
	
	/**
	 * Menu item labelled with the vertical's international display name; its items report
	 * themselves as always enabled.
	 */
	protected class VerticalMenuItemFactory extends SimpleMenuItemFactory {
		Vertical v = null;

		VerticalMenuItemFactory(int id, Vertical vertical, Intent intent) {
			super(id, vertical.displayNameInternational, 0, intent);

			v = vertical;
		}

		@Override
		public boolean isItemEnabled(int id) {
			return true;
		}

	}	
	
}
