package com.ralnedor.android.library.common;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnedor.android.library.R;
import com.ralnedor.android.library.feedapp.AppHuffPost;
import com.ralnedor.android.library.feedapp.Edition;
import com.nullwire.trace.ExceptionHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

/** Common functions for Huffington Post Android projects */

public class Common {
	private static Activity activity = null;
	private static HPLog hpLog = new HPLog(Common.class);

	private static Application app = null;
	private static double dpi = 1.0d;
	public static boolean isKindleFire;
	public static boolean isFlashAvailable;
	public static boolean isLargeDisplay;
	public static int orientation = Configuration.ORIENTATION_PORTRAIT; // Configuration.ORIENTATION_PORTRAIT == 1; Configuration.ORIENTATION_LANDSCAPE == 2
	/**
	 * Evaluated once at class load. Only getActivityOrientation(Context) refreshes it and
	 * orientation afterward.
	 */
	public static boolean isPortrait = (orientation == Configuration.ORIENTATION_PORTRAIT);
	
	/** The set of page types */
	public static enum PageType {
		/** This is a article page. */
		News,
		/** This is a blog page. */
		Blog, 
		/** This is a page in normal web browser. */
		Page, 
		/** a search result page*/
		Search,
		/** This is a SGC page. */
		SGC,
	}
	
	/**
	 * Constructing a Common stores the Application statically. Methods that use app, such as
	 * getAppTypeDisplayName, need one instance created first.
	 */
	public Common(Application papp) {
		app = papp;
		isKindleFire = isKindleFire();
		
		if (CommonMacros.isEnableVerizonAd)
			isVerizon = Common.isCarrier(new String[]{"verizon", "vzw"});
		URLs.setServer(papp.getString(R.string.feedapp_server));
	}
		
	public static String getAppTypeDisplayName() {
		return CommonMacros.appType == CommonMacros.AppType.phone ? app.getString(R.string.phrase_phone) : app.getString(R.string.phrase_tablet);
	}
	
	/**Get Type of Page.
	 * @param url
	 * @return {@code PageType} depending on {@code url}
	 */
	public static PageType getPageType(final String url) {
		// null and any URL without "_b_" count as News; this never returns Page, Search or SGC.
		return url == null ? PageType.News : (url.contains("_b_") ? PageType.Blog : PageType.News);  
	}
	
	public static int getActivityOrientation(final Context activity) {
		orientation = activity.getResources().getConfiguration().orientation;
		isPortrait = (orientation == Configuration.ORIENTATION_PORTRAIT); 
		return orientation;
	}
	
	private static int getActivityOrientation() {
		return getActivityOrientation(activity);
	}

	/** Check if SD Card is mounted on the device. */
	public static boolean isSDMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	/** Return SDK Version.
	 * @return SDK version code
	 */
	public static int getSDKVersion() {
		return Build.VERSION.SDK_INT;
	}
	
	public static boolean isAPINewOrAbove() {
		// FROYO is API level 8.
		return isAPINewOrAbove(Build.VERSION_CODES.FROYO);  
	}
	
	public static boolean isAPINewOrAbove(final int api) {
		return getSDKVersion() >= api;  
	}
	
	public static String getAppVersionName() {
		String versionName = null;
		
		try {
			versionName = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
		} catch(Exception e) {
			hpLog.e(e);
		}
		
		return versionName;
	}
	public static int getAppVersionCode() {
		int versionCode = 0;
		try {
			versionCode = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
		} catch(Exception e) {
			hpLog.e(e);
		}
		
		return versionCode;
	}


	public static double getDPIRatio(final Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.density;
	}
	

	/**
	 * Truncates toward zero: dp(3) at density 1.5 gives 4, not 5.
	 */
	public static int dp(double x) {
		return (int)(x * dpi);
	}
	
	/**
	 * Must run before dp, toast(String) and the no-argument connectivity checks, which all read
	 * these statics. Until then dpi stays 1.0 and activity stays null.
	 */
	public static void setActivity(Activity activity) {
		Common.activity = activity;
		dpi = Common.getDPIRatio(activity);
		isFlashAvailable = isFlashAvailable(activity);
		isLargeDisplay = isLargeDisplay(activity);
	}
	
	/**
	 * Turns a 24-bit RGB value into an opaque ARGB int. Subtracting 2^24 sets the top byte to 0xFF
	 * in two's complement, e.g. 0x336699 becomes 0xFF336699 and 0xFFFFFF becomes -1 (opaque
	 * white).
	 */
	public static int intToColor(int c) { return c - 0x1000000;}
	
