/*
 * Turns app events into Flurry events: each public track method builds a fresh string map and
 * passes it, with a fixed event name, to FlurryAgent.logEvent. The map always starts from
 * createStandardParameters, which fills Edition, an optional Vertical and PageType. The method
 * then adds its own keys, such as an article, slideshow or video title. Session calls come through
 * AnalyticsManager: logStartSession starts the agent with the key for the current
 * CommonMacros.appType, and logEndSession ends it. Depending on the method, the edition comes from
 * the current VerticalList.edition, from the article's own vertical, or from the vertical passed
 * in.
 */
package com.ralnedor.android.library.common;

import android.content.Context;
import android.text.TextUtils;

import com.flurry.android.FlurryAgent;
import com.ralnedor.android.library.feedapp.Article;
import com.ralnedor.android.library.feedapp.Edition;
import com.ralnedor.android.library.feedapp.Slides;
import com.ralnedor.android.library.feedapp.Vertical;
import com.ralnedor.android.library.feedapp.VerticalList;

import java.util.HashMap;
import java.util.Map;

public class FlurryTracker
{
    // events tracked by Flurry
    private static final String EVENT_VERTICAL_VIEWED = "VerticalChanged";
    /**
     * Event names passed as the first argument to FlurryAgent.logEvent; changing one changes the
     * name under which that event is recorded.
     */
    private static final String EVENT_ARTICLE_VIEWED = "ArticleViewed";
    private static final String EVENT_SLIDESHOW_VIEWED = "SlideshowViewed";
    private static final String EVENT_SLIDESHOWLIST_VIEWED = "SlideshowListViewed";
    private static final String EVENT_COMMENTS_VIEWED = "CommentsViewed";
    private static final String EVENT_SEARCH_VIEWED = "SearchViewed";
    private static final String EVENT_ARTICLE_FAVORITED = "ArticleFavorited";
    private static final String EVENT_SEARCH_RESULTS_CLICKED = "SearchResultsClicked";
    private static final String EVENT_EDITIONCHANGE = "EditionChanged";
    private static final String EVENT_SETUP_TWITTER = "SetupTwitter";
    private static final String EVENT_LOGIN_VIA_HP = "LoginViaHP";
    private static final String EVENT_LOGIN_VIA_FB = "LoginViaFB";
    private static final String EVENT_CONFIGURE_SECTIONS = "ConfigureSections";
    private static final String EVENT_DOWNLOAD_ALL = "DownloadAll";
    private static final String EVENT_CLEAR_FEED_CACHE = "ClearFeedCache";
    private static final String EVENT_AOL_APP_CLICK = "AOLAppClick";
    private static final String EVENT_ABOUT_CLICK = "AboutClick";
    private static final String EVENT_ARTICLE_SHARED = "ArticleShared";
    private static final String EVENT_GENERIC_EVENT = "GenericEvent";
    private static final String EVENT_VIDEO_START = "VideoStart";

    // parameters tracked by Flurry
    private static final String PARAMETER_AOL_APPNAME = "AppName";
    /**
     * Parameter keys added on top of the standard Edition, Vertical and PageType keys that
     * createStandardParameters writes.
     */
    private static final String PARAMETER_SEARCHSTRING = "SearchString";
    private static final String PARAMETER_FAVORITING_ACTION = "FavoritingAction";
    private static final String PARAMETER_EDITIONCHANGE_TO = "EditionChangedTo";
    private static final String PARAMETER_EDITIONCHANGE_FROM = "EditionChangedFrom";
    private static final String PARAMETER_VIDEO_TITLE = "VideoTitle";
    private static final String PARAMETER_ARTICLE_TITLE = "ArticleTitle";
    private static final String PARAMETER_SLIDESHOW_TITLE = "SlideshowTitle";
    private static final String PARAMETER_APP_SHARED_WITH = "AppSharedWith";

    // keys to  app's Flurry accounts
    private static final String FLURRY_PHONE_API_KEY = "YOUR_FLURRY_PHONE_API_KEY";
    private static final String FLURRY_TABLET_API_KEY = "YOUR_FLURRY_TABLET_API_KEY";

    private static final HPLog hpLog = new HPLog(FlurryTracker.class);


    public FlurryTracker()
    {
        hpLog.d("Initializing flurryTracker...");
    }


    /**
     * Picks the phone or tablet key from CommonMacros.appType. When appType is null, neither
     * branch runs and no agent is built, so appType must be set before the session starts.
     */
    public void logStartSession(Context context)
    {
        if (CommonMacros.appType == CommonMacros.AppType.phone)
        {
            new FlurryAgent.Builder().build(context, FLURRY_PHONE_API_KEY);
        } else if (CommonMacros.appType == CommonMacros.AppType.tablet)
        {
            new FlurryAgent.Builder().build(context, FLURRY_TABLET_API_KEY);
        }
    }

    /**
     * Closes the session for the given context, which is meant to mirror an earlier
     * logStartSession.
     */
    public void logEndSession(Context context)
    {
        FlurryAgent.onEndSession(context);
    }

