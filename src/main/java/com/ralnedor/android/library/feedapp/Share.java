/*
 * Static helpers that share articles. They post through a Facebook dialog, send email through a
 * chooser, open a URL in a browser, or share through Twitter. Each method that needs the network
 * first calls Common.Connectivity.isConnectedToast and returns at once when it reports false. One
 * Facebook client is created on first use and kept in a static field for later posts. getQueryMap
 * and convertUrlSpaces are string helpers used alongside them.
 */
package com.ralnedor.android.library.feedapp;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.android.Facebook;
import com.ralnedor.android.library.R;
import com.ralnedor.android.library.common.Common;
import com.ralnedor.android.library.common.CommonMacros;
import com.ralnedor.android.library.common.HPLog;
import com.ralnedor.android.library.widgets.TwitterClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Share {

    private static final String kAppId = "YOUR_FACEBOOK_APP_ID";
    private static Facebook facebookClient = null;

    private static HPLog hpLog = new HPLog(Share.class);

    /**
     * Parses the text after the first colon, or the whole string when there is none, since indexOf
     * gives -1. Example: "x:a=1&b" gives {a="1", b=""}. Only the part between the first and second
     * '=' is kept, and a repeated name keeps its last value.
     */
    static public Map<String, String> getQueryMap(String query) {
        int StartIdx = query.indexOf(':');
        String[] params = query.substring(StartIdx+1).split("&");
        Map<String, String> map = new HashMap<String, String>();
        for (String param : params) {
            String[] _param = param.split("=");
            String name = _param[0];
            String value = _param.length > 1 ? _param[1] : "";
            map.put(name, value);
        }
        return map;
    }

    /**
     * Replaces only "%20" with a space; other percent escapes stay as they are, and null passes
     * through.
     */
    public static String convertUrlSpaces(String str) {
        return (str != null) ? str.replaceAll("%20", " ") : str;
    }

    /**
     * Prefers the large image URL when present. Backslashes are doubled first, so the backslashes
     * added later for CR and LF aren't doubled again. Double quotes become single quotes so the
     * text can sit inside the JSON string built next. A null summary becomes empty, but title must
     * be non-null.
     */
    static public void postToFacebook(Context context, Article article, final Facebook.DialogListener listener) {
    	String smallImage = article.smallImageUrl;
    	if (article.largeImageUrl != null) smallImage = article.largeImageUrl;
    	String title = article.title.replace("\\", "\\\\").replace("\"", "\'").replace("\r", "\\r").replace("\n", "\\n");
    	
    	String summary = (article.summary != null) ? article.summary.replace("\\", "\\\\").replace("\"", "\'").replace("\r", "\\r").replace("\n", "\\n") : "";
    	postToFacebook(context, article.webUrl, title, summary, smallImage, listener);
    }

    static public void postToFacebook(Context context, String storyUrl, String title, String summary, String smallImage, final Facebook.DialogListener listener) {
		if (!Common.Connectivity.isConnectedToast(context)) return;

		if (facebookClient == null)
            facebookClient = new Facebook(CommonMacros.facebookAppId);

		// Built by plain concatenation, so title and summary must already be escaped, as the
		// Article overload does.
		String _attachment = "{\"name\":\"" + title +"\",\"href\":\"" + storyUrl + "\",\"caption\":\"" + summary + "\",\"description\":\"\",\"media\":[{\"type\":\"image\",\"src\":\"" + smallImage + "\",\"href\":\"" + storyUrl + "\"}],\"properties\":{}}";
		hpLog.d(_attachment);
		
		try {
	    	Bundle parameters = new Bundle();
	    	parameters.putString("attachment", _attachment);
	
			facebookClient.dialog(context, "stream.publish", parameters, listener);
		}
		catch (Exception ex) {
			hpLog.e(ex);
		}
    }

    /**
     * email may be null, leaving recipients to the user. A null subject or body becomes empty, and
     * the subject is inserted into the email_subject format string.
     */
    static public void sendByEmail(Context context, String email, String subject, String body,
                                   String imageUrl) {
        if (!Common.Connectivity.isConnectedToast(context)) return;
        
        Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);

        String _subject = context.getString(R.string.email_subject);
        if (email != null)
            sendIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{email});
        sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                String.format(_subject, subject == null ? "" : convertUrlSpaces(subject)));

        sendIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                body == null ? "" : convertUrlSpaces(body));
        sendIntent.setType("text/plain");
        context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.email_chooser_title)));
    }

    /**
     * Errors such as no app handling the URL are logged, not thrown.
     */
    static public void openUrlInBrowser(Context context, String absUrl) {
        if (!Common.Connectivity.isConnectedToast(context)) return;
        
        try {
            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(absUrl));
            context.startActivity(myIntent);
        }
        catch (Exception ex) {
			hpLog.e(ex);
        }
    }

    /**
     * Lists the activities that accept plain-text ACTION_SEND and launches the first one whose
     * class name matches com.twitter.android.PostActivity, ignoring case. The subject goes through
     * convertUrlSpaces, but the body is passed unchanged. When no match is found, the user is told
     * to install the app.
     */
    private static void shareByTwitterApp(Context context, String subject, String body) {
        if (!Common.Connectivity.isConnectedToast(context)) return;
        
        PackageManager pManager = context.getPackageManager();
        Intent iTemp = new Intent(Intent.ACTION_SEND);
        iTemp.setType("text/plain");
        iTemp.addCategory(Intent.CATEGORY_DEFAULT);

        List<ResolveInfo> resolveInfo = pManager.queryIntentActivities(iTemp,
                PackageManager.MATCH_DEFAULT_ONLY);
        for (int i = 0; i < resolveInfo.size(); i++) {
            ResolveInfo ri = resolveInfo.get(i);
            ActivityInfo ai = ri.activityInfo;

            hpLog.i(ai.name);
            if (ai.name.equalsIgnoreCase("com.twitter.android.PostActivity")) {
                Intent it = new Intent(Intent.ACTION_SEND);
                it.addCategory(Intent.CATEGORY_DEFAULT);
                ComponentName cn = new ComponentName(
                        ai.applicationInfo.packageName,
                        "com.twitter.android.PostActivity");
                it.setComponent(cn);

                String subjectFormat = context.getString(R.string.email_subject);
                it.putExtra(Intent.EXTRA_SUBJECT,
                        String.format(subjectFormat, convertUrlSpaces(subject)));
                it.putExtra(Intent.EXTRA_TEXT, body);
                context.startActivity(it);
                return;
            }
        }
        Common.toast("Please install Twitter from marketplace.");
    }

    /**
     * Hands the text to the TwitterClient instance; note that show() takes body first, then
     * subject.
     */
    public static void shareByTwitter(Context context, String subject, String body) {
       if (!Common.Connectivity.isConnectedToast(context)) return;
       TwitterClient twitterClient = TwitterClient.getInstance(context);
       twitterClient.show(body, subject);
    }
}
