/*
 * Reports app usage to Google Analytics as events and page views. All state is static: the
 * constructor stores the Application, the account ID and two phone-or-tablet name prefixes, so it
 * must run before any tracking call. The shared tracker is started on first use, either by
 * trackEvent or by TrackPageTask. The public track methods build a vertical name, a page, a page
 * type and a value, then hand them to a trackPage overload, which runs a TrackPageTask to set
 * custom variables and record a page view. stopTracking stops and clears the tracker so that the
 * next call starts it again.
 */
package com.ralnedor.android.library.common;

import android.app.Application;
import android.os.AsyncTask;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.ralnedor.android.library.feedapp.Article;
import com.ralnedor.android.library.feedapp.Edition;
import com.ralnedor.android.library.feedapp.Slides;
import com.ralnedor.android.library.feedapp.Vertical;
import com.ralnedor.android.library.feedapp.VerticalList;

public class GoogleTracker {

  /**
   * Static, so each constructor call overwrites app, appID and both prefixes for every instance.
   */
  private static Application app;
  private static String appID;
  
  /**
   * Null means not started; trackEvent, TrackPageTask and stopTracking all read and write this one
   * field.
   */
  private static GoogleAnalyticsTracker tracker = null;
  private static HPLog hpLog = new HPLog(GoogleTracker.class);
  
  /**
   * Prefix of every page URL; it stays null until the constructor runs.
   */
  private static String pageviewAppName = null;
  
  private static String appName;
  
  public GoogleTracker(Application app, String appID) {
    GoogleTracker.app = app;
    GoogleTracker.appID = appID;
    // Any appType other than phone counts as tablet, e.g. phone gives "/t/Android/" here and
    // "Android" below.
    pageviewAppName = CommonMacros.appType == CommonMacros.AppType.phone ? "/t/Android/" : "/Android_tablet/";
    appName = CommonMacros.appType == CommonMacros.AppType.phone ? "Android" : "Android-tablet";
  }  
  
  /**
   * The category is appName, e.g. "Android" on a phone.
   */
  public void trackEvent(String action, String label, int value) {
    trackEvent(appName, action, label, value);
  }
  
  /**
   * The tracker is assigned before start is called, so if start throws, the error is logged and
   * later calls skip start because the field is no longer null.
   */
  private void trackEvent(String category, String action, String label, int value) {
    if(tracker == null) {
      tracker = GoogleAnalyticsTracker.getInstance();
      try {
        tracker.start(appID, 60, app);
      }
      catch(Exception ex) {
        hpLog.e(ex);
      }
    }
    try {
      tracker.trackEvent(category, action, label, value);
    }
    catch(Exception ex) {
      hpLog.e(ex);
    }
  }
  
  /**
   * Here the edition comes from the vertical itself rather than from VerticalList.
   */
  private void trackPage(Vertical vertical, String page, Common.PageType pageType, String pageValue) {
    String edition = vertical.edition.toString();
    new TrackPageTask().execute(edition, vertical.toString(), page, pageType.toString(), pageValue);
  }
  
  /**
   * Used for named pseudo-verticals such as "Search"; a null current edition falls back to
   * VerticalList.defaultEdition.
   */
  private void trackPage(String vertical, String page, Common.PageType pageType, String pageValue) {
    Edition edition = VerticalList.edition;
    String editionString = edition == null ? VerticalList.defaultEdition.toString() : edition.toString();
    new TrackPageTask().execute(editionString, vertical, page, pageType.toString(), pageValue);
  }
  
  /**
   * The five String arguments must come in this order: edition, vertical, page, page type, value,
   * as both trackPage overloads pass them.
   */
  public static class TrackPageTask extends AsyncTask<String, Void, Void> {
    
    @Override
    protected Void doInBackground(String ...args) {
      String edition = args[0];
      String vertical = args[1];
      String page = args[2];
      String pageType = args[3];
      String pageValue = args[4];
      // This is the same start-on-first-use as trackEvent. Both paths set the one static tracker;
      // the task keeps the one it took, which stopTracking may clear meanwhile.
      GoogleAnalyticsTracker tracker = GoogleTracker.tracker;
      if (tracker == null) {
        tracker = GoogleTracker.tracker = GoogleAnalyticsTracker.getInstance();
        try {
          tracker.start(appID, 60, app);
        }
        catch(Exception ex) {
          hpLog.e(ex);
        }
      }
      // Custom variables in slots 1, 2 and 4 are set before the page view so that they go with it;
      // each name or value carries the "drd " prefix.
      String appVersion = Common.getAppVersionName();
      
      tracker.setCustomVar(1, "drd Vertical", "drd " + vertical, 3);
      tracker.setCustomVar(2, "drd " + pageType, pageValue, 3);
      tracker.setCustomVar(4, "drd appVersion", appName + " " + appVersion, 3);
            
      try {
        // Example on a phone: edition "US", vertical "Search", page "cats" give
        // "/t/Android/US/Search/cats"; an empty page leaves a trailing slash.
        String pageUrl = pageviewAppName + edition + "/" + vertical + "/" + page;
        if (tracker != null && pageUrl != null) {
          tracker.trackPageView(pageUrl);
        }
        
      }
      catch(Exception ex) {
        boolean pageIsNull = page != null;
        hpLog.a(pageIsNull, "page is null");
        hpLog.e(ex);
      }
      return null;
    }
    
  } //end TrackPageTask
  