    /**
     * Action fills the vertical title slot, so it lands under the Vertical key and is left out
     * when empty. Category goes under Action, and the page type is always Page. Example:
     * trackEvent("Video", "Play", 1) yields Edition=current, Vertical=Play, PageType=Page,
     * Action=Video.
     */
    public void trackEvent(String category, String action, int value)
    {
        Map<String, String> retval = createStandardParameters(VerticalList.edition, action, Common.PageType.Page);
        retval.put("Action", category);
        FlurryAgent.logEvent(EVENT_GENERIC_EVENT, retval);
    }


    public void trackArticle(Article article)
    {
        // Articles with no web URL or no vertical are skipped silently, because both feed the page
        // type and the Edition and Vertical parameters below.
        if (article.webUrl != null && article.vertical != null)
        {
            // The edition comes from the article's own vertical, so an article from another
            // edition is attributed to that edition rather than to the current one.
            Map<String, String> retval = createStandardParameters(article.vertical.edition, article.vertical,
                    Common.getPageType(article.webUrl));
            retval.put(PARAMETER_ARTICLE_TITLE, article.title);
            FlurryAgent.logEvent(EVENT_ARTICLE_VIEWED, retval);
        }
    }

    public void trackComment(Article article)
    {
        // Same guard and parameters as trackArticle; only the event name differs.
        if (article.webUrl != null && article.vertical != null)
        {
            Map<String, String> retval = createStandardParameters(article.vertical.edition, article.vertical,
                    Common.getPageType(article.webUrl));
            retval.put(PARAMETER_ARTICLE_TITLE, article.title);
            FlurryAgent.logEvent(EVENT_COMMENTS_VIEWED, retval);
        }
    }

    public void trackSearch(String query)
    {
        // The vertical title is the literal Search and the page type is Search, wherever the query
        // was typed. Example: the query budget gives Edition=current, Vertical=Search,
        // PageType=Search, SearchString=budget.
        Map<String, String> retval = createStandardParameters(VerticalList.edition, "Search",
                Common.PageType.Search);
        retval.put(PARAMETER_SEARCHSTRING, query);
        FlurryAgent.logEvent(EVENT_SEARCH_VIEWED, retval);
    }

    public void trackSlideshow(Slides slides)
    {
        // The vertical is looked up through VerticalList.get using the slideshow's vertical type.
        // If that lookup gives null, the Vertical overload below reports the home vertical
        // instead.
        Map<String, String> retval = createStandardParameters(VerticalList.edition, VerticalList.get(slides.slidesInfo.verticalType),
                Common.getPageType(slides.slidesInfo.urlArticle));
        retval.put(PARAMETER_SLIDESHOW_TITLE, slides.slidesInfo.title);
        FlurryAgent.logEvent(EVENT_SLIDESHOW_VIEWED, retval);
    }

    public void trackSlideshowList()
    {
        Map<String, String> retval = createStandardParameters(VerticalList.edition, "", Common.PageType.Page);
        FlurryAgent.logEvent(EVENT_SLIDESHOWLIST_VIEWED, retval);
    }

    public void trackVertical(Vertical vertical)
    {
        // Uses the vertical's own edition, so switching to a vertical of another edition is
        // recorded under that edition.
        Map<String, String> retval = createStandardParameters(vertical.edition, vertical, Common.PageType.Page);
        FlurryAgent.logEvent(EVENT_VERTICAL_VIEWED, retval);
    }

    private void trackPage()
    {
        FlurryAgent.logEvent("PageView");
    }

    public void trackFavoriting(AnalyticsManager.FavoritingAction favoritingAction, Article article)
    {
        // Uses the current VerticalList.edition rather than the article's edition. A null
        // article.vertical is reported as the home vertical through the Vertical overload.
        Map<String, String> retval = createStandardParameters(VerticalList.edition, article.vertical,
                Common.getPageType(article.webUrl));
        retval.put(PARAMETER_ARTICLE_TITLE, article.title);
        // Any value other than AddToFavorites, null included, is recorded as RemoveFromFavorites.
        retval.put(PARAMETER_FAVORITING_ACTION, (favoritingAction == AnalyticsManager.FavoritingAction.AddToFavorites) ? "AddToFavorites"
                : "RemoveFromFavorites");
        FlurryAgent.logEvent(EVENT_ARTICLE_FAVORITED, retval);
    }

    public void trackSearchResultsClick(Article article)
    {
        // Attributed to the current edition in the same way as favoriting, not to the article's
        // vertical's edition.
        Map<String, String> retval = createStandardParameters(VerticalList.edition, article.vertical,
                Common.getPageType(article.webUrl));
        retval.put(PARAMETER_ARTICLE_TITLE, article.title);
        FlurryAgent.logEvent(EVENT_SEARCH_RESULTS_CLICKED, retval);
    }


