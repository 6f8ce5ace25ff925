/*
 * Builds an email intent for app feedback. The body carries the app name, version, edition, OS
 * release, SDK level and the device's maker, model and brand, and the subject carries the version
 * and edition. The recipient differs between tablet and phone app types, and a chooser lets the
 * user pick the mail app.
 */
package com.ralnedor.android.library.feedapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.ralnedor.android.library.R;
import com.ralnedor.android.library.common.Common;
import com.ralnedor.android.library.common.CommonMacros;
import com.ralnedor.android.library.common.HPLog;

public class Utility {

	private static HPLog hpLog = new HPLog(Utility.class);

    static public void sendFeedBack(Activity activity) {
    	Intent i = new Intent(Intent.ACTION_SEND);
    	// If the version lookup throws, the version stays empty and the email still goes out.
    	String appVersionName = "";
		try {
			appVersionName = Common.getAppVersionName();
		} catch (Exception e) {
			hpLog.e(e);
		}
		
    	// The three leading newlines leave blank space above the device details.
    	String emailMessage = 
    		"\n\n\n" + activity.getString(R.string.huffpost_title_short) + " " + Common.getAppTypeDisplayName() + "\n" +
    	    activity.getString(R.string.about_version) + ": " + appVersionName + "  " + activity.getString(R.string.phrase_edition) + ": " + VerticalList.edition.displayName + "\n" + 
    	    activity.getString(R.string.about_android_os) + ": " + Build.VERSION.RELEASE + " ( " + activity.getString(R.string.about_sdk_version) + ": " +  Build.VERSION.SDK_INT + ")\n" +
    	    activity.getString(R.string.feedback_model) + ": " +	Build.MANUFACTURER + " " + Build.MODEL + " (" + Build.BRAND + ")\n";
    	
    	i.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.about_feedback) + appVersionName+ " (" + VerticalList.edition.displayName + ")");
    	String tablet = "";
    	// The tablet build's recipient differs only by the "-tablet" suffix.
    	if (CommonMacros.appType == CommonMacros.AppType.tablet)
    		tablet = "-tablet";
    	String[] tos = { "android" + tablet + "@feedback.example"};
    	i.putExtra(Intent.EXTRA_EMAIL, tos);
    	i.putExtra(Intent.EXTRA_TEXT, emailMessage);
    	// The "message/rfc822" type narrows the chooser to apps that handle email messages.
    	i.setType("message/rfc822");
    	activity.startActivity(Intent.createChooser(i,activity.getString(R.string.about_email_feedback) + " "));
    }

}
