/*
 * Sends each app analytics call to a Flurry tracker and to a Google tracker, and starts a comScore
 * Census session on its own. Each tracker is switched on or off by a static flag in CommonMacros.
 * The constructor creates a tracker only when its flag is true, and every forwarding method checks
 * that same flag again before using the field. Calls always reach the Flurry tracker first and the
 * Google one second, so if the first call throws, the second is not made. startTracking and
 * stopTracking bracket a session, and the track methods report single events in between.
 */
package com.ralnedor.android.library.common;

import android.content.Context;

import com.comscore.analytics.Census;
import com.ralnedor.android.library.feedapp.AppHuffPost;
import com.ralnedor.android.library.feedapp.Article;
import com.ralnedor.android.library.feedapp.Edition;
import com.ralnedor.android.library.feedapp.Slides;
import com.ralnedor.android.library.feedapp.Vertical;

public class AnalyticsManager
{
    private static final HPLog hpLog = new HPLog(AnalyticsManager.class);

    //Constants for Comscore
    private static final String COMSCORE_ID = "YOUR_COMSCORE_CLIENT_ID";
    private static final String COMSCORE_PUBLISHER_SECRET = "YOUR_COMSCORE_PUBLISHER_SECRET";

    /**
     * Passed to both trackers unchanged by trackFavoriting. The Flurry tracker records
     * AddToFavorites as that same text and any other value as RemoveFromFavorites.
     */
    public enum FavoritingAction
    {
        AddToFavorites, RemoveFromFavorites
    }

    /**
     * Null unless CommonMacros.isFlurryAnalyticsEnabled was true when this instance was built.
     * Every use of it sits behind that flag.
     */
    private FlurryTracker flurryTracker;
    /**
     * Built from AppHuffPost.app and CommonMacros.googleAnalysisAppID, both read once in the
     * constructor. Changing either static value later does not reach a tracker that already
     * exists.
     */
    private GoogleTracker googleTracker;

    /**
     * Rule: the analytics flags must keep the value they had here for the life of the instance.
     * Each method calls through a tracker field whenever its flag is true, and the field is only
     * set when that flag was true at this point.
     */
    public AnalyticsManager()
    {

        if (CommonMacros.isFlurryAnalyticsEnabled)
        {
            this.flurryTracker = new FlurryTracker();
        }

        if (CommonMacros.isGoogleAnalyticsEnabled)
        {
            this.googleTracker = new GoogleTracker(AppHuffPost.app, CommonMacros.googleAnalysisAppID);
        }
    }

    /**
     * The application context is passed rather than the caller's, so whatever Census keeps is the
     * app-wide context. The client ID and secret are the constants above.
     */
    public void notifyComscore(Context context)
    {
        hpLog.d("notifyComscore");
        Census.getInstance().notifyStart(context.getApplicationContext(), COMSCORE_ID, COMSCORE_PUBLISHER_SECRET);
    }

    /**
     * Only the Flurry session is started here, and the Google branch does no work. Pair each call
     * with stopTracking on the same context.
     */
    public void startTracking(Context context)
    {

        if (CommonMacros.isFlurryAnalyticsEnabled)
        {
            this.flurryTracker.logStartSession(context);
        }

        if (CommonMacros.isGoogleAnalyticsEnabled)
        {
        }

    }

    /**
     * Ends the Flurry session for this context and stops the Google tracker. The Google stop takes
     * no context, so it is not tied to the context passed in.
     */
    public void stopTracking(Context context)
    {
        if (CommonMacros.isFlurryAnalyticsEnabled)
        {
            this.flurryTracker.logEndSession(context);
        }
        if (CommonMacros.isGoogleAnalyticsEnabled)
        {
            this.googleTracker.stopTracking();
        }
    }

    /**
     * Reports an article view. On the Flurry side nothing is logged when the article has no web
     * URL or no vertical.
     */
    public void trackArticle(Article article)
    {
        if (CommonMacros.isFlurryAnalyticsEnabled)
        {
            this.flurryTracker.trackArticle(article);
        }
        if (CommonMacros.isGoogleAnalyticsEnabled)
        {
            this.googleTracker.trackArticle(article);
        }
    }

    /**
     * Generic event. The Flurry side stores category under its Action key and puts action where a
     * vertical title goes, and both trackers receive the same three arguments.
     */
    public void trackEvent(String category, String action, int value)
    {
        if (CommonMacros.isFlurryAnalyticsEnabled)
        {
            this.flurryTracker.trackEvent(category, action, value);
        }
        if (CommonMacros.isGoogleAnalyticsEnabled)
        {
            this.googleTracker.trackEvent(category, action, value);
        }
    }

    /**
     * Reports that the article's comments were opened. Flurry skips it under the same web URL and
     * vertical condition as trackArticle.
     */
    public void trackComment(Article article)
    {
        if (CommonMacros.isFlurryAnalyticsEnabled)
        {
            this.flurryTracker.trackComment(article);
        }
        if (CommonMacros.isGoogleAnalyticsEnabled)
        {
            this.googleTracker.trackComment(article);
        }

    }

    /**
     * The query is forwarded as given, and Flurry records it as the SearchString parameter of its
     * search event.
     */
    public void trackSearch(String query)
    {

        if (CommonMacros.isFlurryAnalyticsEnabled)
        {
            this.flurryTracker.trackSearch(query);
        }
        if (CommonMacros.isGoogleAnalyticsEnabled)
        {
            this.googleTracker.trackSearch(query);
        }
    }

    /**
     * Flurry finds the vertical from the slideshow's own vertical type, not from whatever screen
     * is current.
     */
    public void trackSlideshow(Slides slides)
    {
        if (CommonMacros.isFlurryAnalyticsEnabled)
        {
            this.flurryTracker.trackSlideshow(slides);
        }
        if (CommonMacros.isGoogleAnalyticsEnabled)
        {
            this.googleTracker.trackSlideshow(slides);
        }
    }

