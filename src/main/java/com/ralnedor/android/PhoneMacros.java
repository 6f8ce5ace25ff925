/*
 * Phone build configuration. The constructor fills the inherited CommonMacros flags, then
 * overrides the debug-related ones when isRelease is set. It calls init(), sets the disk-cache
 * expiry times, and turns off features the device cannot support. The static package flags are
 * read elsewhere, such as by PhoneSettings.
 */
package com.ralnedor.android;

import android.os.Build;

import com.ralnedor.android.library.common.Common;
import com.ralnedor.android.library.common.CommonMacros;
import com.ralnedor.android.library.feedapp.Vertical;
import com.ralnedor.android.library.softcache.FileSoftCache;

public class PhoneMacros extends CommonMacros
{
	public static final String facebookAppId = "FACEBOOK_APP_ID";

	private static final int feedExpire = 10;
    /**
     * 60 * 4 * 24 = 5760 minutes, which is four days.
     */
    private static final int imageExpire = 60 * 4 * 24;//mins
    private static final int slidesExpire = 60 * 4 * 24;
    
    final static boolean isEnableGridViewNavBar = false;

	final static int sgcBlogPosition = 3;
	
	final static double splashImageAspectRatioThreashold = 2.5;
	
	static boolean isSuperCacheFeatureAvailable = false;

	static boolean isShakeToRefresh = false;
	static boolean isPullToRefresh = false;
	static boolean isRefreshWhenSwitchVertical = true;
	static boolean isShowRefreshButton = false;
	static boolean isSgcEnabled = true;


	
	public PhoneMacros() {
		appType = AppType.phone;

		isRelease = true;
		isShowLog = true;
		isTraceView = false;
		isSendCrashLog = true;
		isBetaTesting = false;
		isTestingBN = false;

		isExternalCache = true;

		isEnableTrackPage = true;

		googleAnalysisAppID = "GOOGLE_ANALYTICS_ID";

		isTestFunction = false;
		isTestFirstRun = false;
		isAllowAds = true;
		isAllowAdsLand = false;

		defaultVerticalType = Vertical.VerticalType.Home;
		isSwipeGestureDefault = true;
		isFrontpageOrderFixed = true;
		
		isTweetsAllowedInSlideshow = false;
		isLoadCustomFont = true;
		
		isAllowAnimation = true;
		isAllowLogoHideAnimation = true;
		isAllowLogoHiding = false;
		isAllowBigNews = false;
		
		isPreCacheSmallImages = true;
		isPreCacheLargeImages = false;
		isAllowEmbeddedVideos = true;
		
		isFlurryAnalyticsEnabled = true;
		isComscoreEnabled = true;
		isGoogleAnalyticsEnabled = true;

		isUseHuffAds = false;
		isUseMadmen = true;
		isMadmenRelease = false;
		isEnableVerizonAd = true;
		verizonAdPercentage = 0.5;

		// isRelease is set to true just above, so this block always runs; for example, isShowLog
		// ends up false even though it was set to true earlier.
		if(isRelease) {
			isShowLog = false;
			isTraceView = false;
			isTestingBN = false;
			isEnableTrackPage = true;
			isSendCrashLog = true;
			isTestFunction = false;
			isTestFirstRun = false;
			isMadmenRelease = true;
		}

		// Runs after every flag above is set, so init() sees their final values.
		init();

		// Expiry in minutes: 10 for feeds, and 5760 (four days) for images and slides.
		FileSoftCache.BuildDiskCachePolicy.feedExpire = 10;        
		FileSoftCache.BuildDiskCachePolicy.imageExpire = 60 * 4 * 24;        
		FileSoftCache.BuildDiskCachePolicy.slidesExpire = 60 * 4 * 24;        

		
		// The super-cache flag survives only on listed devices. It starts false, so this check
		// changes nothing unless that default is changed.
		if ( (isSuperCacheFeatureAvailable) && (!isSuperCacheEnabledDevice()) ) {
			isSuperCacheFeatureAvailable = false;
		}

		// Animation is turned off below API level 8.
		if (!Common.isAPINewOrAbove(8)) {
			isAllowAnimation = false;
		}
	}
	


	/**
	 * Builds "manufacturer model" and compares it, ignoring case, with a fixed list; it returns
	 * true only on an exact match.
	 */
	protected boolean isSuperCacheEnabledDevice() {
		
		boolean result = true;
		
		String[] arr = new String[] { "motorola xoom", "motorola droid2 global" };
		
		String strModel = Build.MANUFACTURER + " " + Build.MODEL;
		
		for (String str: arr) {
			if (strModel.equalsIgnoreCase(str)) {
				return result;
			}
		}
		
		result = false;
		return result;
	}
}
