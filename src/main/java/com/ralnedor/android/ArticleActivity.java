/*
 * Shows one article at a time in a WebView by filling a raw HTML template with the article's
 * fields and the reader's style settings, and lets the user step to neighbouring articles with
 * buttons, volume keys or swipe gestures. onCreate reads the intent extras in create() and then
 * builds the views in createUI(). onResume and every configuration change call resume() to
 * re-attach the shared nav bar. Moving is two-phase: postMoveBy shows the progress dialog and
 * posts moveBy, which asks the sender's list through checkIndex whether the new index exists,
 * clears currentArticle so getCurrentArticle looks it up again, and rebuilds the page. The reader
 * style fields are static, so all instances share them, and they are persisted through Settings.
 */
package com.ralnedor.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrobex.mobile.core.ads.AdController;
import com.garrobex.mobile.core.ads.AdView;
import com.facebook.android.Facebook;
import com.ralnedor.android.library.common.Common;
import com.ralnedor.android.library.common.CommonMacros;
import com.ralnedor.android.library.common.HPLog;
import com.ralnedor.android.library.common.WebFetch;
import com.ralnedor.android.library.feedapp.AppHuffPost;
import com.ralnedor.android.library.feedapp.Article;
import com.ralnedor.android.library.feedapp.EditionList;
import com.ralnedor.android.library.feedapp.Settings;
import com.ralnedor.android.library.feedapp.Share;
import com.ralnedor.android.library.feedapp.Vertical;
import com.ralnedor.android.library.feedapp.VerticalList;
import com.ralnedor.android.library.softcache.SoftCacheBase;

import java.util.ArrayList;

public class ArticleActivity extends Activity implements GestureOverlayView.OnGesturePerformedListener {

	/**
	 * Preference keys for the reader style; loadPreferences and savePreferences must use the same
	 * four keys or saved values are never read back.
	 */
	private static final String LINEWEIGHT = "lineWeight";
	private static final String BKGND = "background";
	private static final String LAYOUT = "layout";
	private static final String FONTSIZE = "fontSize";
	/**
	 * Static, so style changes made in one instance carry over to the next; the menu moves
	 * fontSize in steps of 2 between the limits in isIncreaseFontEnabled and
	 * isDecreaseFontEnabled.
	 */
	private static int fontSize = 16; // default font size 
	private static boolean isJustified = false; // default text align
	private static boolean isSepia = false; // default background color
	/**
	 * Line height written into the template by updateTemplate; the menu moves it in steps of 0.1,
	 * guarded by the 1.1 and 1.9 checks.
	 */
	private static double lineWeight = 1.2;
	
	/**
	 * rawTemplate is the unmodified HTML resource; template is rawTemplate after updateTemplate's
	 * style substitutions and serves as the String.format pattern in buildArticleView, so it must
	 * be built before the first article.
	 */
	private String template = null;
	private String rawTemplate = null;
	private WebView browser = null;
	private Vertical vertical = null;
	/**
	 * Index of the shown article in the sender's list, taken from the INDEX extra, or -1 when the
	 * extra is absent.
	 */
	private int position = -1;
	/**
	 * Holds the resolved article for position; null makes the next getCurrentArticle call resolve
	 * it again, and moveByPre clears it whenever the index changes.
	 */
	public Article currentArticle = null;
	
	public boolean showAnimationForNextArticle = false;
	public boolean showAnimationForPrevArticle = false;
	private NavBar navBar = null;

	private LinearLayout llNavBar = null;
	private GestureLibrary mLibrary;
	private Facebook facebookClient = null;

	public static String VERTICAL_ID = "verticalID"; 
	public static String INDEX = "index"; // index of the current article in the vertical/search/savedArticles (index passed via intent)
	
	public static String EXTERNAL_URL = "externalURL"; 
	public static String SENDER_TYPE = "SENDER_TYPE";
	
    private static HPLog hpLog = new HPLog(ArticleActivity.class);  
	
	public enum SenderType {VERTICAL, SEARCH, BREAKINGNEWS, SAVEDARTICLE};
	protected SenderType senderType;
	/**
	 * Lowered while moveBy runs and raised again when it ends.
	 */
	public boolean trackGesture = true; 
	public boolean switchToNextArticle = false;
	public boolean switchToPrevArticle = false; 
	/**
	 * resume sets this to false, and the nav bar listener only opens VerticalActivity while it is
	 * false.
	 */
	public boolean respondToNavBar = true; 
	
	/**
	 * Entry id from the "sgcEntryId" extra, default 0. The article whose entryId equals it shows
	 * llSgc and opens slideshows with the sgc flag set.
	 */
	private int sgcEntryId = 0; 
	/**
	 * Copies the stored reader style into the static fields. The defaults here match the field
	 * initialisers, so a fresh install behaves the same whether or not this has run.
	 * Settings.sharedPreferences must already be set up.
	 */
	public static void loadPreferences() {
		SharedPreferences settings = Settings.sharedPreferences;
		fontSize = settings.getInt(FONTSIZE, 16);
		isJustified = settings.getBoolean(LAYOUT, false);
		isSepia = settings.getBoolean(BKGND, false);
		lineWeight = settings.getFloat(LINEWEIGHT, (float) 1.2);
	}
	