    public void trackSlideshowList()
    {
        if (CommonMacros.isFlurryAnalyticsEnabled)
        {
            this.flurryTracker.trackSlideshowList();
        }
        if (CommonMacros.isGoogleAnalyticsEnabled)
        {
            this.googleTracker.trackSlideshowList();
        }
    }

    public void trackVertical(Vertical vertical)
    {
        if (CommonMacros.isFlurryAnalyticsEnabled)
        {
            this.flurryTracker.trackVertical(vertical);
        }
        if (CommonMacros.isGoogleAnalyticsEnabled)
        {
            this.googleTracker.trackVertical(vertical);
        }
    }

    /**
     * sharedWith is forwarded as given. Flurry drops the event for an article without a web URL or
     * vertical.
     */
    public void trackSharing(Article sharedArticle, String sharedWith)
    {
        if (CommonMacros.isFlurryAnalyticsEnabled)
        {
            this.flurryTracker.trackSharing(sharedArticle, sharedWith);
        }
        if (CommonMacros.isGoogleAnalyticsEnabled)
        {
            this.googleTracker.trackSharing(sharedArticle, sharedWith);
        }
    }

    public void trackVideoStart(Article containingArticle, String videoTitle)
    {
        if (CommonMacros.isFlurryAnalyticsEnabled)
        {
            this.flurryTracker.trackVideoStart(containingArticle, videoTitle);
        }
        if (CommonMacros.isGoogleAnalyticsEnabled)
        {
            this.googleTracker.trackVideoStart(containingArticle, videoTitle);
        }
    }

    public void trackFavoriting(FavoritingAction favoritingAction, Article article)
    {
        if (CommonMacros.isFlurryAnalyticsEnabled)
        {
            this.flurryTracker.trackFavoriting(favoritingAction, article);
        }
        if (CommonMacros.isGoogleAnalyticsEnabled)
        {
            this.googleTracker.trackFavoriting(favoritingAction, article);
        }
    }

    public void trackSearchResultsClick(Article selectedArticle)
    {
        if (CommonMacros.isFlurryAnalyticsEnabled)
        {
            this.flurryTracker.trackSearchResultsClick(selectedArticle);
        }
        if (CommonMacros.isGoogleAnalyticsEnabled)
        {
            this.googleTracker.trackSearchResultsClick(selectedArticle);
        }
    }

    /**
     * Either edition may be null, and Flurry records the default edition in place of a null one.
     */
    public void trackEditionChange(Edition editionFrom, Edition editionTo)
    {
        if (CommonMacros.isFlurryAnalyticsEnabled)
        {
            this.flurryTracker.trackEditionChange(editionFrom, editionTo);
        }
        if (CommonMacros.isGoogleAnalyticsEnabled)
        {
            this.googleTracker.trackEditionChange(editionFrom, editionTo);
        }
    }

    public void trackSetupTwitter()
    {
        if (CommonMacros.isFlurryAnalyticsEnabled)
        {
            this.flurryTracker.trackSetupTwitter();
        }
        if (CommonMacros.isGoogleAnalyticsEnabled)
        {
            this.googleTracker.trackSetupTwitter();
        }

    }

    public void trackLoginViaHP()
    {
        if (CommonMacros.isFlurryAnalyticsEnabled)
        {
            this.flurryTracker.trackLoginViaHP();
        }
        if (CommonMacros.isGoogleAnalyticsEnabled)
        {
            this.googleTracker.trackLoginViaHP();
        }
    }

    public void trackLoginViaFB()
    {
        if (CommonMacros.isFlurryAnalyticsEnabled)
        {
            this.flurryTracker.trackLoginViaFB();
        }
        if (CommonMacros.isGoogleAnalyticsEnabled)
        {
            this.googleTracker.trackLoginViaFB();
        }
    }

    public void trackConfigureSections()
    {
        if (CommonMacros.isFlurryAnalyticsEnabled)
        {
            this.flurryTracker.trackConfigureSections();
        }
        if (CommonMacros.isGoogleAnalyticsEnabled)
        {
            this.googleTracker.trackConfigureSections();
        }
    }

    public void trackDownloadAll()
    {

        if (CommonMacros.isFlurryAnalyticsEnabled)
        {
            this.flurryTracker.trackDownloadAll();
        }
        if (CommonMacros.isGoogleAnalyticsEnabled)
        {
            this.googleTracker.trackDownloadAll();
        }
    }

    public void trackClearFeedCache()
    {
        if (CommonMacros.isFlurryAnalyticsEnabled)
        {
            this.flurryTracker.trackClearFeedCache();
        }
        if (CommonMacros.isGoogleAnalyticsEnabled)
        {
            this.googleTracker.trackClearFeedCache();
        }
    }

    /**
     * aolAppName travels unchanged and becomes the AppName parameter on the Flurry side.
     */
    public void trackAOLAppClick(String aolAppName)
    {
        if (CommonMacros.isFlurryAnalyticsEnabled)
        {
            this.flurryTracker.trackAOLAppClick(aolAppName);
        }
        if (CommonMacros.isGoogleAnalyticsEnabled)
        {
            this.googleTracker.trackAOLAppClick(aolAppName);
        }

    }

    /**
     * Like the other settings-style events, this carries no arguments, so Flurry records only the
     * current edition and the page type.
     */
    public void trackAboutClick()
    {
        if (CommonMacros.isFlurryAnalyticsEnabled)
        {
            this.flurryTracker.trackAboutClick();
        }
        if (CommonMacros.isGoogleAnalyticsEnabled)
        {
            this.googleTracker.trackAboutClick();
        }
    }
}