  /**
   * Tracks only when connected and the article has both a webUrl and a vertical; the page is the
   * relative part of the URL.
   */
  public void trackArticle(Article article) {
    if (Common.Connectivity.isConnected() && article.webUrl != null) {
      final Common.PageType pageType = Common.getPageType(article.webUrl);
      if (article.vertical != null) {
        trackPage(article.vertical, Common.URLs.extractRelativeUrl(article.webUrl), pageType, "default");
      }
    }
  }
  
  /**
   * Same checks and page as trackArticle; the value records whether the article was added to or
   * removed from favorites.
   */
  public void trackFavoriting(AnalyticsManager.FavoritingAction favoritingAction, Article article) {
    if (Common.Connectivity.isConnected() && article.webUrl != null) {
      final Common.PageType pageType = Common.getPageType(article.webUrl);
      if (article.vertical != null) {
        trackPage(article.vertical, 
            Common.URLs.extractRelativeUrl(article.webUrl), pageType, 
            favoritingAction == AnalyticsManager.FavoritingAction.AddToFavorites ? 
                "AddToFavorites" : 
                  "RemoveFromFavorites"
            );
      }
    }
  }
  
  public void trackSearchResultsClick(Article article) {
    if (Common.Connectivity.isConnected() && article.webUrl != null) {
      final Common.PageType pageType = Common.getPageType(article.webUrl);
      if (article.vertical != null) {
        trackPage(article.vertical, Common.URLs.extractRelativeUrl(article.webUrl), pageType, "default");
      }
    }
  }
  
  /**
   * The front page of a vertical: an empty page, so the URL ends in "/".
   */
  public void trackVertical(Vertical vertical) {
    if (Common.Connectivity.isConnected()) {
      trackPage(vertical, "", Common.PageType.Page, "Front");
    }
  }
  
  /**
   * Unlike trackArticle, this checks neither webUrl nor vertical before use; the page is
   * "CommentView_" followed by the entry id.
   */
  public void trackComment(Article article) {
    if (Common.Connectivity.isConnected()) {
      final Common.PageType pageType = Common.getPageType(article.webUrl);
      final boolean verticalIsNull = article.vertical != null;
      hpLog.a(verticalIsNull, "trackcomment vertical null");
      trackPage(article.vertical, "CommentView_" + article.entryId , pageType, "Comments");
    }     
  }
  
  public void trackSlideshowList() {
    if (Common.Connectivity.isConnected()) {
      trackPage("SlideshowList", "", Common.PageType.Page, "default");
    }     
  }
  
  /**
   * The vertical is looked up from the slideshow's verticalType; the page is "Slideshow_" followed
   * by its title.
   */
  public void trackSlideshow(Slides slideshow) {
    if (Common.Connectivity.isConnected()) {
      final Common.PageType pageType = Common.getPageType(slideshow.slidesInfo.urlArticle);
      trackPage(VerticalList.get(slideshow.slidesInfo.verticalType), "Slideshow_" + slideshow.slidesInfo.title , pageType, "Slides");
    }     
  }
  
  public void trackSearch(String searchText) {
    if (Common.Connectivity.isConnected()) {
      trackPage("Search", searchText, Common.PageType.Search, "default");
    }     
  }
  
  /**
   * No connectivity check here, nor in the methods below; the article title is the page and the
   * target app name is the value.
   */
  public void trackSharing(Article sharedArticle, String appSharedTo) {
      trackPage("ArticleShared", sharedArticle.title, 
          Common.getPageType(sharedArticle.webUrl), appSharedTo);
  }
  
  public void trackVideoStart(Article containingArticle, String videoTitle) {
    trackPage("VideoStart", 
        containingArticle.title, 
        Common.getPageType(containingArticle.webUrl), 
        videoTitle);
}
  
  /**
   * Null editions are replaced by the default edition, giving a page such as "From:US To:UK".
   */
  public void trackEditionChange(Edition editionFrom, Edition editionTo) {
    String fromString = editionFrom == null ? VerticalList.defaultEdition.toString() : editionFrom.toString();
    String toString = editionTo == null ? VerticalList.defaultEdition.toString() : editionTo.toString();
    trackPage("EditionChange", 
        "From:"+fromString + " To:"+toString, 
        Common.PageType.Page, 
        "default");
  }

  /**
   * Each of these fixed actions is logged as its own vertical with an empty page.
   */
  public void trackSetupTwitter() {
    trackPage("SetupTwitter", "", Common.PageType.Page, "default");
  }

  public void trackLoginViaHP() {
    trackPage("LoginViaHP", "", Common.PageType.Page, "default");
  }
  
  public void trackLoginViaFB() {
    trackPage("LoginViaFB", "", Common.PageType.Page, "default");
  }
  
  public void trackConfigureSections() {
    trackPage("ConfigureSections", "", Common.PageType.Page, "default");
  }

  public void trackDownloadAll() {
    trackPage("DownloadAll", "", Common.PageType.Page, "default");
  }

  public void trackClearFeedCache() {
    trackPage("ClearFeedCache", "", Common.PageType.Page, "default");
  }
  
  public void trackAOLAppClick(String appName) {
      trackPage("AOLAppClick", "", Common.PageType.Page, appName);
  }
  
  public void trackAboutClick() {
      trackPage("AboutClick", "", Common.PageType.Page, "default");
  }
  
  /**
   * The field is cleared after stopping, so a later track call starts the tracker again.
   */
  public void stopTracking() {
    if (tracker != null) {
      try {
        tracker.stop();
      }
      catch(Exception ex) {
        hpLog.e(ex);
      }
      // started again on the next use
      tracker = null;
    }
  }
  
}