	/**
	 * Writes all four style values and commits them synchronously; lineWeight is narrowed to float
	 * because preferences have no double type.
	 */
	public static void savePreferences() {
		SharedPreferences.Editor editor = Settings.editor;
		editor.putInt(FONTSIZE, fontSize);
		editor.putBoolean(LAYOUT, isJustified);
		editor.putBoolean(BKGND, isSepia);
		editor.putFloat(LINEWEIGHT, (float) lineWeight);
		editor.commit();
	}
	
	/**
	 * Maps an ordinal back to the enum, so 1 gives SEARCH; a value outside 0..3 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void setSenderType(int i) {
		senderType = SenderType.values()[i]; 
	}
	
	public void setSenderType(SenderType i) {
		senderType = i; 
	} 

	/**
	 * Recomputed from orientation by onOrientationChanged; createUI looks up llAds and showAds
	 * shows ads only while it is true.
	 */
	public boolean  isShowAds = false; 
	private boolean isWebViewResized = false;
	private Handler handler;
	private boolean isFromSearch = false, isFromSavedArticles = false, isFromBreakingNews = false;	
	private String externalURL = null; 
	
	private Button 
			btnPrevArticle = null, 
			btnNextArticle = null,
			btnClose = null; 
	
	private LinearLayout 
			llLogo = null, 
			llSgc = null,
			llAds = null;
	
	private AppHuffPost app = null;
	private Common.HPProgressDialog pdl = null;
	AdController adController = null;
	private TextView 
			txtLogoHuffPost = null,
			txtLogoVertical = null;

	
	private AdView adView = null;
	
	/**
	 * Created with this activity as its context, which the client uses to start intents for links
	 * tapped in the page.
	 */
	private CostumWebViewClient webViewClient = new CostumWebViewClient(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        
		hpLog.d("oncreate"); 
		super.onCreate(savedInstanceState);

		handler = new Handler();
		app = AppHuffPost.app;
		 
		// A missing extra falls back to VERTICAL. The three flags derived next decide whether the
		// nav bar, the prev/next buttons or the close button are shown.
		setSenderType(getIntent().getIntExtra(SENDER_TYPE, SenderType.VERTICAL.ordinal()));
		isFromSearch = senderType == SenderType.SEARCH;
		isFromSavedArticles = senderType == SenderType.SAVEDARTICLE;
		isFromBreakingNews = senderType == SenderType.BREAKINGNEWS;
		// Must run before createUI, which reads isShowAds when it looks up the ad container.
		onOrientationChanged(); 
    
		// we need this order
		create();
		// create() builds browser, vertical and pdl, and createUI() attaches browser to the new
		// layout and calls redrawActivity(vertical), so swapping them would dereference nulls.
		createUI();
		
        // Devices flagged by Common.isKindleFire are locked to portrait.
        if (Common.isKindleFire) setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}


	@Override
	public void onResume() {
		
		hpLog.d("onresume"); 
		super.onResume();
		
		try {
			// pdl is created in create(), so this depends on onCreate having run first.
			pdl.show(); // catch exception from an invalid window token
		} catch (Exception e) {
			hpLog.e(e);
		}
		
		// Stays false in this method, so the dialog is always scheduled to close 80 ms later.
		boolean isAsyncFetch = false;
		
		// rotation handling
		resume();
 		
		// On first start no article is resolved yet. The template is built from the current style,
		// and postMoveBy(0) loads the article at the unchanged position without a slide animation.
		if (currentArticle == null) {
			updateTemplate();  
			postMoveBy(0);
		}
		
		if (!isAsyncFetch) pdl.postDismiss(handler, 80);
	}

	
	/**
	 * The activity handles rotation itself, so it is not recreated here. The locale is reset,
	 * setContentView runs again through createUI, resume moves the nav bar into the new layout,
	 * and the existing WebView is re-parented with its loaded page kept.
	 */
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
		
		hpLog.d("onConfigurationChanged");
		AppHuffPost.hpLocale.setCurrentLocale();

		super.onConfigurationChanged(newConfig);
		onOrientationChanged(); 
		createUI();
		
		resume();
		
		LinearLayout llAds = (LinearLayout) findViewById(R.id.llAds);
		// The ad manager is given the ad container from the newly inflated layout.
		AppHuffPost.madmen.onConfigurationChanged(llAds);
		
