/*
 * Home-screen widget that shows one cached headline for a vertical, with previous and next buttons
 * to step through the verticals. Each concrete subclass sets a layout and a size in init(), and
 * the provider passes them, with a target index and direction for button taps, as extras to
 * UpdateService. The service downloads the headline JSON into the file cache when it is on index 0
 * and online. It then picks the next vertical that has an entry, builds RemoteViews and pushes
 * them to every instance of the matching subclass. Button taps return as action-less broadcasts
 * whose data URI carries the next index, and onReceive turns each one into another service
 * request.
 */
package com.ralnedor.android;

import android.app.IntentService;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Html;
import android.widget.RemoteViews;

import com.ralnedor.android.library.common.Common;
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
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

abstract public class HuffPostExpressWidget extends AppWidgetProvider {
    /**
     * Shared with UpdateService, which assigns it from AppHuffPost.app at the start of each
     * request.
     */
    public static AppHuffPost app = null;
	private static HPLog hpLog = new HPLog(HuffPostExpressWidget.class);
    /**
     * The ordinal is sent as an int extra and mapped back with values()[ordinal] in onHandleIntent
     * to pick the provider class.
     */
    protected enum WidgetSize{
        headline, small, medium, large;//medium: 3x3; small: 2x2
    }
    /**
     * Set only by init(), so each path below calls init() before reading these fields.
     */
    protected WidgetSize widgetSize;
    protected int layoutID;
	
	@Override
	public void onDisabled(Context context) { 
		AppHuffPost.analyticsManager.trackEvent("Express Widget Disabled", "ExpressWidget", 2);
	}

	@Override
	public void onEnabled(Context context) {
		AppHuffPost.analyticsManager.trackEvent("Express Widget Enabled", "ExpressWidget", 1);
	}
 
