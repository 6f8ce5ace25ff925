/*
 * Builds a feedback email and opens the platform's chooser for it. sendAppFeedBack and
 * sendEditorFeedBack each fix a recipient, pass an empty feedback text and hand off to
 * sendFeedBack. sendFeedBack builds a subject from the version and the edition label, and appends
 * a block of app and device details below the feedback text. The two private helpers build the
 * same subject and details text from any Context.
 */
package com.ralnedor.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.ralnedor.android.api.common.AppCommon;
import com.ralnedor.android.api.common.ContextCommon;
import com.ralnedor.android.api.util.HPLog;
import com.ralnedor.android.api.v1_1.DeviceSize;
import com.ralnedor.android.api.v1_1.URLs;
import com.ralnedor.android.api.v1_1.models.Edition;

import javax.inject.Inject;

public class UserFeedback {

    private static final HPLog log = new HPLog(UserFeedback.class);

    private final AppCommon appCommon;

    private final ContextCommon contextCommon;

    private final URLs urls;

    private final DeviceSize deviceSize;

    @Inject
    public UserFeedback(AppCommon appCommon, ContextCommon contextCommon, URLs urls, DeviceSize deviceSize) {
        this.appCommon = appCommon;
        this.contextCommon = contextCommon;
        this.urls = urls;
        this.deviceSize = deviceSize;
    }

    public void sendAppFeedBack(final Activity activity, final Edition edition) {
        sendFeedBack(activity, "app-feedback@mail.example", edition, "");
    }

    public void sendEditorFeedBack(final Activity activity, final Edition edition) {
        sendFeedBack(activity, "editorial-feedback@mail.example", edition, "");
    }

    /**
     * The caller's feedback text comes first and the device details follow it. If the version
     * lookup fails, the error is logged and the version stays empty, so the mail is still offered.
     */
    public void sendFeedBack(Activity activity, String email, Edition edition, String feedback) {
        final Intent i = new Intent(Intent.ACTION_SEND);

        String appVersion = "";
        try {
            appVersion = appCommon.getAppVersionName();
        }
        catch(Exception e) {
            log.e(e);
        }

        // Three blank lines come first, then the title and app type in upper case with "V2". After
        // that come lines for the version and edition label, the OS release and SDK level, the
        // manufacturer, model and brand, and the resolution with the device size name, then the
        // disclaimer. The resolution prints y before x, so a dimension with x 1080 and y 1920
        // reads "1920x1080".
        final String deviceDetails = "\n\n\n"+activity.getString(R.string.huffpost_title_short).toUpperCase() + " " + contextCommon.getAppTypeDisplayName().toUpperCase() + " V2\n"
                                    +activity.getString(R.string.feedback_version).toUpperCase()+":\t\t"+appVersion + "\t\t" + edition.getLabel()+ "\n"
                                    +activity.getString(R.string.feedback_android_os).toUpperCase() + ":\t"+ Build.VERSION.RELEASE+"\t\t"+activity.getString(R.string.feedback_sdk_version)+ Build.VERSION.SDK_INT+"\n"
                                    +activity.getString(R.string.feedback_model).toUpperCase() + ":\t\t\t" + Build.MANUFACTURER+" "+Build.MODEL+ " ("+Build.BRAND+")\n"
                                    +activity.getString(R.string.feedback_resolution).toUpperCase()+":\t\t"+contextCommon.getDisplayDimension().y+"x"+ contextCommon.getDisplayDimension().x+" "+deviceSize.name()+"\n\n"
                                    +activity.getString(R.string.feedback_disclaimer);

        final String txt = feedback + deviceDetails;

        // The subject starts with a space and the version follows the subject string directly. The
        // edition label and the edition word go in parentheses after it.
        i.putExtra(Intent.EXTRA_SUBJECT, " " + activity.getString(R.string.feedback_subject) + appVersion + " (" + edition.getLabel()+" " + activity.getString(R.string.phrase_edition) + ")");
        String[] emailTo = {email};
        // EXTRA_EMAIL takes an array of addresses, so the single recipient is wrapped in a
        // one-element array.
        i.putExtra(Intent.EXTRA_EMAIL, emailTo);
        i.putExtra(Intent.EXTRA_TEXT,txt);
        // The message/rfc822 type makes the chooser offer apps that handle email messages.
        i.setType("message/rfc822");
        activity.startActivity(Intent.createChooser(i, activity.getString(R.string.feedback_email_intent_subject) + " "));
    }


    /**
     * Builds the same subject text that sendFeedBack puts in EXTRA_SUBJECT, and has the same
     * empty-version fallback.
     */
    private String getFeedbackEmailSubject(Context context, Edition edition) {
        String appVersion = "";

        try {
            appVersion = appCommon.getAppVersionName();
        }
        catch(Exception e) {
            log.e(e);
        }

        String emailSubject = " "+context.getString(R.string.feedback_subject)+appVersion + " ("+edition.getLabel()+" " + context.getString(R.string.phrase_edition) + ")";

        return emailSubject;
    }


    /**
     * Builds the same details block as sendFeedBack, using the given Context for strings; a failed
     * version lookup leaves the version empty.
     */
    private String getDeviceDeitals(Context context, Edition edition) {
        String appVersion = "";

        try {
            appVersion = appCommon.getAppVersionName();
        }
        catch(Exception e) {
            log.e(e);
        }

        final String deviceDetails = "\n\n\n"+context.getString(R.string.huffpost_title_short).toUpperCase() + " " + contextCommon.getAppTypeDisplayName().toUpperCase() + " V2\n"
                                    +context.getString(R.string.feedback_version).toUpperCase()+":\t\t"+appVersion + "\t\t" + edition.getLabel()+ "\n"
                                    +context.getString(R.string.feedback_android_os).toUpperCase() + ":\t"+ Build.VERSION.RELEASE+"\t\t"+context.getString(R.string.feedback_sdk_version)+ Build.VERSION.SDK_INT+"\n"
                                    +context.getString(R.string.feedback_model).toUpperCase() + ":\t\t\t" + Build.MANUFACTURER+" "+Build.MODEL+ " ("+Build.BRAND+")\n"
                                    +context.getString(R.string.feedback_resolution).toUpperCase()+":\t\t"+contextCommon.getDisplayDimension().y+"x"+ contextCommon.getDisplayDimension().x+" "+deviceSize.name()+"\n\n"
                                    +context.getString(R.string.feedback_disclaimer);

        return deviceDetails;
    }



}
