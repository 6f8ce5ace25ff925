/*
 * Opens the Terms of Service or Privacy Policy link with an ACTION_VIEW intent. Each show method
 * picks a string resource by the edition held in the app settings: CA, UK and US each have their
 * own link, and any other edition gets the generic one. The browser is started only when that
 * string is non-empty. The selection reads the settings, not the edition passed to the
 * constructor.
 */
package com.ralnedor.android.library.common;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import com.ralnedor.android.library.R;
import com.ralnedor.android.library.feedapp.AppHuffPost;
import com.ralnedor.android.library.feedapp.Edition;
import com.ralnedor.android.library.feedapp.EditionList;

/**
 * Helps with displaying Terms of Service and Privacy Policy.
 */
public class LegalHandler {

	Edition edition = null;
	Context ctx = null;

	public LegalHandler(Context ctx, Edition edition){
		super();
		this.ctx = ctx;
		this.edition = edition;
	}

	public void showTOS(){
		String strtosurl = null;
		Resources res = ctx.getResources();
		
		// Editions are compared with ==, so only the EditionList constants themselves match a
		// branch.
		if (AppHuffPost.settings.getEdition() == EditionList.CA) {
			strtosurl = res.getString(R.string.settings_tos_link_ca);
		} else if (AppHuffPost.settings.getEdition() == EditionList.UK) {
			strtosurl = res.getString(R.string.settings_tos_link_uk);
		} else if (AppHuffPost.settings.getEdition() == EditionList.US) {
			strtosurl = res.getString(R.string.settings_tos_link_us);
		} else {
			strtosurl = res.getString(R.string.settings_tos_link);
		}
		// An empty resource string means there is no link for that edition, so nothing opens.
		if (!TextUtils.isEmpty(strtosurl)) {
			Intent launchbrowser = new Intent(Intent.ACTION_VIEW,
					Uri.parse(strtosurl));
			ctx.startActivity(launchbrowser);
		}
	}

	/**
	 * Same selection and empty-string check as showTOS, using the privacy-policy resources.
	 */
	public void showPP(){
		String strppurl = null;
		Resources res = ctx.getResources();
		
		if (AppHuffPost.settings.getEdition() == EditionList.CA) {
			strppurl = res.getString(R.string.settings_pp_link_ca);
		} else if (AppHuffPost.settings.getEdition() == EditionList.UK) {
			strppurl = res.getString(R.string.settings_pp_link_uk);
		} else if (AppHuffPost.settings.getEdition() == EditionList.US) {
			strppurl = res.getString(R.string.settings_pp_link_us);
		} else {
			strppurl = res.getString(R.string.settings_pp_link);
		}
		if (!TextUtils.isEmpty(strppurl)) {
			Intent launchbrowser = new Intent(Intent.ACTION_VIEW,
					Uri.parse(strppurl));
			ctx.startActivity(launchbrowser);
		}
	}
}