	@Override
	public void onReceive(Context ctxt, Intent intent) {
        AppHuffPost.hpLocale.setCurrentLocale();
        if (intent.getAction()!=null) {
            // init() must run before super.onReceive, which can call onUpdate, because onUpdate
            // reads widgetSize and layoutID.
            init();
            intent.putExtra(UpdateService.CURRENTINDEX, "0");
            intent.putExtra(UpdateService.DIRECTION, UpdateService.DIRECTION_NEXT+"/1");
            super.onReceive(ctxt, intent);
        } else {
            Intent updateIntent = new Intent(ctxt, UpdateService.class);
            // A previous tap from index 0 carries "-1", which buildUpdate wraps to the last
            // vertical.
            updateIntent.putExtra(UpdateService.CURRENTINDEX, intent.getData().getLastPathSegment());
            // The full data string is sent as the direction; onHandleIntent only checks whether it
            // contains "next".
            updateIntent.putExtra(UpdateService.DIRECTION, intent.getDataString());
            init();
            updateIntent.putExtra("WidgetSize",widgetSize.ordinal());
            updateIntent.putExtra("LayoutID", layoutID);
            ctxt.startService(updateIntent);
        }
	}
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		Intent intent = new Intent(context, UpdateService.class);
        intent.putExtra("WidgetSize",widgetSize.ordinal());
        intent.putExtra("LayoutID", layoutID);
		context.startService(intent);
	}

	protected abstract void init();
	
	/**
	 * Handles one intent at a time on a worker thread. While the same instance is alive, its
	 * fields carry over between intents, so a request without a given extra reuses the earlier
	 * value.
	 */
	public static class UpdateService extends IntentService {
		private static HPLog hpLog = new HPLog(UpdateService.class);
		
		public static final String DIRECTION = "DIRECTION";
		public static final String DIRECTION_NEXT = "huffpost://next";
		public static final String DIRECTION_PREV = "huffpost://previous/";
        private Class<?> widgetClass;

		private int layoutID;


        Intent currentIntent = null;//internal use

		public static final String CURRENTINDEX = "CURRENTINDEX";
		int currentIndex = 0;
		String strCurrentDirection = DIRECTION_NEXT;
		/**
		 * Either 1 or -1; loadNextAvailableHeadline steps by this amount.
		 */
		int currentDirection = 1;
		public static final String cacheFile = "headlines";
        private WidgetSize widgetSize;
        AppHuffPost app = null;

		public UpdateService() {
			super("HuffPostExpressWidget$UpdateService");
		}
		
		@Override
		public void onHandleIntent(Intent intent) {
            app = HuffPostExpressWidget.app = AppHuffPost.app;
			currentIntent =  intent;
            // -1 marks a missing extra, which keeps the earlier layoutID.
            int tmp =intent.getIntExtra("LayoutID", -1);
            if (tmp != -1) layoutID = tmp;

            tmp = intent.getIntExtra("WidgetSize",-1);
            if (tmp != -1) {
                // Each size maps to its provider subclass, so the ComponentName below targets only
                // widgets of that size.
                widgetSize = WidgetSize.values()[tmp];
                if (widgetSize== WidgetSize.medium){
                    widgetClass = HuffPostExpressWidget_3by3.class;
                } else if (widgetSize == WidgetSize.small) {
                    widgetClass = HuffPostExpressWidget_2by2.class;
                } else if (widgetSize==WidgetSize.headline) {
                    widgetClass = HuffPostExpressWidget_4by1.class;
                } else if (widgetSize==WidgetSize.large) {
                    widgetClass = HuffPostExpressWidget_4by4.class;
                }
            }


            ComponentName thisWidget = new ComponentName(this, widgetClass);
            final AppWidgetManager mgr = AppWidgetManager.getInstance(this);


			// Only button taps carry an index. The bare layout is pushed first so the old headline
			// is replaced while buildUpdate blocks on downloads.
			if (intent.getStringExtra(CURRENTINDEX)!=null) {
                currentIndex = Integer.parseInt(intent.getStringExtra(CURRENTINDEX));
                strCurrentDirection = intent.getStringExtra(DIRECTION);
                // Any data string containing "next" moves forward (1); the previous URI gives -1.
                currentDirection = strCurrentDirection.contains("next") ? 1 : -1;
                RemoteViews updateViews = new RemoteViews(getPackageName(), this.layoutID);
                mgr.updateAppWidget(thisWidget, updateViews);
            }
			
			// A failure while building is only logged, and the widget keeps the last views pushed.
			try {
                RemoteViews rv = buildUpdate(this);
                if (rv != null){
                    mgr.updateAppWidget(thisWidget, rv);
                }
			} catch (Exception e) {
                hpLog.e(e);
			}
		}
		
		/* Build a widget update showing the headline of the current vertical.
         * Blocks while the headlines and the image are downloaded.
         */
        private RemoteViews buildUpdate(Context context) throws Exception { 
        	RemoteViews updateViews = new RemoteViews(context.getPackageName(), this.layoutID);
			
			// Wraps by one step: with 5 verticals, -1 becomes 4 and 5 becomes 0. Any index of 5 or
			// more also resets to 0.
			if (currentIndex < 0){
				currentIndex = VerticalList.verticalList.size() - 1;
			}else if (currentIndex >= VerticalList.verticalList.size()){
				currentIndex = 0;
			}

            String strNoDataTitle=null;
            // The feed is downloaded only when the index is 0, which includes wrapping forward
            // past the last vertical. Offline, the cached file is still read, and the no-internet
            // text is used if no headline is found.
            if(currentIndex == 0) {//need to refresh
                if (Common.Connectivity.isConnected(context))
                    fetchHeadlines();
                else {
                    strNoDataTitle = getString(R.string.toast_no_internet);
                }
            }

			// This may move currentIndex to another vertical, so the vertical is looked up
			// afterwards to keep the label and colours in step with the headline.
			JSONObject item = loadNextAvailableHeadline();

            Vertical vertical = VerticalList.getItem(currentIndex);
            hpLog.d("fetching vertical: "+vertical.toString() + " "+ strCurrentDirection);

			BitmapDrawable bd;

			// With no item, the title is the no-internet text or an empty string.
			String strTitle = strNoDataTitle != null ? strNoDataTitle : "";
			if(item != null) {
				strTitle = item.getString("title");
				String imageUrl = item.getString("image");
				if ( ((this.widgetSize == WidgetSize.medium)|| (this.widgetSize == WidgetSize.small) || (this.widgetSize == WidgetSize.large)) && ( Common.getActivityOrientation(context) == Configuration.ORIENTATION_PORTRAIT ) ){
					// Every "r-" in the URL becomes "s-", and "-medium260" becomes "-large", so
					// ".../r-abc-medium260.jpg" becomes ".../s-abc-large.jpg". In landscape the
					// larger sizes keep the original URL.
					imageUrl = imageUrl.replace("r-", "s-").replace("-medium260", "-large");
				} else if (this.widgetSize == WidgetSize.headline) {
					imageUrl = imageUrl.replace("r-", "s-").replace("-medium260", "-mini");
				}
				
				if(Common.Connectivity.isConnected(context)) {
					bd = WebFetch.fetchImage(imageUrl);
				} else {
                    // Offline, the item's image is not fetched and a bundled placeholder is shown
                    // instead.
                    bd = (BitmapDrawable)context.getResources().getDrawable(R.drawable.thumb_placeholder_large_notavailable);
				}
	
				// A failed fetch leaves bd null, which clears the image view.
				updateViews.setImageViewBitmap(R.id.widget_img_main, bd ==null ? null:bd.getBitmap());
			}
			
			int textColor = 0xFF000000;
			
			if(Common.isAPINewOrAbove()) {
				updateViews.setInt(R.id.widget_ll_bar, "setBackgroundColor", vertical.colorDark);
			}
			// Html.fromHtml renders entities and simple tags found in the feed titles.
			updateViews.setTextViewText(R.id.widget_txt_title, Html.fromHtml(strTitle));
			updateViews.setTextColor(R.id.widget_txt_title, textColor);
            // The label is the short title, a space, a line break (except for the one-row headline
            // size) and the vertical's name, all upper-cased.
            updateViews.setTextViewText(R.id.widget_txt_verticalname, ((getString(R.string.huffpost_title_short)+" ") +(this.widgetSize == WidgetSize.headline ? "" : "\n") +vertical.displayNameInternational).toUpperCase());
			updateViews.setTextColor(R.id.widget_txt_verticalname, vertical.colorDark);
			
			/* Also attach on-click listeners to the graphics, using a custom URI scheme.
			 */
			
			Intent linkIntent = new Intent(this, VerticalActivity.class);
			linkIntent.setData(Uri.parse("huffpost://show/" + vertical.verticalType + "/"));
			// Title and image share one PendingIntent that opens VerticalActivity for the shown
			// vertical.
			PendingIntent pendingLink = PendingIntent.getActivity(context, 0, linkIntent, 0);
			updateViews.setOnClickPendingIntent(R.id.widget_txt_title, pendingLink);
			updateViews.setOnClickPendingIntent(R.id.widget_img_main, pendingLink);
			        	
			Intent prevIntent = new Intent(this, widgetClass);
			// From index 2, previous carries 1 and next carries 3. Because their data URIs differ,
			// the two PendingIntents stay distinct despite sharing request code 0.
			// FLAG_UPDATE_CURRENT refreshes them on each rebuild.
			prevIntent.setData(Uri.parse(DIRECTION_PREV+(currentIndex-1)+"/"));
			PendingIntent pendingPrevIntent = PendingIntent.getBroadcast(context, 0, prevIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        	updateViews.setOnClickPendingIntent(R.id.widget_btn_previous, pendingPrevIntent);
        	
        	Intent nextIntent = new Intent(this, widgetClass);
        	nextIntent.setData(Uri.parse(DIRECTION_NEXT+"/"+(currentIndex+1)+"/"));
        	PendingIntent pendingNextIntent = PendingIntent.getBroadcast(context, 0, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        	updateViews.setOnClickPendingIntent(R.id.widget_btn_next, pendingNextIntent);
        	
        	Intent refreshIntent = new Intent(this, widgetClass);
            refreshIntent.setData(Uri.parse("huffpost://refresh/0/"));
			return updateViews;
        }

			
		/**
		 * Downloads the whole feed body and overwrites the "headlines" file, but only while the
		 * cache system is valid. Any error is logged, and the earlier file stays for
		 * loadNextAvailableHeadline.
		 */
		private void fetchHeadlines() {
			try {
				URL searchURL = new URL(Common.URLs.appwidgetHeadlines);
				
				// open the server connection
				URLConnection urlConnection = searchURL.openConnection();
				
				InputStream is = urlConnection.getInputStream();
				
				String strCategoryData =convertStreamToString(is);
							
				File fileCacheTemp = new File(AppHuffPost.fileSoftCache.cacheRoot, "headlines");

				if (AppHuffPost.fileSoftCache.isCacheSystemValid()) { 
					BufferedWriter out = new BufferedWriter(new FileWriter(fileCacheTemp));
					out.write(strCategoryData);
					out.flush();
					out.close();
				}

            } catch (Throwable e) {
            	hpLog.e("Exception downloading/parsing feed" + e.toString());
            }

		}
		
		/**
		 * Steps from currentIndex in currentDirection through verticalSequence, checking the start
		 * index first. It stops at the first vertical allowed by settings whose lowercased name is
		 * a key in the cached JSON. It returns null with currentIndex unchanged if the file is
		 * missing or unreadable, or if nothing matches.
		 */
		private JSONObject loadNextAvailableHeadline() {
			JSONObject item = null;
			
			File file = new File(AppHuffPost.fileSoftCache.cacheRoot, "headlines");

			if ( (file!=null)&&(file.exists()) ) {
				String jsonString = WebFetch.loadFileToString(file);
				
				if (jsonString == null) return null;
				
				try {
					JSONObject headlines = new JSONObject(jsonString);
					
					// Starts one step behind so the first pass of the loop lands on currentIndex
					// itself.
					int newIndex = currentIndex - currentDirection;
					
					// Bounded by the sequence length, so each vertical is checked at most once
					// before giving up.
					for (int i=0; i < VerticalList.verticalSequence.length; i++) {
						newIndex += currentDirection;
				
						// With length 5, moving forward from 4 gives 0, and back from 0 gives 4.
						newIndex = Math.floorMod(newIndex, VerticalList.verticalSequence.length);
						
						Vertical v = VerticalList.getItem(newIndex);
						
						if ( (AppHuffPost.settings.isAppWidgetAllVerticals) || (v.isFavorite) ) {				
							String url = v.toString().toLowerCase();
							
							if (headlines.has(url)) {
								item =  headlines.getJSONObject(url);
								// Updating currentIndex makes the previous and next URIs built
								// later relative to the vertical actually shown.
								currentIndex = newIndex;
								break;
							}
						}
					}
					
				} catch (JSONException e) {
					hpLog.e(e);
				}
			}
			
			return item;
		}

		
		/**
		 * Reads with the platform default charset and appends "\n" after every line. On a read
		 * error it returns what was read so far, and the stream is closed in every case.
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

	}//end of UpdateService

}