	public static int increaseColorBrightness(final int color, final double delta) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		// Shifts only the HSV value and clamps it to [0, 1]. HSVToColor returns an opaque color,
		// so any alpha in the input is lost.
		hsv[2] += delta;
		if (hsv[2] > 1.0f) {
			hsv[2] = 1.0f;
		}
		if (hsv[2] < 0) {
			hsv[2] = 0;
		}
		int newColor = Color.HSVToColor(hsv);
		
		return newColor;
	}

	/** Change the first letters of all words into captional letters.
	 * @param in the input string
	 * @return the output string
	 */
	public static String firstLetterCaptical(final String in) {
		String out = "";
		// Splits on single whitespace characters, so each tab or newline is rejoined as one space
		// and runs of spaces keep empty words. Single-character words are upper-cased.
		String[] words = in.split("\\s");
		
		for (int i = 0; i < words.length; ++i) {
			String word = words[i];
			
			words[i] = word.length() > 1 ? (word.substring(0, 1).toUpperCase() + word.substring(1).toLowerCase()): word.toUpperCase();
		} 
			
		for (int i = 0; i < words.length-1; ++i) {
			out += words[i] + " ";
		}
		out += words[words.length-1];
		return out;
	}
	
	/** Find the first number position begining from {@code start}.
	 * @param str the content to be searched
	 * @param start staring position
	 * @return position, return -1 if no number found
	 */
	public static int locateNextNumber(final String str, final int start) {
		for (int i = start; i < str.length(); ++i) {
			if (str.charAt(i) >= '0' && str.charAt(i) <= '9') {
				return i;
			}
		}
		
		return -1;
	}

	/** Find the first number begining from {@code start}.
	 * @param str the content to be searched
	 * @param start staring position
	 * @return first number (return -1 if not found) 
	 */
	public static int getNextNumber(final String str, final int start) {
		for (int i = start; i < str.length(); ++i) {
			if (str.charAt(i) >= '0' && str.charAt(i) <= '9') {
				int j = i+1;
				while (j < str.length() && str.charAt(j) >= '0' && str.charAt(j) <= '9') ++j;
				// A digit run beyond int range throws NumberFormatException.
				return Integer.parseInt(str.substring(i, j));		
			}
		}
		
		return -1;
	}
	
	/** Replace the original number with the new number in the string 
	 * @param str The string to be replaced
	 * @param originalNum The original number
	 * @param newNum The new number
	 * @return The new string
	 */
	public static String replaceNumber(final String str, final int originalNum, final int newNum) {
		String originalStr = Integer.valueOf(originalNum).toString();
		String newStr = Integer.valueOf(newNum).toString();
		
		// Replaces every occurrence of the digits, including inside longer numbers, e.g.
		// replaceNumber("p12/2", 2, 3) gives "p13/3".
		return str.replace(originalStr, newStr);
	}
	
	/** Make a deep copy of object which implemented {@link java.io.Serializable}.
	 * @param src the original object
	 * @return The reference new copy of object (return null if error).
	 */
	public static Object deepCopy(final Object src) {
		Object obj = null;
		
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bos);
	
			out.writeObject(src);
			out.flush();
			out.close();
			
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(
			        bos.toByteArray()));
			// Any IOException returns null, including NotSerializableException when part of the
			// object graph does not implement Serializable.
			obj = in.readObject();
		} catch (IOException e) {
			hpLog.e(e);
		} catch (ClassNotFoundException e) {
			hpLog.e(e);
		}

		return obj;
	}

	/** Get value from the name of the integer field.
	 * @param name
	 * @param c the class to find the field belongs.
	 * @return {@code int} value of the given field, or -1 if any error.
	 */
	public static int getFieldValue(final String name, final Class<?> c) {
		int value = -1;
		
		try {
			Field field = c.getDeclaredField(name);
			// The Class object is passed as the instance, which is ignored for static fields. Only
			// static int fields can be read. Instance or inaccessible fields end in a caught
			// exception and -1, which cannot be told apart from a real -1 value.
			value = field.getInt(c);
		} catch (SecurityException e) {
			hpLog.e(e);
		} catch (NoSuchFieldException e) {
			hpLog.e(e);
		} catch (IllegalArgumentException e) {
			hpLog.e(e);
		} catch (IllegalAccessException e) {
			hpLog.e(e);
		}
		
		return value;
	}
	
	/** Execute {@link Runnable} in background task
	 * @param runnable
	 * @param pdl The associate dialog
	 */
	public static void asyncTask(final Runnable runnable, final HPProgressDialog pdl) {
		// AsyncTask runs onPreExecute and onPostExecute on the UI thread, so this method must be
		// called from it. Only run() executes in the background.
		class commonAsyncTask extends AsyncTask<Void, Void, Void> {
			@Override
			protected void onPreExecute() {
				if (pdl != null) {
					pdl.show();
				}
			}
			
			@Override
			protected Void doInBackground(final Void... params) {
				runnable.run();
				return null;
			}
			
			@Override
			protected void onPostExecute(Void restul) {
				if (pdl != null) pdl.dismiss();
			}
		}
		
		new commonAsyncTask().execute(new Void[0]);
	}
	
	/** Get the first position which two strings str1 and str2 differ. */
	public static int strDiff(final String str1, final String str2) {
		int len = Math.min(str1.length(), str2.length());
		for (int i = 0; i < len; ++i) {
			if (str1.charAt(i) != str2.charAt(i)) return i;
		}
		
		// If one string is a prefix of the other, or they are equal, this is the length of the
		// shorter one.
		return len;
	}
	
	public static void swapVisibility(final View view) {
		if (view.getVisibility() == View.VISIBLE ) {
			view.setVisibility(View.INVISIBLE);
		}
		else {
			view.setVisibility(View.VISIBLE);
		}
	}
	
	public static void swapVisibilityAndGone(final View view) {
		if (view.getVisibility() == View.VISIBLE ) {
			view.setVisibility(View.GONE);
		}
		else {
			view.setVisibility(View.VISIBLE);
		}
	}
	
	/** Show message using Toast */
	public static void toast(String msg) {
		Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
	}
	
	public static void toast(int stringResId) {
		Toast.makeText(activity, stringResId, Toast.LENGTH_LONG).show();
	}
	
	/** Show message using Toast */
	public static void toast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
	
	public static void toast(Context context, int stringResId) {
		Toast.makeText(context, stringResId, Toast.LENGTH_LONG).show();
	}
	
	public static String getImageTag() { return R.string.app_name_common + "-image";}

	/**
	 * Reads the cached orientation, which is current only if getActivityOrientation was called
	 * after the last rotation.
	 */
	public static int getNVisibleViews() {
		return orientation == Configuration.ORIENTATION_LANDSCAPE ? CommonMacros.nVisibleGalleryItemsLand : CommonMacros.nVisibleGalleryItemsPortrait; 		
	}
	
	public static void registerExceptionHandler(Context context) {
		if (CommonMacros.isSendCrashLog) {
			ExceptionHandler.register(context, URLs.crashLog);
		}
	}
	
	
	/**
	 * Builds the calendar from the fields, then sets GMT before the first getTime(), so the fields
	 * are read as GMT. DateFormat.format then shows the result in the device's zone: "2012-08-09
	 * 15:31:22" becomes 11:31 local time at GMT-4. Any parse failure returns the input unchanged.
	 */
	public static String convertDateStrToCurrentTimeZone(String strDate) {
		try {
			// date format is "2012-08-09 15:31:22"
	    	String[] d = strDate.split(" ");
	    	String[] YMD = d[0].split("-");
	    	String[] HMS = d[1].split(":");
	    	int date_year = Integer.parseInt(YMD[0]);
	    	// Calendar months are 0-based, so "08" becomes 7 (August).
	    	int date_month = Integer.parseInt(YMD[1])-1;
	    	int date_day = Integer.parseInt(YMD[2]);
	    	
	    	int date_hour = Integer.parseInt(HMS[0]);
	    	int date_min = Integer.parseInt(HMS[1]);
	    	int date_sec = Integer.parseInt(HMS[2]);
	    	
	    	GregorianCalendar gmtTime = new GregorianCalendar(date_year, date_month, date_day, date_hour, date_min, date_sec);
	    	gmtTime.setTimeZone(TimeZone.getTimeZone("GMT+0"));
	    	String newTime = (String)DateFormat.format(AppHuffPost.app.getString(R.string.date_format), gmtTime.getTime());
	    	return newTime;
		} catch (Exception e) {
			return strDate;
		}
	}

	public static void goBlooey(Context context, Throwable t) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.dlg_exception).setMessage(t.toString()).setPositiveButton(R.string.dlg_ok, null).show();
	}

	public static class URLs {
		public static String huffPost = "http://www.ralnedor.com";
		public static String postComment = huffPost + "/commentsv3/postComment.php";
		public static String slideshowList = huffPost + "/feeds/android/slideshow.json";
		private static final Pattern p = Pattern.compile("(\\d+)");
		private static final Pattern pId = Pattern.compile("(\\d+)\\/(\\d+)\\/(\\d+)");
		public static String breakingNews = huffPost + "/mobile/breaking_news.php";
		public static String appwidgetHeadlines = huffPost + "/feeds/android/headlines.json";
		public static String crashLog = huffPost + "/mobile/crash_log_upload.php";

		/** Points the feeds and the other URLs of the site at server (the setting feedapp_server). */
		public static void setServer(final String server) {
			huffPost = server;
			postComment = huffPost + "/commentsv3/postComment.php";
			slideshowList = huffPost + "/feeds/android/slideshow.json";
			breakingNews = huffPost + "/mobile/breaking_news.php";
			appwidgetHeadlines = huffPost + "/feeds/android/headlines.json";
			crashLog = huffPost + "/mobile/crash_log_upload.php";
		}
		
		public static String getHuffPost(final Edition edition) {
			return "http://www.ralnedor." + edition.displayNameShort.toLowerCase();
		}
		
		public static String getPhoneFeedUrl(final String verticalName) {
			return  huffPost + "/feeds/android/" + verticalName + ".xml";
		}
		
		public static String getTabletMasterUrl(final String feedKey) {
			return huffPost + "/feeds/ipad/ipad_social_" + feedKey + "_master_index_lean.json";
		}
		
		public static String getBigNewsUrl(final String tag) {
			return huffPost + "/tag/" + tag + "/feed/iphone.xml";
		}
		
		public static String getFrenchBigNewsUrl(final String tag) {
			return huffPost + "/news/" + tag + "/feed/iphone";
		}
		
		/** Get entry ID from URL. 
		 * @param url The URL of an article or blog entry ending with "_n_&lt;id&gt;.html" or "_b_&lt;id&gt;.html".
		 * @return The entry ID (-1 if not valid), e.g., 610315 for a URL ending with "_n_610315.html".
		 */
		public static int getEntryID(final String url) {
			Pattern entryPattern = Pattern.compile("_(b|n)_(\\d+)\\.html$");
			Matcher matcher = entryPattern.matcher(url);
			return matcher.find() ? Integer.parseInt(matcher.group(2)) : -1;
		}
		
		/** Get original URL of related entry's JSON stream.
		 * @param entryID. the entry ID, e.g., 476728
		 * @return The URL: http://www.ralnedor.com/mobile/relatedEntries.php?entry_id=476728. 
		 */
		public static String getRelatedEntry(final int entryID) {
			return getRelatedEntry(entryID, CommonMacros.appType);
		}
		
		public static String getRelatedEntry(final int entryID, final CommonMacros.AppType appType) {
			return new StringBuilder(huffPost + "/mobile/relatedEntries.php?entry_id=").append(entryID).append(appType == CommonMacros.AppType.tablet ? "&device=android" : "").toString();
		}
		
		/** Get URL of related entry's JSON stream.
		 * @param entryID The entry ID, e.g., 476728
		 * @return The URL, e.g., http://www.ralnedor.com/mobile/relatedEntries.php?entry_id=476728 (return null if any error).
		 */
		public static URL getRelatedEntryURL(final int entryID) {
			URL url = null;
			try { 
				url = new URL(getRelatedEntry(entryID));
			} catch (MalformedURLException e) {
				hpLog.e(e);	
			}

			return url;
		}
		
		/** Get URL of slideshow from slidshowId.
		 * @param slideshowId The slideshow ID, e.g., 2025094.
		 * @return The URL, e.g., http://www.ralnedor.com/uploaded/gadgets/slideshows/2025094/slideshow3.json.
		 */
		public static String getSlideShow(final String slideshowId) {
			return huffPost + "/uploaded/gadgets/slideshows/" + slideshowId + "/slideshow3.json";
		}
		
		/** Get URL of slideshow from slidshowId.
		 * @param slideshowId The slideshow ID, e.g., 2025094.
		 * @return The URL, e.g., http://www.ralnedor.com/slideshow/ajax/slideshow_data.php?slideshow_id=2025094
		 */
		public static String getSlideShowTop5(final int slideshowId) {
			return huffPost + "/slideshow/ajax/slideshow_data.php?slideshow_id=" + slideshowId;
		}
		
		public static String getVotingStat(final int slideshowId, final int imageId) {
			return String.format(huffPost + "/slideshow/poll/show_stats.php?ver=2&slideshow_id=%d&slideimage_id=%d",
					slideshowId, imageId);
		}
		
		public static String getSendVotingStat(final int slideshowId, final int imageId, final int value, final int entryId) {
			// The trailing timestamp makes each request URL unique.
			return String.format(huffPost + "/slideshow/poll/add_stats.php?slideshow_id=%d&slideimage_id=%d&value=%d&entry_id=%d&%d",
					slideshowId, imageId, value, entryId, System.currentTimeMillis());
		}
		
		public static int getIntFromString(final String str) {
			Matcher m = p.matcher(str);
			return m.find() ? Integer.parseInt(m.group(1)) : -1;
		}
		
		public static String getSlideshowIdFullFromUrl(final String str) {
			Matcher m1 = pId.matcher(str);
			String result = null;
			// Returns the whole "a/b/c" match as text when present, else just the first digit run,
			// else null.
			if (m1.find()) {
				result = m1.group();
			} else {
				Matcher m2 = p.matcher(str);
				if (m2.find()) {
					result = m2.group(1);
				}
			}
			return result;
		}
				
		public static int getSlideshowIdFromUrl(final String url) {
			// url is like "http://www.ralnedor.com/entry/slideshow/000000/0000000"
			Matcher m = pId.matcher(url);
			// With a three-part id such as ".../123/456/789" the last part (789) is returned;
			// otherwise the first digit run in the URL is used.
			return !m.find() ? getIntFromString(url) : Integer.parseInt(m.group(3));
		}
		
		public static String getContentProviderLink() {
			return "content://com.ralnedor.android." + 
					(CommonMacros.appType == CommonMacros.AppType.tablet ? "tablet." : "") + "image/";
		}
		
		/** Prefix "http://www.ralnedor.com/" (after removing leading '/') if the url doesn't contain "http://www.ralnedor.".
		 * @param url the url to be checked
		 * @return the absolute url
		 */
		public static String checkHuffPostUrl(String url) {
			if (!url.contains("http://www.ralnedor.")) {
				while (url.length() > 0 && url.charAt(0) == '/') {
					url = url.substring(1);
				}
				
				url = Common.URLs.huffPost + "/" + url;
			}
			
			return url;
		}
		
		/** Extract substring of url from the first '/' after http://www.ralnedor..
		 * @param url the entire url to be processed
		 * @return extracted substring (return the input url if no http://www.ralnedor. in it)
		 */
		public static String extractRelativeUrl(String url) {
			int begin = ("http://www.ralnedor.").length();
			if (url.contains("http://www.ralnedor.")) {
				int slash = url.indexOf('/', begin);
				url = slash < 0 ? "" : url.substring(slash);
				
				while (url.length() > 0 && url.charAt(0) == '/') {
					url = url.substring(1);
				}
			}
			
			return url;
		}
		
		/** Get the URL of AOL Apps 
		 * @return the server's android-moreapps.xml
		 */
		public static String getAOLApps() {
			return huffPost + "/android-moreapps.xml";
		}
		
		/** Get URL for retrieving article's comments 
		 * @param entryId The entry ID
		 * @param currentPage The page number
		 * @param commentSort The sort order of comments
		 * @return The URL
		 */
		public static String getComment(final int entryId, final int currentPage, final int commentSort) {
			return huffPost + "/commentsv3/show_comments_xml.php?entry_id="
			+ entryId + "&page=" + currentPage + "&reverse="
			+ commentSort;
		}

		/** Get the URL for the search result in mobile site.
		 * @param query the query for the search
		 * @param category 0: articles containing the keywords; otherwise: articles from an author 
		 * @param offset the offset of list of search result 
		 * @param nEntry the max number of returning articles for a search result
		 * @return The URL address, e.g., "http://www.ralnedor.com/mobile/search_results.php?q=keyword&source=entry&offset=0&format=xml&count=20&device=android"
		 */
		public static String getSearch(final String query, final int category, final int offset, final int nEntry) {
			// query is appended as given; the caller must URL-encode it.
			return new StringBuilder(huffPost + "/mobile/search_results.php?q=").append(query)
					.append("&source=").append(category == 0 ? "entry" : "author")
					.append("&offset=").append(offset)
					.append("&format=xml&count=").append(nEntry)
					.append("&device=android").toString();
		}
	}
	
	public static class HPProgressDialog {
		private boolean isSoft = false;
		ProgressDialog pdl = null;
		private Context context = null; 
		private String text = null;
		private int textId = 0;
		private int t = 0;
		boolean isCancelByBackOnly = true;
		OnEventListener onCancelled;
		
		public HPProgressDialog(final Context p_context, final int p_textId) {
			this(p_context, p_textId, true);
		}
		
		public HPProgressDialog(final Context p_context, final int p_textId, final boolean p_isCancelByBackOnly) {
			context = p_context;
			textId = p_textId;
			isCancelByBackOnly = p_isCancelByBackOnly;
		}
		
		// Uses the default loading text
		public HPProgressDialog(final Context p_context, final boolean p_isCancelByBackOnly) {
			context = p_context;
			textId = R.string.dlg_progress_loading;
			isCancelByBackOnly = p_isCancelByBackOnly;
		}
		
		@Deprecated
		public HPProgressDialog(final Context p_context, final String p_text, final boolean p_isCancelByBackOnly) {
			context = p_context;
			text = p_text;
			textId = -1;
			isCancelByBackOnly = p_isCancelByBackOnly;
		}
		
		public void setOnCancelledListener(OnEventListener p_onCancelled) {
			onCancelled = p_onCancelled;
		}
		
		@Deprecated
		public void setText(final String p_text) {
			text =  p_text;
			textId = -1;
		}
		
		public void setText(final int p_textId) {
			textId = p_textId;
		}
		
		public void forceDismiss() {
			if (pdl != null) {			
				pdl.dismiss();
				pdl = null;
			}
			t = 0;
		}
		
		public void dismiss() {
			forceDismiss();
		}		
		
		public void show() {
			// Showing twice does nothing while a dialog exists. pdl is cleared on dismiss or
			// cancel so the next show() builds a new one.
			if (pdl == null) {
				// textId -1 means the String text is used; 0 means no resource was given.
				if (textId != -1 && textId != 0) text = context.getString(textId);
				pdl = ProgressDialog.show(context, "", text, true, !isCancelByBackOnly);
				
				// In back-only mode the dialog is non-cancelable, so the key listener has to
				// dismiss it and notify the listener itself.
				if (isCancelByBackOnly) {
					pdl.setOnKeyListener(new DialogInterface.OnKeyListener() {
						
						@Override
						public boolean onKey(DialogInterface dialog, int keyCode,
								KeyEvent event) {

							// Cancel by back button
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								dismiss();
								if (onCancelled != null)
									onCancelled.onNotified(HPProgressDialog.this);
								
								return true;
							}

							return false;
						}
					});		
				}
				else {
					pdl.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							if (onCancelled != null)
								onCancelled.onNotified(HPProgressDialog.this);
							
							// Clears the reference so a later show() creates a fresh dialog
							// instead of reusing the cancelled one.
							pdl = null;
						}
					});
				}
			}
			
			if (isSoft) ++t;
		}
		
		/**
		 * The runnable runs on the handler's thread, which must be the UI thread to touch the
		 * dialog. A null handler leaves the dialog open.
		 */
		public void postForceDismiss(final Handler handler, final int millisecond) {
			if (handler != null) handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					forceDismiss();
				}
			}, millisecond);
		}
		
		public void postDismiss(final Handler handler, final int millisecond) {
			postForceDismiss(handler, millisecond);
		}
		
		public void setProgress(final Handler handler, final int percent) {
			if (handler != null) handler.post(new Runnable() {
				
				@Override
				public void run() {
					if (pdl != null) pdl.setProgress(percent);
				}
			});
		}
		
		public boolean isShowing() {
			return pdl == null ? false : pdl.isShowing(); 
		}
	}	
	
	public static class CustomFont {
		public static enum FontType {
			AGARAMONDPRO,
			HELVETICA,
		}	

		public static enum FontStyle {
			REGULAR,
			BOLD,
			ITALIC,
			BOLDITALIC,
			BOLDCONDENSED,
		}
		
		public String[] exts = {"OTF", "TTF"};		
		private FontType[] fontTypes = FontType.values();
		private FontStyle[] fontStyles = FontStyle.values();
		private Typeface[][] tfs = null; 
		Context context = null;
		
		public CustomFont(final Context context) {
			this.context = context;
			
			if (CommonMacros.isLoadCustomFont) {
				int[] dimensions = new int[]{fontTypes.length, fontStyles.length}; 
				
				tfs = (Typeface[][])Array.newInstance(Typeface.class, dimensions);
				for (int i = 0; i < fontTypes.length; ++i) {
					for (int j = 0; j < fontStyles.length; ++j) {
						Typeface tf = null;
						
						try {
							// The extension is indexed by font type, not style: AGARAMONDPRO fonts
							// load as .OTF and HELVETICA as .TTF. exts needs one entry per
							// FontType, e.g. "fonts/HELVETICA-BOLD.TTF".
							tf = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontTypes[i].toString() + "-" + fontStyles[j].toString() + "." + exts[i]);
						} catch (Exception e) {
							hpLog.w(e);
						} finally {
							// A failed load stores null, and setFont then passes null, which gives
							// the default typeface.
							tfs[i][j] = tf;
						}
					}
				}		
			}
		}

		public void setFont(final TextView tv, final FontType ft, final FontStyle fs) {
			try {
				// If custom fonts are disabled, tfs is null. The resulting exception is caught and
				// logged, and the view keeps its font.
				tv.setTypeface(tfs[ft.ordinal()][fs.ordinal()]);
			} catch(Exception e) { 
				hpLog.e(e);				
			}
		}
	}
	
	/** Connectivity */
	public static class Connectivity {
		private static ConnectivityManager connMgr = null;
		
		/** Check the connectivity of network. */
		public static boolean isConnected() {			
			return isConnected(activity);
		}

		/** Check the connectivity of network. */
		public static boolean isConnected(final Context context) {

			// The manager is cached from the first non-null context and reused for every later
			// call.
			if (connMgr == null) {
				if (context == null) {
					hpLog.w("isConnected activity is null");
					// With no context the network is reported as connected, so callers go ahead
					// and attempt the request.
					return true;
				}
				connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			}
			
			NetworkInfo info = connMgr == null ? null : connMgr.getActiveNetworkInfo();
			return info != null && info.isConnected();
		}
		
		/** Check the connectivity of network. A toast message will be shown up if network is not avaiable.*/
		public static boolean isConnectedToast(final Context activity) {
			if (isConnected(activity)) return true;
			else {
				toastDisconnected(activity);
				return false;
			}
		}

		/** Check the connectivity of network. A toast message will be shown up if network is not avaiable.*/
		public static boolean isConnectedToast(final Context activity, final String msg) {
			if (isConnected(activity)) return true;
			else {
				toastDisconnected(activity, msg);
				return false;
			}
		}
		
		/** Check the connectivity of network. A toast message will be shown up if network is not avaiable.*/
		public static boolean isConnectedToast(final Context activity, final int stringResId) {
			if (isConnected(activity)) return true;
			else {
				toastDisconnected(activity, stringResId);
				return false;
			}
		}
		
		/** Toast a message "Cannot connect to network" */
		private static void toastDisconnected(final Context activity) {
			Toast.makeText(activity, R.string.toast_no_internet, Toast.LENGTH_LONG).show();
		}
		
		/** Toast a message of msg */
		private static void toastDisconnected(final Context activity, final String msg) {
			Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
		}
		
		/** Toast a message of msg */
		private static void toastDisconnected(final Context activity, final int stringResId) {
			Toast.makeText(activity, stringResId, Toast.LENGTH_LONG).show();
		}
		
		/** Wait until the device is connected to the Internet */
		public static void waitUntilConnected() {
			while (!isConnected()) {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					hpLog.w(e);
				}
			}
		}
	}
	
	public static class BreakingNewsSwitch {
		public static void switchOn(final Context context, final Class<?> ccls) {
			hpLog.i("switch on breaking news");
			AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			Intent i = new Intent(context, ccls);
			// switchOff must build the same Intent and request code 0 so its PendingIntent matches
			// this one and cancel() finds the alarm.
			PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);
			// 3,600,000 ms before the first alarm, then every 14,400,000 ms. Both fit in an int.
			// ELAPSED_REALTIME does not wake a sleeping device.
			int firstDelay = 1000 * 60 * 60;  // 1 hour
			int interval = 1000 * 60 * 60 * 4;  // 4 hours
			mgr.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + firstDelay, interval, pi);
		}
		
		public static void switchOff(final Context context, final Class<?> ccls) {
			hpLog.i("switch off breaking news");
			AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			Intent i = new Intent(context, ccls);
			PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);
			mgr.cancel(pi);
		}		
	}

	public static void postRunAnimation(final Handler handler, final int delayMillis, final View view, final int idMdpi) {
		if (handler != null) handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				runAnimation(view, idMdpi);
			}
		}, delayMillis);
	}

	public static void runAnimation(final View view, final int idMdpi) {
		runAnimation(view, idMdpi, idMdpi);
	}

	public static void runAnimation(final View view, final int idMdpi, final int idHdpi) {
		if (CommonMacros.isAllowAnimation) {
			// Screens at 1.5x density or more use the hdpi resource; below that the mdpi one.
			final int id = dpi >= 1.5 ? idHdpi : idMdpi; // hdpi: 1.5; mdpi: 1.0
			Animation animation = AnimationUtils.loadAnimation(view.getContext(), id);
			animation.reset();
			view.clearAnimation();
			view.startAnimation(animation);
		}
	}

	public static void runTranslateAnimation(final View view, float fromYDelta, float toYDelta) {
		if (CommonMacros.isAllowAnimation) {
			// The Y deltas are fractions of the view's own height: 1.0 moves it one full height.
			TranslateAnimation ta = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0,           TranslateAnimation.RELATIVE_TO_SELF,    0, 
					TranslateAnimation.RELATIVE_TO_SELF, fromYDelta,  TranslateAnimation.RELATIVE_TO_SELF,         toYDelta);

			ta.setDuration(view.getResources().getInteger(android.R.integer.config_longAnimTime));
			ta.setInterpolator(new LinearInterpolator());
			ta.reset();
			view.clearAnimation();
			view.startAnimation(ta);
		}
	}

	/**
	 * Not static, so instances need an enclosing Common object.
	 */
	public class EventParams extends ArrayList<Object>{

		private static final long serialVersionUID = 1L;

		public EventParams(Object...objects) {
			this.clear();

			for (Object object : objects) {
				this.add(object);
			}
		}
	}

	public interface OnEventListener {
		public void onNotified(final Object sender);
	}

	public static boolean isFlashAvailable(Context context) {
		boolean bSupportsFlash = true;

		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo flash_api_27 = pm.getApplicationInfo("com.adobe.flashplayer", 0);
			if (flash_api_27 == null) {
				ApplicationInfo htcFlash = pm.getApplicationInfo("com.htc.flash", 0);
				if (htcFlash == null)
					bSupportsFlash = false;
			}
		} catch (PackageManager.NameNotFoundException e) {
			bSupportsFlash = false;
		}
		return bSupportsFlash;
	}

	// try to detect if this phone app is running on a tablet
	public static boolean isTabletRunningPhoneApp() {
		Display display = activity.getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		return getSDKVersion() >= 11 && width == 1280;
	}

	private static boolean isKindleFire() {
		return Build.MODEL.equals("Kindle Fire");
	}

	public static boolean isVerizon = false;

	private static boolean isLargeDisplay(Context context) {
		// Only SIZE_LARGE matches; other size classes, including xlarge, return false.
		return (context.getResources().getConfiguration().screenLayout &
				Configuration.SCREENLAYOUT_SIZE_MASK) ==
				Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	
	
	public static boolean isCarrier(String[] carriers) {
		boolean result = false;
		String fp = Build.FINGERPRINT;
		for (String carrier : carriers) { 		
			// Only the fingerprint is lower-cased, so the carrier strings must be given in lower
			// case.
			if (fp.toLowerCase().contains(carrier)) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	public static boolean isNumber(JSONArray strArray) {
		boolean isNumeric = false;
		try {
			// Only the first element is tested. An empty array or non-string entry logs a
			// JSONException and returns false.
			Integer.parseInt(strArray.getString(0));
			isNumeric = true;
		} catch (JSONException e1) {
			hpLog.e(e1);
		} catch(NumberFormatException nfe){
		}

		return isNumeric;
	}

	public static String getCountryCode() {
		LocationManager locationManager = (LocationManager)AppHuffPost.app.getSystemService(Context.LOCATION_SERVICE);
		String locationProvider = LocationManager.NETWORK_PROVIDER;
		// Uses the cached network-provider fix without requesting a new one, so it returns null
		// when none exists.
		Location location = locationManager.getLastKnownLocation(locationProvider);

		if (location != null) { 
			Geocoder gc = new Geocoder(AppHuffPost.app);
			try {
				// Geocoder does network I/O, so this must be called off the UI thread. null
				// results also come from an empty address list or an IOException.
				List<Address> addresses = gc.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
				if (addresses.size() >= 1) {
					String countryCode = addresses.get(0).getCountryCode();
					hpLog.d("country code :" + countryCode);
					return countryCode;
				}
			} catch (IOException e) {
				hpLog.e(e);
			}
			
		}			
		return null;
	}

	/**
	 * Logs only. It neither rethrows nor chains to another handler, so the exception ends here.
	 */
	public static Thread.UncaughtExceptionHandler onBlooey = new Thread.UncaughtExceptionHandler() {
		@Override
		public void uncaughtException(Thread thread, final Throwable ex) {
			hpLog.i("caught uncaughtexception");
			hpLog.e("Uncaught exception at thread:"+thread.toString()+" Ex:"+ex.toString());
			hpLog.s(ex);
		} 
	};
}
