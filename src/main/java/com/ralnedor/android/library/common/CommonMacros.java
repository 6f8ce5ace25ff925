package com.ralnedor.android.library.common;

import com.ralnedor.android.library.feedapp.Vertical;

/**
 * Process-wide settings held in mutable statics. They are shared by every caller.
 */
public class CommonMacros
{
    //Release settings:
    public static boolean isRelease = false;
    public static boolean isShowLog = true;
    public static boolean isTraceView = false;
    public static boolean isSendCrashLog = true;
    public static boolean isBetaTesting = false;
    public static boolean isTestingBN = false; //to test breaking news
    static public boolean isSameLogTag = true;
    public static boolean isExternalCache = true;

    public static boolean isEnableTrackPage = true;
    public static boolean isLockScreenWhenFirstResume = false;//lock screen when app is resumed for the first time
    public static boolean isTestFunction = false; //one off functions, not for product functionality
    public static boolean isTestFirstRun = false; //to force app go to first-run

    public static AppType appType;
    public static String appPackageTag;
    public enum AppType
    {
        phone,
        tablet
    }

    //Breaking News Settings
    public static final long breakingNewsCheckInterval = 4 * 60 * 60 * 1000; // milliseconds - 4 hours
    /**
     * 60 * 60 * 1000 = 3,600,000 ms, which is one hour.
     */
    public static final long breakingNewsWait = 60 * 60 * 1000; // milliseconds


    //Beta welcome page
    public static String betaUserName = "";
    public static String betaPassWord = "";
    /**
     * This is evaluated once, at class load. Later changes to betaUserName or betaPassWord do not
     * update it.
     */
    public static String betaAccess = betaUserName + ":" + betaPassWord;
    public static String appTag = "huffpost";
    public static String facebookAppId = "YOUR_FACEBOOK_APP_ID";

    //AdMob Settings
    public static boolean isAllowAds = true;
    public static boolean isAllowAdsLand = false;
    public static int adDelayMilliSeconds = 200;
    public static String madMenPartnerID = "YOUR_MADMEN_PARTNER_ID";

    // Verizon Ad settings
    public static boolean isEnableVerizonAd;
    public static boolean isUseMadmen;
    public static boolean isUseHuffAds;
    public static boolean isMadmenRelease = false;
    public static boolean isAllowBigNews;
    public static double verizonAdPercentage = .5f;

    //Google analytics key
    public static String googleAnalysisAppID;

    //Analytics Settings
    public static boolean isFlurryAnalyticsEnabled = true;
    public static boolean isComscoreEnabled = false;
    public static boolean isGoogleAnalyticsEnabled = true;


    // homeVertical
    public static Vertical.VerticalType defaultVerticalType = Vertical.VerticalType.Home;

    //UI Related
    public static boolean isLoadCustomFont = false;
    public static boolean isAllowAnimation = true;

    public static boolean isAllowLogoHideAnimation = false;
    public static boolean isAllowLogoHiding = true;
    public static boolean isAllowBigNewsFrench = false;
    public static boolean isSwipeGestureDefault = false;

    public static boolean isPreCacheSmallImages = false;
    public static boolean isPreCacheLargeImages = false;
    public static boolean isAllowEmbeddedVideos = false;

    //define the number of visible slide show items on gallery view, DEFAULT = 0
    public static int nVisibleGalleryItemsPortrait = 0;
    public static int nVisibleGalleryItemsLand = 0;

    public static int maxNArticles = 0;//default

    //One Off Macros
    public static boolean isMigrateVerticalOrder = true;
    public static boolean isMigrateFavoriteOrder = true;
    public static boolean isFrontpageOrderFixed = false;

    //Should the slide show include a tweet
    public static boolean isTweetsAllowedInSlideshow = false;
    public static String txtToLookForInSlides = "tweet";


    //dev value that represents how confident we have to be that the gesture was for something specific on the screen(ie a vertical or article)
    public static double gestureConfidenceThreashold = 10;

    //aspect ratio of a loaded image
    public static double imageAspectRatio = 1.368421052631579;


    public static String imageContentProviderStr;

    //vertical seq files
    public static String verticalSequenceFile;
    public static String verticalSequenceFileInternational;

    //Make sure this always points to the correct content provider
    public static String thumbnailContentProviderPreFix = null;

    protected void init()
    {

        appPackageTag = (appType == AppType.tablet) ? "tablet." : "";

        // Replaces the "huffpost" default set at declaration.
        appTag = "huffpost-"  + appType.toString();

        thumbnailContentProviderPreFix = Common.URLs.getContentProviderLink();


        verticalSequenceFile = "verticalSequence_" + appType.toString();
        verticalSequenceFileInternational = "verticalSequenceInt_" + appType.toString();

        imageContentProviderStr = "content://com.ralnedor.android." + appPackageTag + "image/";

    }
}
