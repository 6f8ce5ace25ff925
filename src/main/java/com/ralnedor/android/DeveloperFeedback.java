/*
 * Builds a bug-report share intent from optional edition, section and entry details, device and
 * app information, and a screenshot of the current screen. Each public send overload joins the
 * debug text of the models it receives, where a null model adds nothing, and hands the result to
 * the private send. That method draws the activity's root view into a bitmap on the calling
 * thread. On a new thread it then assembles the message, writes the bitmap to a PNG in the
 * external cache directory and opens a share chooser with the file attached.
 */
package com.ralnedor.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.ralnedor.android.api.common.AppCommon;
import com.ralnedor.android.api.common.ContextCommon;
import com.ralnedor.android.api.util.HPLog;
import com.ralnedor.android.api.v1_1.DeviceSize;
import com.ralnedor.android.api.v1_1.URLs;
import com.ralnedor.android.api.v1_1.models.Edition;
import com.ralnedor.android.api.v1_1.models.Entry;
import com.ralnedor.android.api.v1_1.models.Section;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DeveloperFeedback {
	private static final HPLog log = new HPLog(DeveloperFeedback.class);
    private final AppCommon appCommon;
    private final ContextCommon contextCommon;
    private final URLs urls;
	private final DeviceSize deviceSize;
	
    @Inject
    public DeveloperFeedback(AppCommon appCommon, ContextCommon contextCommon, URLs urls, DeviceSize deviceSize) {
        this.appCommon = appCommon;
        this.contextCommon = contextCommon;
        this.urls = urls;
        this.deviceSize = deviceSize;
    }
    
    public void send(Activity activity) {
        send(activity, "");
    }

    public void send(Activity activity, Edition edition) {
        String debugInfo = getDebugInfo(edition);
        send(activity, debugInfo);
    }

    public void send(Activity activity, Edition edition, Section section) {
        String debugInfo = getDebugInfo(edition) + getDebugInfo(section);
        send(activity, debugInfo);
    }

    public void send(Activity activity, Edition edition, Section section, Entry entry) {
        String debugInfo = getDebugInfo(edition) + getDebugInfo(section) + getDebugInfo(entry);
        send(activity, debugInfo);
    }

    private String getDebugInfo(Section section) {
        return section == null ? "" : "\nSectionName: " + section.getLabel() + "\nSectionEntriesURL: " + section.getEntriesUrl();
    }

    public void send(Activity activity, Edition edition, Entry entry) {
        String debugInfo = getDebugInfo(edition) + getDebugInfo(entry);
        send(activity, debugInfo);
    }

    private String getDebugInfo(Edition edition) {
        // Edition text starts without a newline, while section and entry text start with one, so
        // joining them in edition, section, entry order puts each field on its own line.
        return edition == null ? "" : "Edition: " + edition.getLabel() + "\nEdition ID: " + edition.getId();
    }

    private String getDebugInfo(Entry entry) {
        // The API URL is rebuilt from the entry id through the injected URLs and listed next to
        // the entry's own HTML and web URLs.
        return entry == null ? "" : "\nEntryID: " + entry.getId() + "\nEntryMapiURL: "
                + urls.getEntryUrl(entry.getId()) + "\nEntryHtmlUrl: " + entry.getEntryHtmlUrl() + "\nHuffPostUrl: " + entry.getHuffpostUrl();
    }

    private void send(final Activity activity, final String content) {
        // The toast is shown and the screen drawn on the calling thread (drawing from another thread
        // races with the UI). The intent and screenshot file are built on a new thread. Failures are
        // only logged, so the user may see the toast but no chooser.
        contextCommon.toastAtTop("Preparing feedback data...");
        final Bitmap screen = draw(activity);
        new Thread() {
            public void run() {
                Intent i;
                try {
                    i = new Intent(android.content.Intent.ACTION_SEND);
                    String appVersion = appCommon.getAppVersionName();
                    // Message layout: the collected debug text, three line breaks, then app name
                    // and version, OS release, SDK level, maker and model, resolution as the
                    // display's y value by x value with the device size class, and a disclaimer.
                    String txt = content 
                    		+ "\n\n\n" + activity.getString(R.string.huffpost_title_short) + " " + appVersion
                    		+ " V3" + "\n"
                    			+ activity.getString(R.string.feedback_version) + ":\t\t" + appVersion 
                    			+ "\t\t" + activity.getString(R.string.feedback_android_os) + ":\t" 
                    			+ Build.VERSION.RELEASE 
                    			+ "\t\t" + activity.getString(R.string.feedback_sdk_version) 
                    			+ Build.VERSION.SDK_INT + "\n"
                    			+ activity.getString(R.string.feedback_model) + ":\t\t\t" 
                    			+ Build.MANUFACTURER + " " + Build.MODEL + " (" 
                    			+ Build.BRAND + ")\n"
                    			+ activity.getString(R.string.feedback_resolution).toUpperCase() + ":\t\t" 
                    			+ contextCommon.getDisplayDimension().y 
                    			+ "x" + contextCommon.getDisplayDimension().x + " " 
                    			+ deviceSize.name() + "\n\n" 
                    			+ activity.getString(R.string.feedback_disclaimer);
                    // The subject is a space, the localized subject string and the version name,
                    // so every report carries the version.
                    i.putExtra(android.content.Intent.EXTRA_SUBJECT, " " + activity.getString(R.string.feedback_subject) + appVersion);
                    i.putExtra(android.content.Intent.EXTRA_TEXT, txt);
                    // The MIME type is image/png because the screenshot is attached as the stream.
                    i.setType("image/png");
                    i.putExtra(android.content.Intent.EXTRA_STREAM, snapshot(activity, screen));
                    activity.startActivity(Intent.createChooser(i, activity.getString(R.string.feedback_email_intent_subject) + " "));
                } catch (Exception e) {
                    log.e(e);
                }
            };
        }.start();
    }

	// needs activity for root view
    private Bitmap draw(Activity activity) {
    	// android.R.id.content corresponds to "top of content view tree (after applying a theme) "
    	View contentView = activity.findViewById(android.R.id.content);
    	// Using the root view rather than the parent makes the capture include the whole window,
    	// such as the action bar, not only the content area.
    	View view = contentView.getRootView(); // not getParent
    	// RGB_565 drops alpha and uses 2 bytes per pixel. The view must already be laid out, since
    	// createBitmap rejects a width or height of zero.
    	Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
    	Canvas canvas = new Canvas(bitmap);
    	view.draw(canvas);
    	return bitmap;
    }

    private Uri snapshot(Activity activity, Bitmap bitmap) throws IOException {
    	// Creates a uniquely named temp file in the app's external cache directory.
    	File file = File.createTempFile("huffpost-screenshot-", ".png", activity.getExternalCacheDir());
    	FileOutputStream fOut = new FileOutputStream(file);
    	// PNG is lossless, so the compressor ignores the quality value 65.
    	bitmap.compress(Bitmap.CompressFormat.PNG, 65, fOut);
    	fOut.flush();
    	fOut.close();

    	// Returns a file Uri pointing to the written PNG, which is attached as EXTRA_STREAM.
    	return Uri.fromFile(file);
    }
}