    public void trackEditionChange(Edition editionFrom, Edition editionTo)
    {

        Map<String, String> retval = this.createStandardParameters(VerticalList.edition, "", Common.PageType.Page);
        // A null side is recorded as the default edition. So a change from no edition to the
        // default edition logs identical From and To values.
        retval.put(PARAMETER_EDITIONCHANGE_FROM, (editionFrom == null) ? VerticalList.defaultEdition.toString() : editionFrom.toString());
        retval.put(PARAMETER_EDITIONCHANGE_TO, (editionTo == null) ? VerticalList.defaultEdition.toString() : editionTo.toString());
        FlurryAgent.logEvent(EVENT_EDITIONCHANGE, retval);

    }

    public void trackSetupTwitter()
    {
        // The empty vertical title keeps the Vertical key out, so these settings-style events
        // carry only Edition and PageType=Page.
        Map<String, String> retval = this.createStandardParameters(VerticalList.edition, "", Common.PageType.Page);
        FlurryAgent.logEvent(EVENT_SETUP_TWITTER, retval);
    }

    public void trackLoginViaHP()
    {
        Map<String, String> retval = this.createStandardParameters(VerticalList.edition, "", Common.PageType.Page);
        FlurryAgent.logEvent(EVENT_LOGIN_VIA_HP, retval);
    }

    public void trackLoginViaFB()
    {
        Map<String, String> retval = this.createStandardParameters(VerticalList.edition, "", Common.PageType.Page);
        FlurryAgent.logEvent(EVENT_LOGIN_VIA_FB, retval);
    }

    public void trackConfigureSections()
    {
        Map<String, String> retval = this.createStandardParameters(VerticalList.edition, "", Common.PageType.Page);
        FlurryAgent.logEvent(EVENT_CONFIGURE_SECTIONS, retval);
    }

    public void trackDownloadAll()
    {
        Map<String, String> retval = this.createStandardParameters(VerticalList.edition, "", Common.PageType.Page);
        FlurryAgent.logEvent(EVENT_DOWNLOAD_ALL, retval);
    }

    public void trackClearFeedCache()
    {
        Map<String, String> retval = this.createStandardParameters(VerticalList.edition, "", Common.PageType.Page);
        FlurryAgent.logEvent(EVENT_CLEAR_FEED_CACHE, retval);
    }

    public void trackAOLAppClick(String aolAppName)
    {
        Map<String, String> retval = this.createStandardParameters(VerticalList.edition, "", Common.PageType.Page);
        // aolAppName is stored under AppName exactly as given; HashMap accepts a null value here.
        retval.put(PARAMETER_AOL_APPNAME, aolAppName);
        FlurryAgent.logEvent(EVENT_AOL_APP_CLICK, retval);
    }

    public void trackAboutClick()
    {
        Map<String, String> retval = this.createStandardParameters(VerticalList.edition, "", Common.PageType.Page);
        FlurryAgent.logEvent(EVENT_ABOUT_CLICK, retval);
    }

    public void trackSharing(Article sharedArticle, String sharedWith)
    {
        // Same guard as trackArticle. sharedWith is recorded as given under AppSharedWith.
        if (sharedArticle.webUrl != null && sharedArticle.vertical != null)
        {
            Map<String, String> retval = createStandardParameters(sharedArticle.vertical.edition, sharedArticle.vertical,
                    Common.getPageType(sharedArticle.webUrl));
            retval.put(PARAMETER_ARTICLE_TITLE, sharedArticle.title);
            retval.put(PARAMETER_APP_SHARED_WITH, sharedWith);
            FlurryAgent.logEvent(EVENT_ARTICLE_SHARED, retval);
        }
    }

    public void trackVideoStart(Article containingArticle, String videoTitle)
    {
        // Skipped when the article has no web URL or vertical. The event pairs the containing
        // article's title with the video title.
        if (containingArticle.webUrl != null && containingArticle.vertical != null)
        {
            Map<String, String> retval = createStandardParameters(containingArticle.vertical.edition,
                    containingArticle.vertical, Common.getPageType(containingArticle.webUrl));
            retval.put(PARAMETER_ARTICLE_TITLE, containingArticle.title);
            retval.put(PARAMETER_VIDEO_TITLE, videoTitle);
            FlurryAgent.logEvent(EVENT_VIDEO_START, retval);
        }
    }


    private Map<String, String> createStandardParameters(Edition edition, Vertical vert, Common.PageType pageType)
    {
        // A null vertical is reported under the name of VerticalList.getHome(), so events without
        // a vertical are grouped with the home vertical.
        return createStandardParameters(edition, vert == null ? VerticalList.getHome().toString() : vert.toString(), pageType);
    }

    private Map<String, String> createStandardParameters(Edition edition, String vertTitle, Common.PageType pageType)
    {
        // A new map is made on each call, so each event can add its own keys without touching
        // another's.
        Map<String, String> retval = new HashMap<String, String>();

        // A null edition falls back to VerticalList.defaultEdition, so the Edition key is always
        // written.
        retval.put("Edition", (edition == null) ? VerticalList.defaultEdition.toString() : edition.toString());
        // TextUtils.isEmpty treats null and the empty string alike, so either one leaves the
        // Vertical key out.
        if (!TextUtils.isEmpty(vertTitle))
        {
            retval.put("Vertical", vertTitle);
        }
        retval.put("PageType", pageType.toString());

        return retval;
    }

}