		// The new layout shows llSgc in its default state, so its visibility is restored from the
		// current article.
		if (currentArticle != null && llSgc != null) llSgc.setVisibility(currentArticle.entryId == sgcEntryId ? View.VISIBLE : View.GONE);
	
	}

    /**
     * Fetches the nav bar by application context and re-attaches it to this layout's container. It
     * must be removed from any previous parent first, because Android throws IllegalStateException
     * when a view that already has a parent is added again.
     */
    private void resume() {
        // for rotation handling
        navBar = NavBar.getNavBar(getApplicationContext());
        navBar.setOnNavBarListener(new Common.OnEventListener() {
            @Override
            public void onNotified(Object obj) {
                Vertical.VerticalType itemName = (Vertical.VerticalType) obj;
                if (!respondToNavBar) {
                    // Tapping a vertical in the nav bar repaints the logo and opens
                    // VerticalActivity for that vertical; CLEAR_TOP drops the activities stacked
                    // above it.
                    redrawActivity(vertical);
                    Intent i =  new Intent(ArticleActivity.this, VerticalActivity.class);
                    i.putExtra("VERTICAL_TYPE", itemName.ordinal());
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
            }
        });

        // Assumes the nav bar's current parent, if any, is a LinearLayout.
        LinearLayout parentLayout = ((LinearLayout) navBar.getParent());
        if (parentLayout != null) parentLayout.removeView(navBar);
        llNavBar = (LinearLayout) findViewById(R.id.vertical_navbar);
        navBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        llNavBar.addView(navBar);

        // Search, saved-article and breaking-news readers have no vertical to browse, so the nav
        // bar is hidden for them.
        if (isFromSearch || isFromSavedArticles || isFromBreakingNews) {
            llNavBar.setVisibility(View.GONE);
        } else {
            llNavBar.setVisibility(View.VISIBLE); 
        }
        
        respondToNavBar = false;
        navBar.setChecked(vertical.verticalType, true);

    }

	private void create() {

		// The VERTICAL_ID extra is an index into Vertical.verticalTypes, defaulting to 0; INDEX
		// defaults to -1.
		vertical = VerticalList.get(Vertical.verticalTypes[getIntent().getIntExtra(VERTICAL_ID, 0)]);
		position = getIntent().getIntExtra(INDEX, -1);
		externalURL = getIntent().getStringExtra(EXTERNAL_URL);
		sgcEntryId = getIntent().getIntExtra("sgcEntryId", 0);
		
		// This is the only call, so the portrait or landscape template is chosen once from the
		// orientation at creation.
		loadRawTemplate();

		// One WebView per activity, reused by every createUI call. JavaScript must be on for
		// updateFonts to call changeTextSize in the page.
		browser = new WebView(this);
		browser.setWebViewClient(webViewClient);
		browser.getSettings().setJavaScriptEnabled(true);
		if (CommonMacros.isAllowEmbeddedVideos)	browser.getSettings().setPluginsEnabled(true);

		pdl = new Common.HPProgressDialog(this, true);
	}

    private void createUI() {

		setContentView(R.layout.article);
		
        // The first time, the WebView has no parent. After a rotation it still sits in the
        // previous layout's overlay and has to be removed before it is added to the new one.
        GestureOverlayView parentLay = (GestureOverlayView) browser.getParent();
        if (parentLay != null) parentLay.removeView(browser);
        GestureOverlayView gov = (GestureOverlayView) findViewById(R.id.govArticle);
        gov.addView(browser, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		btnNextArticle = (Button) findViewById(R.id.article_next);
		btnNextArticle.setOnClickListener(onNextArticle);
		btnPrevArticle = (Button) findViewById(R.id.article_previous);
		btnPrevArticle.setOnClickListener(onPreviousArticle);
		llLogo = (LinearLayout) findViewById(R.id.llLogo);
		llLogo.setOnClickListener(onLogoClick);
		
		llSgc = (LinearLayout) findViewById(R.id.sgc_layout);
		// The ad container is looked up only when ads are allowed in this orientation.
		if (isShowAds) llAds = (LinearLayout) findViewById(R.id.main_article_view);
		btnClose = (Button) findViewById(R.id.btn_close);
		
		// A breaking-news article stands alone, so prev/next give way to a close button, and the
		// logo is centred by adding a rule to its existing layout params.
		if (isFromBreakingNews) {
			btnPrevArticle.setVisibility(View.GONE);
			btnNextArticle.setVisibility(View.GONE);
			btnClose.setVisibility(View.VISIBLE);
			btnClose.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			
			RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) llLogo.getLayoutParams();
			rl.addRule(RelativeLayout.CENTER_HORIZONTAL);
			llLogo.setLayoutParams(rl);
			
		} else {
			btnPrevArticle.setVisibility(View.VISIBLE);
			btnNextArticle.setVisibility(View.VISIBLE);
			btnClose.setVisibility(View.GONE);
		}
		
        mLibrary = GestureLibraries.fromRawResource(this, R.raw.huffpost_gestures);
        // If the gesture library fails to load, the activity finishes; the rest of this method
        // still runs for this call.
        if (!mLibrary.load()) finish();
    
        GestureOverlayView gestures = (GestureOverlayView) findViewById(R.id.govArticle);
        try {
            gestures.addOnGesturePerformedListener(this);
            // Transparent stroke colours keep swipes from being drawn over the article.
            gestures.setGestureColor(android.R.color.transparent);
            gestures.setUncertainGestureColor(android.R.color.transparent);
        } catch (Exception e) {
            hpLog.e(e);
        }
		   
		txtLogoHuffPost = (TextView) findViewById(R.id.txtLogoHuffPost);
	    txtLogoVertical = (TextView) findViewById(R.id.txtLogoVertical);
	    AppHuffPost.customFont.setFont(txtLogoHuffPost, Common.CustomFont.FontType.AGARAMONDPRO, Common.CustomFont.FontStyle.REGULAR);
	    AppHuffPost.customFont.setFont(txtLogoVertical, Common.CustomFont.FontType.AGARAMONDPRO, Common.CustomFont.FontStyle.REGULAR);

		// Paints the logo and sets the prev/next enabled states, which needs senderType and the
		// sender's list.
		redrawActivity(vertical); 
    }

	private void loadRawTemplate() {
        rawTemplate = WebFetch.loadRawTemplate(this, (Common.isPortrait ? R.raw.entry_view : R.raw.entry_view_land));
	}
	
	/**
	 * Always starts again from rawTemplate so substitutions never pile up. Each replace only fires
	 * if the template contains that exact CSS text. For example, a lineWeight of 1.5 turns
	 * "line-height: 1.2" into "line-height: 1.5", and with sepia off "#fed" becomes "#fff".
	 */
	private void updateTemplate() {
	    template = rawTemplate;
	    
	    if (isJustified)
			template = template.replace("text-align: left", "text-align: justify");
	
		if (!isSepia)
			template = template.replace("background-color: #fed", "background-color: #fff");
	
		if (lineWeight != 1.2) // default 1.2
			template = template.replace("line-height: 1.2", "line-height: " + Double.valueOf(lineWeight).toString());
	}
	
	/**
	 * Resolves the current article and renders it. When no article resolves, nothing is built and
	 * the WebView stays blank from moveBy's clearView. It returns false in every path.
	 */
	private boolean fetchAndBuildCurrentArticle() {
		
		boolean isAsyncFetch = false;

		Article article = getCurrentArticle();
		hpLog.a(article != null, "loadContent: Article null");
		
		if (article != null){	
			hpLog.d(article.jsonUrl);
			buildArticleView(article);
		}
		
		return isAsyncFetch;
	}
		
	/**
	 * Fills the template's seven placeholders, in the order listed below, and loads the result.
	 * Title, author and date are HTML-escaped, but the content is inserted as HTML. A null
	 * argument is formatted by String.format as the text "null".
	 */
	public void buildArticleView(Article article) {

		hpLog.a(article != null, "updateArticleView article = null");
		String 
			imageToDisplay = null, forceImageLoading = null, 
			authorImage = null;
		
		//1. title
		//2. author name
		//3. date published
		//4. content
		//5. image source
		//6. image to force loading
		//7. author image
		
		if (article.largeImageUrl != null){
			// The large image: when the image cache reports CACHE_NONE the page gets the remote
			// URL, otherwise a content URI for the cached file. forceImageLoading always keeps the
			// remote URL.
			forceImageLoading = article.largeImageUrl;
			if (AppHuffPost.fileSoftCache.imageCache.getStatus(article.largeImageUrl) == SoftCacheBase.CacheStatus.CACHE_NONE)
				imageToDisplay = article.largeImageUrl;
			else 
				imageToDisplay = "content://com.ralnedor.android.image/" + article.largeImageUrl ;
		}
		
		if (imageToDisplay == null)	imageToDisplay = "";
		
		authorImage = article.authorImageUrl;
		
		// An author image is shown only on blog pages that have an author image URL; every other
		// page gets an empty string.
		if (Common.getPageType(article.webUrl) == Common.PageType.Blog &&
		     authorImage != null) {
			if (article.smallImageUrl != null &&
			    AppHuffPost.fileSoftCache.thumbCache.getStatus(article.smallImageUrl) != SoftCacheBase.CacheStatus.CACHE_NONE) {
				String cachedAuthorImage = "content://com.ralnedor.android.image/" + article.authorImageUrl;
			}
			authorImage = article.authorImageUrl;
		} else
			authorImage = "";
		
		String strdate = WebFetch.checkStringNullStrict(article.dateUpdated);
		String strdatePrint;
		// An empty or null update date prints as an empty string, not a converted date.
		if (strdate == null) {
			strdatePrint = "";
		} else {
			strdatePrint = Common.convertDateStrToCurrentTimeZone(strdate);
		}
		String modifiedContent = article.getContent();
		
		// Each embedded video is replaced with help text until none remains. On FROYO and later
		// the help either links to installing the player or to viewing the article in a browser,
		// depending on Common.isFlashAvailable; older systems get a fixed message.
		Article.VideoType videoType = Article.isVideoEmbedded(modifiedContent, 0); 
		while (videoType != null) {
			
			String helpStr = null;
			  if (Common.getSDKVersion() >= android.os.Build.VERSION_CODES.FROYO) {
				  if (!Common.isFlashAvailable) helpStr = "<p><i></n><font color=\"gray\">"+
					getString(R.string.helpInstallFlash1) +							
						" <u><a href=\"market://details?id=com.adobe.flashplayer\">" + getString(R.string.helpInstallFlash2) + "</a></u> " +
						getString(R.string.helpInstallFlash3)+ "</font></i></p>";
				  else
					  helpStr = "<p><i></n><font color=\"gray\">"+
					    getString(R.string.helpViewFlashInBrowser) + " </font><u><a href=\"" + article.webUrl + "\">" +
					    getString(R.string.helpViewFlashInBrowser2) + "</a></u></i>.</p>";
			  } else {
				  helpStr = getString(R.string.helpFlashRemoved);
			  }
			 
			modifiedContent = Article.getContentWithoutVideo(modifiedContent, videoType, helpStr);
			videoType = Article.isVideoEmbedded(modifiedContent);
		}
		
		// Embeds an ad in the content only for the US edition, when the Verizon ad macro and the
		// Verizon device flag are both set.
		if (CommonMacros.isEnableVerizonAd && Common.isVerizon && VerticalList.edition == EditionList.US) {
			modifiedContent = article.getContentWithEmbeddedAd(modifiedContent);
		}
		
		String page = String.format(template,
									htmlText(article.title), htmlText(article.author), htmlText(strdatePrint), modifiedContent,
									imageToDisplay, forceImageLoading,
									authorImage);
		// A base URL gives relative links and resources in the page a host to resolve against.
		browser.loadDataWithBaseURL("http://www.newsportal.example", page, "text/html", "UTF-8", null); 

		// Runs on every build, including the rebuilds that style changes trigger through
		// moveBy(0).
		AppHuffPost.analyticsManager.trackArticle(article);
		
		showAds();
		llSgc.setVisibility(article.entryId == sgcEntryId ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Escapes HTML special characters and passes null through, so "A & B" becomes "A &amp; B".
	 */
	private static String htmlText(String text) {
		return text == null ? null : TextUtils.htmlEncode(text);
	}
	
	/**
	 * Shows the next ads only when ads are allowed in this orientation, a connection exists and
	 * the ad manager is enabled.
	 */
	public void showAds() {
		if (isShowAds && Common.Connectivity.isConnected(this)) {
			
			if (CommonMacros.isUseMadmen){
				LinearLayout llAds = (LinearLayout) findViewById(R.id.llAds);
				AppHuffPost.madmen.setAds(llAds, vertical);
				AppHuffPost.madmen.showNextAds();
			}
		}		
	}
	
	private View.OnClickListener onNextArticle = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			moveToNext();
		}
	};

	private View.OnClickListener onPreviousArticle = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			moveToPrev();
		}
	};

	/**
	 * Tapping the logo shows or hides the nav bar, even for senders where resume hid it.
	 */
	private View.OnClickListener onLogoClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (llNavBar.getVisibility() == View.VISIBLE)
				llNavBar.setVisibility(View.GONE);
			else
				llNavBar.setVisibility(View.VISIBLE);
		}
	};

	/**
	 * When the setting allows it, volume down moves to the next article and volume up to the
	 * previous one; those keys are then consumed, so the volume does not change. Other keys go to
	 * the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean handled = false; 
    	boolean canUseVolumeControl = AppHuffPost.settings.canUseVolumeControl();
    	
		if (canUseVolumeControl) {
			if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
				moveToNext();
				handled = true;
			} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
				moveToPrev();
				handled = true; // don't propagate
			}
		}
	
		if (!handled) handled = super.onKeyDown(keyCode, event);
	    return handled;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
        
		boolean handled = false;
		try {
		
			// The menu is rebuilt on every prepare so its enabled states and titles follow the
			// current article and style.
			menu.clear(); 
			MenuInflater inflater = new MenuInflater(app);
			inflater.inflate(R.menu.article, menu);
			
			MenuItem item = menu.findItem(R.id.fontIncrease);
			item.setEnabled(isIncreaseFontEnabled());
	
			item = menu.findItem(R.id.fontDecrease);
			item.setEnabled(isDecreaseFontEnabled());
	
			Article article = this.currentArticle != null ? currentArticle : null;
			boolean isSaved = false;
			if (article != null) isSaved = AppHuffPost.savedArticle.isArticleSaved(article.entryId);
			 
			item = menu.findItem(R.id.saveArticle);
			// An article that is already saved gets the remove title, so the same item toggles
			// saving.
			if (isSaved == true) item.setTitle(R.string.menu_saved_articles_remove);
			
			menu.findItem(R.id.textAlign).setChecked(isJustified);
			menu.findItem(R.id.backgroundColor).setChecked(isSepia);  
	
			// These bounds match the checks in onOptionsItemSelected, so a disabled item never
			// reaches a handler that would refuse it.
			menu.findItem(R.id.lineSpacingDecrease).setEnabled(lineWeight >= 1.1);
			menu.findItem(R.id.lineSpacingIncrease).setEnabled(lineWeight <= 1.9);
			
			// If anything above throws, handled stays false, and a false return from
			// onPrepareOptionsMenu keeps the menu from showing.
			handled = super.onPrepareOptionsMenu(menu);
			
		} catch (Exception e) {
			hpLog.e(e);
		}
		
		return handled;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissed here so the dialog's window does not outlive the activity.
		pdl.dismiss();		
		handler = null;
	}
	
	  @Override
	  protected void onStart() {
		
		super.onStart();
	    // Start and stop tracking are paired with onStart and onStop.
	    AppHuffPost.analyticsManager.startTracking(this);
	  }
	
	  @Override
	  protected void onStop() {
		super.onStop();
	    AppHuffPost.analyticsManager.stopTracking(this);
	  }
	  
	  @Override
	  protected void onPause() {
		  super.onPause();
		  // Tells the ad manager that ads are off screen while paused.
		  if (CommonMacros.isUseMadmen) AppHuffPost.madmen.onInvisible();
	  }		

		/**
		 * Ads are allowed per orientation by two separate flags; an orientation that is neither
		 * portrait nor landscape turns them off.
		 */
		public void onOrientationChanged() {
			int orientation = Common.getActivityOrientation(this);
			isShowAds = (orientation == Configuration.ORIENTATION_PORTRAIT && PhoneMacros.isAllowAds) ||
			            (orientation == Configuration.ORIENTATION_LANDSCAPE && PhoneMacros.isAllowAdsLand);		
		}
	
    /**
     * Only the send item sets handled, so every other item is also passed to the default handler.
     * A break inside a case leaves the case at once, skipping its remaining steps.
     */
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		boolean handled = false;
		
		switch (item.getItemId()) {
		case R.id.comment:
			
			if (Common.Connectivity.isConnectedToast(this)) {

				Intent i = new Intent(this, CommentActivity.class);
				i.putExtra(CommentActivity.VERTICAL_ID, vertical.verticalType.ordinal());
				// A breaking-news article is not in any list, so comments are found by entry id
				// with index 0; other senders pass their list position.
				if (isFromBreakingNews)
				{
					Article current = getCurrentArticle();
					if (current == null) break;
					i.putExtra(CommentActivity.ENTRYID, current.entryId);
					i.putExtra(CommentActivity.INDEX, 0);
				}
				else
				{
					i.putExtra(CommentActivity.INDEX, position);
				}
				this.startActivity(i);
			}

			break;

		case R.id.facebook:

			if (Common.Connectivity.isConnectedToast(this)) {
				
				if (getCurrentArticle() == null) break;
				AppHuffPost.analyticsManager.trackSharing(getCurrentArticle(), "Facebook");	
				Share.postToFacebook(this, getCurrentArticle(), null);
				
			} 
			
			break;

		case R.id.send:

				Article article = getCurrentArticle();
				if (article == null) break;
				AppHuffPost.analyticsManager.trackSharing(article, "EMail");
				Share.sendByEmail(this, null, article.title, article.webUrl, null);
				handled = true;
				break;
		
		case R.id.showInBrowser:

			if (Common.Connectivity.isConnectedToast(this)) {
				showInBrowser();
			}
			
			break;

		case R.id.saveArticle:

				article = getCurrentArticle();
				if (article != null) AppHuffPost.savedArticle.saveOrDeleteArticle(article);
				break;			

		case R.id.fontDecrease:

				decreaseFontSize();
				savePreferences();
				break;
	
		case R.id.fontIncrease:
				
				increaseFontSize();
				savePreferences();
				break;

		case R.id.backgroundColor:
	
				// Checkable items do not toggle themselves, so the check is flipped here. The page
				// is then rebuilt with the new template through moveBy(0), which keeps the cached
				// article because delta is 0.
				item.setChecked(!item.isChecked());
				isSepia = item.isChecked();
				updateTemplate();
				moveBy(0);
				savePreferences();
				break;
		
		case R.id.textAlign:

				item.setChecked(!item.isChecked());
				isJustified = item.isChecked(); 
				updateTemplate();
				moveBy(0);
				savePreferences();
				break;

		// Starting from the 1.2 default, the 1.1 and 1.9 checks keep each step of 0.1 inside
		// roughly 1.0 to 2.0.
		case R.id.lineSpacingDecrease:
	
				if (lineWeight >= 1.1) { // 1.2 default
					lineWeight -= 0.1;
					updateTemplate();
					moveBy(0);
					savePreferences();
				}
				break;
	
		case R.id.lineSpacingIncrease:
				
				if (lineWeight <= 1.9) {
					lineWeight += 0.1;
					updateTemplate();
					moveBy(0);
					savePreferences();
				}
				break;

		}
		
		if (handled == false) handled = super.onOptionsItemSelected(item);
		
		return handled;
	}
	
	/**
	 * Builds the feed attachment as hand-concatenated JSON. Double quotes in title and summary
	 * become apostrophes so they cannot close a JSON string early. The large image is preferred
	 * over the small one as thumbnail, and the client is created once and then reused.
	 */
	private void postToFacebook() {
		
		Article article = getCurrentArticle();
		
		if (article == null) return;
		String thumb = article.smallImageUrl;
		if (article.largeImageUrl != null) thumb = article.largeImageUrl;
	
		String title = article.title.replace("\"", "'");
		String summary = "";
		if (article.summary != null) summary = article.summary.replace("\"", "'");
		
		if (facebookClient == null)
			facebookClient = new Facebook("YOUR_FACEBOOK_APP_ID");
		
		String attachment = "{\"name\":\"" + title 
		+"\",\"href\":\"" + article.webUrl + "\",\"caption\":\"" 
		+ summary + "\",\"description\":\"\",\"media\":[{\"type\":\"image\",\"src\":\""
		+ thumb + "\",\"href\":\"" + article.webUrl + "\"}],\"properties\":{}}";

		try 
		{
			Bundle parameters = new Bundle();
			parameters.putString("attachment", attachment);
			facebookClient.dialog(ArticleActivity.this, "stream.publish", parameters, null);
		} 
		catch (Exception e)
		{
			hpLog.e(e);
		}		
	}
	
	private void moveToNext() {
		postMoveBy(1);
	}

	private void moveToPrev() {
		postMoveBy(-1);
	}

	/**
	 * The Handler was created on the main thread, so moveBy runs there too; posting it 10 ms later
	 * lets the dialog draw before the synchronous rebuild.
	 */
	private void postMoveBy(final int delta) {
		
		pdl.show();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				moveBy(delta);
			}
		}, 10);
	}

	/**
	 * Asks the sender's list whether moving by delta is possible, and 0 means yes. With peekOnly
	 * true it is used only to enable buttons. BREAKINGNEWS matches no branch, so it always gets 0,
	 * and getCurrentArticle ignores position for that sender.
	 */
	protected int checkIndex(int delta, boolean peekOnly) {
		int flag = 0;
		if (senderType == SenderType.VERTICAL)
			flag = VerticalActivity.moveArticleIndex(delta, peekOnly);
		else if (senderType == SenderType.SEARCH)
			flag = SearchActivity.moveArticleIndex(delta, peekOnly);
		else if (senderType == SenderType.SAVEDARTICLE)
			flag = SavedArticlesActivity.moveArticleIndex(delta, peekOnly);
		return flag;
	}

	/**
	 * If the move is refused, the article shakes and position is unchanged. Otherwise position
	 * moves and is written back into the intent, so create starts from the article last shown.
	 * Delta 0 keeps currentArticle so style rebuilds reuse it.
	 */
	protected boolean moveByPre(int delta) {
	
		trackGesture = false;

		int flag = checkIndex(delta, false);
			
		if (flag != 0) {
			Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
			browser.startAnimation(shake);
		} else { 
			position += delta;
			getIntent().putExtra(INDEX, position);
			if (delta != 0) currentArticle = null; // only force a build if index has changed
		}
						
		return flag == 0;
	}

	/**
	 * Slides the new page in from the side it came from after 100 ms; delta 0, used for the first
	 * load and style rebuilds, skips the animation.
	 */
	protected void moveByPost(int delta) {
			if (delta != 0) {
				// first time moveBy(0) is called to load the template
				int i = delta >= 0 ? R.anim.slide_in_right
						: R.anim.slide_in_left;
				Common.postRunAnimation(handler, 100, browser, i);
			}
		refreshPrevNextButtons();
	}
	
	/**
	 * Clears the old page before building so a failed build does not leave the previous article
	 * visible. The dialog is dismissed whether or not the move was accepted.
	 */
	private void moveBy(int delta) {

		trackGesture = false;
		if (moveByPre(delta)) {

			browser.clearView();
			fetchAndBuildCurrentArticle();
			moveByPost(delta);
		} 
		
		trackGesture = true;
		pdl.postDismiss(handler, 50);
	}

	/**
	 * Peeks one step each way so each button is enabled only when its move would succeed.
	 */
	private void refreshPrevNextButtons() {

		btnNextArticle.setEnabled(checkIndex(+1, true) == 0);
		btnPrevArticle.setEnabled(checkIndex(-1, true) == 0);
	}

	public void redrawActivity(Vertical vertical) {

		AppHuffPost.paintLogo(this, vertical, txtLogoHuffPost, txtLogoVertical, null);

		// On large displays the logo is centred with new layout params, which replace any rule
		// createUI added.
		if (Common.isLargeDisplay) {

			LinearLayout ll = (LinearLayout) findViewById(R.id.llLogo);			
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);			
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			ll.setLayoutParams(lp);
		}

		refreshPrevNextButtons();
	}
	
    @Override
    public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
               
        hpLog.d("onGesturePerformed event");
        ArrayList<Prediction> predictions = mLibrary.recognize(gesture);
        
        // Only the best prediction counts, and only above the confidence threshold. With swiping
        // off, the hint toast appears once per activity instance, counted by swipeCount. A "Move
        // Right" gesture slides the page out to the left and goes to the next article.
        if (predictions.size() > 0) {
            Prediction prediction = predictions.get(0);
            if (prediction.score > CommonMacros.gestureConfidenceThreashold) {
                String action = prediction.name;
                
            	boolean canSwipe = AppHuffPost.settings.canSwipeToSwitch();
                
            	if (canSwipe == false) {
                	if (swipeCount == 0) {
                		Common.toast(getString(R.string.helpTurnOnSwipe));
                		swipeCount++;
                	}
                } else if ("Move Right".equals(action)) {

                	Common.runAnimation(browser, R.anim.slide_out_left);
				    moveToNext();
                	
                } else if ("Move Left".equals(action)) {

                	Common.runAnimation(browser, R.anim.slide_out_right);
				    moveToPrev();
                }
            }
        }
    }
	
	private int swipeCount = 0;

	public void showInBrowser() {
		Article
	 entry = getCurrentArticle();
		
		if (entry != null) {
			Intent browserIntent = 
				new Intent(Intent.ACTION_VIEW, Uri.parse(entry.webUrl));
			startActivity(browserIntent);
		}			
	}
	
	/**
	 * Resolves the article for position from the sender's list, or for breaking news builds one
	 * from the related-entry data for the entry id parsed from externalURL. Search results get
	 * jsonUrl pointing at their related-entry URL. Any exception is logged and null is returned;
	 * if it happens before currentArticle is assigned, the next call tries again.
	 */
	private Article getCurrentArticle() {
		Article entry = null;
		try { 
			if (currentArticle == null) {
				if (senderType == SenderType.SAVEDARTICLE)	{
					currentArticle = SavedArticlesActivity.articles.get(position);	
				} else if (senderType == SenderType.SEARCH) {
					currentArticle = SearchActivity.articles.get(position);
					currentArticle.jsonUrl = Common.URLs.getRelatedEntry(currentArticle.entryId);
				} else if (senderType == SenderType.BREAKINGNEWS) {
					currentArticle = new Article();
					currentArticle.fromRelatedEntryData(Common.URLs.getRelatedEntry(Common.URLs.getEntryID(externalURL)));
				} else {
					currentArticle = (currentArticle == null) ? VerticalActivity.getArticle(position) : currentArticle;
				}
			}
			
			entry = currentArticle;
		} catch (ArrayIndexOutOfBoundsException e) {
             hpLog.e(e);
		} catch (Exception e) {
			hpLog.e(e);		
		}
		return entry;
	}
	
	/**
	 * Steps of 2 from 16 stop at 26; for example, 24 goes to 26, and after that increases are
	 * disabled. The page is updated through JavaScript, without a rebuild.
	 */
	public void increaseFontSize() {

		if (isIncreaseFontEnabled()) {
			fontSize += 2;
			updateFonts();
		}
	}

	public void decreaseFontSize() {

		if (isDecreaseFontEnabled()) {
			fontSize -= 2;
			updateFonts();
		}
	}

	public boolean isIncreaseFontEnabled() {

		return fontSize < 26; // max limit is 26
	}

	public boolean isDecreaseFontEnabled() {

		return fontSize > 16; // min limit is 16
	}
	
	/**
	 * Needs a loaded page that defines changeTextSize, so it is also called from onPageFinished to
	 * re-apply the size after every load.
	 */
	public void updateFonts() {
	
		//Send this call to java script to invoke changeTextSize() JS method dynamically.
		browser.loadUrl("javascript:changeTextSize('" + fontSize + "')");
	}
	
	/**
	 * Each call flips between hiding and showing the nav bar and header; the first call shows
	 * them, because the flag starts false.
	 */
	public void resizeWebView()
	{
		if (isWebViewResized)
		{
			llNavBar.setVisibility(View.GONE);
			findViewById(R.id.hp_header).setVisibility(View.GONE);
			isWebViewResized = false;
		}
		else
		{
	        llNavBar.setVisibility(View.VISIBLE);
	        findViewById(R.id.hp_header).setVisibility(View.VISIBLE); 
			isWebViewResized = true;
		}
	}

    /**
     * Intercepts every link tapped in the article and returns true, so the WebView never navigates
     * away from the built page itself.
     */
    private class CostumWebViewClient extends WebViewClient {
    	
    	private Context context	= null;
    	
        
        public CostumWebViewClient(Context context) {
        	
            super();
            this.context = context;
		}

		@Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
			hpLog.d(url);

			if(url.startsWith("slideshow"))
			{
				String newURL = url.replaceFirst("slideshow:", "http:");
				Article article = getCurrentArticle();
				boolean isSgc = false; 
				
				if (article != null) {
					isSgc = article.entryId == sgcEntryId;
					startSlideshow(newURL, "" + article.entryId, article.webUrl, article.title, 
							article.summary, isSgc);
				}
			}
			else if (url.startsWith("youtube"))
			{
				String newURL = url.replaceFirst("youtube://", "");
				hpLog.d("loading youtube "+newURL);
				AppHuffPost.analyticsManager.trackVideoStart(getCurrentArticle(), url); 
				startYoutubeVideo(newURL);				
			}
			else
			{
				try{
					hpLog.d("start url: " + url);
					AppHuffPost.analyticsManager.trackVideoStart(getCurrentArticle(), url);
					String youtubeTag = "vnd."+"youtube:";
					// A "vnd.youtube:" link carries a video id, which is turned into a watch-page
					// URL; any other link is handed to the system as ACTION_VIEW. A failure to
					// start an activity is logged.
					if (url.startsWith(youtubeTag)) {
						startYoutubeVideo("http://www.youtube.com/watch?v=" + url.substring(youtubeTag.length()));
					} else {					
						Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					    context.startActivity(myIntent);
					}
				}
				catch(Exception ex)
				{
					hpLog.e(ex);
				}
			}
			
            return true;
        }
        
		public void onPageFinished(WebView view, String url)
		{
			super.onPageFinished(view, url);
			updateFonts();
			
			if (showAnimationForPrevArticle)
			{
				// Both page callbacks clear at most one pending animation flag per page event, the
				// previous-article flag first.
				showAnimationForPrevArticle = false;
			} else if (showAnimationForNextArticle) {
				showAnimationForNextArticle = false;
			}
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			 
			if (showAnimationForPrevArticle) {
				showAnimationForPrevArticle = false;
			} else if (showAnimationForNextArticle) {
				showAnimationForNextArticle = false;
			}
		}
		
		public void startYoutubeVideo(String link)
		{
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
			context.startActivity(intent);
		}

		/**
		 * Opens SlideshowActivity with only the slideshow URL and the sgc flag as extras, started
		 * from the client's context.
		 */
		public void startSlideshow(String link, String entryId, String permalink, String title, String summary, boolean isSgc)
		{
			try {
				String v = currentArticle.vertical.toString();  
			}catch(Exception ex) {
	            hpLog.e(ex);
			}
			
            //call slideshow activity
            Intent i = new Intent(context, SlideshowActivity.class);
            i.putExtra(SlideshowActivity.SLIDESHOW_URL, link);
            i.putExtra(SlideshowActivity.SLIDESHOW_SGC, isSgc); 
            
            context.startActivity(i);
		}
    }
}
