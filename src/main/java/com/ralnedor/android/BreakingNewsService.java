/*
 * Polls a breaking-news feed during wakeful work and posts at most one status-bar notification per
 * run. checkBreakingNews compares each eligible vertical's headline_id with the ids cached in a
 * JSON file, then for the first mismatch calls updateStatusBar and persistHeadline.
 * updateStatusBar sets a shared active flag that makes doWakefulWork skip polling until
 * BreakingNewsResetService clears it on dismissal.
 */
package com.ralnedor.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.RemoteViews;

import com.commonsware.cwac.wakeful.WakefulIntentService;
import com.ralnedor.android.library.common.Common;
import com.ralnedor.android.library.common.CommonMacros;
import com.ralnedor.android.library.common.HPLog;
import com.ralnedor.android.library.common.WebFetch;
import com.ralnedor.android.library.feedapp.AppHuffPost;
import com.ralnedor.android.library.feedapp.Vertical;
import com.ralnedor.android.library.feedapp.VerticalList;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class BreakingNewsService extends WakefulIntentService {
	
	/**
	 * Fixed notification id, so a newer breaking-news notification replaces an earlier one instead
	 * of stacking.
	 */
	private static final int BREAKING_NEWS = 1;
	
	private static HPLog hpLog = new HPLog(BreakingNewsService.class); 

	private SharedPreferences sharedPreferences = null;
	private AppHuffPost app = null;

	
	/**
	 * Reads the static application instance, so AppHuffPost.app must already be set when the
	 * service is constructed.
	 */
	public BreakingNewsService() {
		super(BreakingNewsService.class.getSimpleName());
		app = AppHuffPost.app;
		this.sharedPreferences = app.getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE);
	}
	
	/**
	 * Returns early while a previous notification is still active or when there is no network;
	 * socket errors are logged as warnings, anything else as errors.
	 */
	@Override
	protected void doWakefulWork(Intent intent) {
		
		//skip this round if last found a breaking news until that news gets cleared.
		//or if not connected to a network.
		if (AppHuffPost.settings.isBNActive() || !Common.Connectivity.isConnected())
			return;
		try {
			checkBreakingNews();
		} catch (SocketException e) {
			hpLog.w(e);
		} catch (Exception e) {
			hpLog.e(e);
		}
	}
	
	/**
	 * For example, if the cached id for a vertical is 123 and the feed's headline_id is 124, the
	 * ids differ, so the notification is shown, 124 is persisted and the loop stops.
	 */
	public void checkBreakingNews() throws Exception {

		hpLog.d("checkBreakingNews");

		String lastBreaking = WebFetch.fetchFromString(Common.URLs.breakingNews);
		JSONObject lastHeadline = new JSONObject(lastBreaking);
    hpLog.d("New data " + lastBreaking);

		JSONObject cachedHeadline = loadLastHeadline();
    hpLog.d("Cached data " + cachedHeadline);

		// notify about the first vertical in sequence whose headline changed
		for (int i = 0; i < VerticalList.verticalSequence.length; i++) {
			Vertical vertical = VerticalList.verticals.get(VerticalList.verticalSequence[i]);		

			// Only favourite verticals are considered unless the all-verticals setting is on;
			// sequence order decides which changed vertical wins.
			if (AppHuffPost.settings.isBreakingNewsAllVerticals || vertical.isFavorite){

				// if the headline_id from the feed doesn't match the one saved to the file

				//first time this happens, init to -1, since it shouldn't have been set yet.
				int cachedHeadlineId = -1;
				// A missing key, or a null cache from loadLastHeadline, throws here and leaves -1,
				// so any real id counts as new.
				try {
					cachedHeadlineId = cachedHeadline.getInt(vertical.toStringCountryFree());
				} catch (Exception e) { }
				JSONObject latestHeadlineObject = null;
				int latestHeadlineId;
				// Verticals absent from the feed or lacking headline_id are skipped.
				try {
					latestHeadlineObject = lastHeadline.getJSONObject(vertical.toStringCountryFree());
					latestHeadlineId = latestHeadlineObject.getInt("headline_id");
				} catch (Exception e) { continue;}

				// The testing switch forces a notification even when the id is unchanged.
				if(CommonMacros.isTestingBN || latestHeadlineId != cachedHeadlineId){
          hpLog.i("updatestatusbar");
					updateStatusBar(latestHeadlineObject);
					//save headline to cache
					try {
						persistHeadline(latestHeadlineObject);
					} catch (Exception e) {
						hpLog.e(e);
					}
					// Stops after the first notified vertical, so one run shows at most one
					// headline.
					break;
				}
			}
		}
	}

	/**
	 * Builds a custom-layout notification from one feed entry's headline, vertical_name and
	 * permalink; missing fields are logged and left empty or null.
	 */
	private void updateStatusBar(JSONObject post){
    String ns = Context.NOTIFICATION_SERVICE;
    NotificationManager mNotificationManager = (NotificationManager) app.getSystemService(ns);
    int icon = R.drawable.icon_statusbar;        // icon from resources
    long when = System.currentTimeMillis();         // notification time
    Context context = app;      // application Context
    String contentText = null;

    try {
      contentText = post.getString("headline");
    } catch (JSONException e2) {hpLog.e(e2);}

    Notification notification = new Notification(icon, contentText, when);
	  notification.flags |= Notification.FLAG_AUTO_CANCEL;

    // Replace the notification's icon and text views with
    // our custom layout
    RemoteViews cv = new RemoteViews(context.getPackageName(), R.layout.custom_notification_layout);
    cv.setImageViewResource(R.id.image, R.drawable.icon);
    cv.setTextViewText(R.id.text, contentText);
    cv.setTextColor(R.id.text, 0xff444444);
    String verticalTitle = "";
    try {
      verticalTitle = post.getString("vertical_name");
    } catch (Exception e) {
      hpLog.e(e);
    }
    // The header colour is looked up by the feed's vertical name before Home is swapped for the
    // app title.
    int headerColor = VerticalList.get(verticalTitle).colorDark;
    if(verticalTitle.equalsIgnoreCase("Home"))
    	verticalTitle = getString(R.string.huffpost_title);
    
    cv.setTextColor(R.id.news_header, headerColor);
    cv.setTextViewText(R.id.news_header, verticalTitle + ":");
    notification.contentView = cv;

    // The PendingIntent to launch our activity if the user selects this notification

    String perma = "";
    Intent notificationIntent = new Intent(app, VerticalActivity.class);
    
    try {
      perma = post.getString("permalink");
    } catch (JSONException e1) {hpLog.e(e1);}
    
    try {
      // Tapping opens VerticalActivity with a breakingnews URI carrying the vertical name and the
      // URL-encoded permalink.
      notificationIntent.setData(Uri.parse("huffpost://breakingnews/" + post.getString("vertical_name") + "/" + URLEncoder.encode(perma, "ISO-8859-1")));
    } catch (UnsupportedEncodingException e) {
      hpLog.e(e);
    } catch (JSONException e) {
      hpLog.e(e);
    }

    // Dismissing the notification starts the reset service, which clears the active flag set
    // below.
    Intent _d = new Intent(app, BreakingNewsResetService.class);
    PendingIntent _deleteIntent = PendingIntent.getService(app, 0, _d, 0);
    notification.deleteIntent = _deleteIntent;
   
    PendingIntent contentIntent = PendingIntent.getActivity(app, 0, notificationIntent, 0);
    notification.contentIntent = contentIntent;

    mNotificationManager.notify(
      BREAKING_NEWS, 
      notification);
    
    // Blocks further polling until the reset service clears the flag.
    AppHuffPost.settings.setBNActive(true);
  }
	
	/**
	 * Reads line by line, appending a newline after each, and closes the stream even when reading
	 * fails, returning the text gathered so far.
	 */
	private String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();

		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			hpLog.e(e);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				hpLog.e(e);
			}
		}

		return sb.toString();
	}

	/**
	 * Merges one vertical's headline_id into the cached map and rewrites the whole file, keeping
	 * other verticals' ids.
	 */
	public void persistHeadline(JSONObject headline) throws Exception{
		String verticalKey = headline.getString("vertical_name");
		
		JSONObject cachedHeadline = loadLastHeadline();
		if(cachedHeadline == null)
			cachedHeadline = new JSONObject();
		
		cachedHeadline.put(verticalKey, headline.get("headline_id"));
		
    hpLog.d("Writing to file " + cachedHeadline);

    File cache = getBNFile();
		JSONStringer obj = new JSONStringer();
		obj.object();
		// Every id is written as a string; getInt in checkBreakingNews still reads such values
		// because org.json coerces numeric strings.
		for(Iterator<String> iter = cachedHeadline.keys();iter.hasNext();) {
      String key = iter.next();
      hpLog.d("getting object for " + key);
      String id = "";
      try {
        id = cachedHeadline.getString(key);
      } catch (Exception e) {
        hpLog.e(e);
      }
      try {
        obj.key(key).value(id);
      } catch (Exception e) {
        hpLog.e(e);
      }
		}
		obj.endObject();
    hpLog.d("got object to write " + obj);

    BufferedWriter out = new BufferedWriter(new FileWriter(cache));
    out.write(obj.toString());
    out.close();
	}

  /**
   * Returns null when the file is missing or not valid JSON; an unparsable file is deleted, and
   * getBNFile then recreates it holding an empty object.
   */
  public JSONObject loadLastHeadline() throws Exception{
    File cache = getBNFile();
    if(cache.exists()){
      String buf = WebFetch.loadFileToString(cache);
      try {
        return new JSONObject(buf);
      } catch (JSONException e) {
        hpLog.e(e);
        cache.delete();
      }
    }
    return null;
  }
  
  /**
   * Creates the cache file holding an empty JSON object if it does not exist, so the first load
   * parses to an empty map.
   */
  private File getBNFile(){
		// Load Headline ID cache
		File jsonFile = null;
    try {
      jsonFile = AppHuffPost.fileSoftCache.getBreakingNewsFile();
    } catch (Exception e) {
       hpLog.e(e);
    }
		if(!jsonFile.exists()){
      try {
        jsonFile.createNewFile();
        WebFetch.saveStringToFile(jsonFile, "{}");
      } catch (IOException e) {
        hpLog.e(e);
      }
		}
    return jsonFile;
  }

}
