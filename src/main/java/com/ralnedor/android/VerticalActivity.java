/*
 * Shows the article list for one selected feed section (a Vertical) and switches between sections
 * from the nav bar, swipe gestures, the edition picker, big-news tags and the back key. onCreate
 * builds the shared cache handles, the layout and the starting Vertical from the intent or saved
 * state. onResume either runs one pending first-run screen or attaches the nav bar and posts a
 * selection. postSelectVertical waits 100 ms, asyncSelectVertical picks a cache ForceStyle, and
 * AsyncSelectVerticalTask loads the ArticleList off the UI thread before refilling EntryAdapter.
 * Each refill schedules an update check and an SgcTask that may insert one extra article at
 * position 3. The static vertical, lastVertical, currentArticles and articleIndex outlive the
 * activity instance; getArticle and moveArticleIndex read them statically.
 */
package com.ralnedor.android;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrobex.mobile.core.ads.AdController;
import com.commonsware.cwac.bus.AbstractBus;
import com.commonsware.cwac.bus.SimpleBus;
import com.commonsware.cwac.cache.OnWebImageLoadedListener;
import com.commonsware.cwac.custmenu.CustomMenuBuilder;
import com.google.ads.GoogleAdView;
import com.ralnedor.android.library.common.Common;
import com.ralnedor.android.library.common.CommonMacros;
import com.ralnedor.android.library.common.HPLog;
import com.ralnedor.android.library.common.Shaker;
import com.ralnedor.android.library.feedapp.AboutActivity;
import com.ralnedor.android.library.feedapp.AppHuffPost;
import com.ralnedor.android.library.feedapp.Article;
import com.ralnedor.android.library.feedapp.ArticleList;
import com.ralnedor.android.library.feedapp.Edition;
import com.ralnedor.android.library.feedapp.EditionList;
import com.ralnedor.android.library.feedapp.HPMenuCustomizerActivity;
import com.ralnedor.android.library.feedapp.InternationalPickerActivity;
import com.ralnedor.android.library.feedapp.Settings;
import com.ralnedor.android.library.feedapp.Utility;
import com.ralnedor.android.library.feedapp.Vertical;
import com.ralnedor.android.library.feedapp.VerticalList;
import com.ralnedor.android.library.softcache.DownloadAll;
import com.ralnedor.android.library.softcache.FileSoftCache;
import com.ralnedor.android.library.softcache.SoftCacheBase;
import com.ralnedor.android.library.widgets.PullToRefreshListView;
import com.prisadex.advertising.BannerAdView;
import com.smaato.SOMA.SOMABanner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Acts as its own listener for swipe gestures on the overlay, for finished web image loads from
 * the image cache, and for shake start and stop from Shaker.
 */
public class VerticalActivity extends ListActivity implements GestureOverlayView.OnGesturePerformedListener, OnWebImageLoadedListener, Shaker.Callback {
    /**
     * Position of the opened article within currentArticles; onListItemClick sets it and
     * moveArticleIndex steps it, staying between 0 and size minus 1.
     */
    public static int articleIndex;
    /**
     * Currently selected section. analyzeParams, asyncSelectVertical, the edition picker and
     * onActivityResult assign it, and EntryAdapter and SgcTask read it while binding rows and
     * inserting.
     */
    public static Vertical vertical = null;
    /**
     * Section whose load last completed, set at the end of AsyncSelectVerticalTask.onPostExecute.
     * Matching vertical means "reload the same section", which selects FORCE_CHECK_UPDATE and
     * keeps the scroll position.
     */
    private static Vertical lastVertical = null;

    /**
     * Static, but create() replaces it with an empty adapter on every onCreate, so the new list
     * view is never bound to an adapter built for an older instance.
     */
    private static EntryAdapter entryAdapter = null;
    private static HPLog hpLog = new HPLog(VerticalActivity.class);

    /**
     * List last returned by the feed cache. The background task writes it and the UI thread reads
     * it, and SgcTask inserts its extra article directly into this list.
     */
    public static ArticleList currentArticles = null;

    /**
     * Built lazily by getDownloadAll and kept static so one downloader, with its running state, is
     * shared across activity instances.
     */
    private static DownloadAll downloadAll = null;

    private AppHuffPost app = null;
    private FileSoftCache cache = null;
    private Handler handler = null;

    private NavBar navBar = null;
    private LinearLayout llNavBar = null;
    private GridView gvVerticals = null;

    private RelativeLayout rlLogo = null;
    private LinearLayout llLogo = null;
    private TextView txtLogoHuffPost = null;
    private TextView txtLogoVertical = null;
    private ImageView imgLeMond = null;
    private ListView lvMain = null;
    private LinearLayout llRefreshBack = null;
    private LinearLayout llMain = null;
    private RelativeLayout rlMain = null;
    private ProgressBar pbRefresh = null;
    private RelativeLayout rlRefresh = null;

    public boolean switchToNextVertical = false;
    public boolean switchToPreviousVertical = false;
    /**
     * Cleared on every selection in asyncSelectVertical; while true, onListItemClick ignores taps.
     */
    public boolean swipedToSwitch = false;

    /**
     * Recomputed by onOrientationChanged from the current orientation and the matching portrait or
     * landscape flag; showAds does nothing while false.
     */
    private boolean isShowAds = false;
    /**
     * Second path segment of an incoming data URI, opened as an article or in a browser by
     * analyzeParams.
     */
    private String externalLink = null;
    private boolean canShowDFPAd = true;

    private SOMABanner smaatoBannerView;

    private GoogleAdView googleBannerView;
    private BannerAdView prisadexBannerView;

    Uri dataUri = null;

    private Common.HPProgressDialog pdl = null;
    /**
     * Style of the last forceLoad call; the bus receiver r reads it to decide between deleting
     * cached images and prefetching them.
     */
    public SoftCacheBase.ForceStyle forceStyle = SoftCacheBase.ForceStyle.FORCE_AUTO;

    private Shaker shaker = null;

    /**
     * True from AsyncSelectVerticalTask.onPreExecute until its onPostExecute; shakingStarted
     * ignores shakes while it is set.
     */
    private boolean isRefreshing = false;

    /**
     * entryId of the extra article SgcTask last inserted, passed to ArticleActivity with every
     * list tap.
     */
    private int sgcEntryId = 0;
    /**
     * Number of completed loads since onCreate or the last onNewIntent; the pull-to-refresh header
     * is only told to finish once this is above zero.
     */
    private int listRefreshCount = 0;

    AdController adController = null;

    /**
     * Only the most recent posted selection runnable and the most recent task are held, so
     * onDestroy and the next selection can remove or cancel just those.
     */
    Runnable asyncSelectVerticalRunnable = null;
    AsyncSelectVerticalTask asyncSelectVerticalTask = null;

    /**
     * True while the extra article sits at adapter position 3; bindView shows the label there only
     * while it is set, and onArticlesReceived clears it on each refill.
     */
    private boolean isSGCAdded;

    /**
     * Copies of the asyncSelectVerticalTask arguments, held on the activity so the task's
     * onPreExecute and onPostExecute can read them; starting a new task overwrites them.
     */
    boolean isProgressDialog;

    /**
     * Request codes for the three first-run screens; each must be distinct so onActivityResult can
     * tell the results apart.
     */
    private static final int REGULAR_STORY_TYPE = 1;
    private static final int SETUP_FAVOR_ACTIVITY_ID = 3000;
    private static final int INSTALL_TABLET_ACTIVITY_ID = 4000;
    private static final int INTERNATIONAL_PICKER_ACTIVITY_ID = 2000;
    /**
     * Intent and bundle keys. VERTICAL_TYPE holds the enum ordinal of the selected section, and
     * LAST_DATA_URI holds the data URI already acted on.
     */
    public static final String VERTICAL_TYPE = "VERTICAL_TYPE";
    public static final String EDITION_SHOWN = "EDITION_SHOWN";
    public static final String LAST_DATA_URI = "LAST_DATA_URI";
    private static final String LAST_LISTVIEW_SELECTION = "LAST_LISTVIEW_SELECTION";
    public static final String FORCE_LOAD = "FORCE_LOAD";

    boolean isProgressBar;
    /**
     * First-run flags start true once per process, are narrowed once in onCreate and cleared in
     * onActivityResult. They only ever go from true to false, so a finished screen is not offered
     * again while the process lives.
     */
    private static boolean isToShowTabletApp = true;
    private static boolean isToInternationalPicker = true;
    private static boolean isToSetupFav = true;

    /**
     * Gesture set loaded from the raw resource in createUI; onGesturePerformed matches strokes
     * against it.
     */
    private GestureLibrary mLibrary;
    private AlertDialog adEditionPicker;
    private DialogInterface.OnClickListener lstEditionPicker;
    private AlertDialog.Builder adbEditionPicker;
    /**
     * Restored from the saved bundle in onCreate; resume() reopens the edition dialog when it is
     * true.
     */
    private boolean isEditionPickerShown;

    /**
     * A fresh SgcTask is built on each run because an AsyncTask instance can execute only once;
     * onArticlesReceived posts this 100 ms after each refill.
     */
    private Runnable checkSGC = new Runnable() {
        @Override
        public void run() {
            SgcTask sgc = new SgcTask();
            sgc.execute();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order below matters: create() builds the handler, cache handles and entryAdapter,
        // which createUI installs as the list adapter. analyzeParams then fixes the Vertical that
        // onResume will load.
        super.onCreate(savedInstanceState);


        // Forces lastVertical to differ from the selected section, so the coming onResume posts a
        // real load instead of only showing ads.
        lastVertical = null;

        create();
        createUI();
        createAds();
        analyzeParams(savedInstanceState);
        if (savedInstanceState != null) {
            isEditionPickerShown = savedInstanceState.getBoolean(EDITION_SHOWN);
        }

        // The shaker is built once per instance and paused or resumed with the activity in onPause
        // and resume().
        if (PhoneMacros.isShakeToRefresh && this.shaker == null) {
            shaker = new Shaker(this, 4.9, 1000, this);
        }

        // Each flag is ANDed with the app's first-run state only while it is still true, so a flag
        // cleared by onActivityResult stays cleared.
        if (isToShowTabletApp) {
            isToShowTabletApp = app.isFirstRun && Common.isTabletRunningPhoneApp();
        }
        if (isToInternationalPicker) {
            isToInternationalPicker = app.isFirstRunInternational && app.isFirstRun;
        }
        if (isToSetupFav) {
            isToSetupFav = app.isFirstRun;
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replaces the stored intent so analyzeParams reads the new data URI and extras. Passing
        // null skips saved state. The following onResume loads the result when it differs from
        // lastVertical.
        setIntent(intent);
        analyzeParams(null);
        listRefreshCount = 0;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Method tracing runs only when the trace flag is on and external storage is mounted, and
        // stops in onStop under the same test.
        if (PhoneMacros.isTraceView && Common.isSDMounted()) {
            hpLog.i("start traceview");
            Debug.startMethodTracing("huffpost_phone");
        }

        AppHuffPost.analyticsManager.startTracking(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // At most one first-run screen starts per resume, in the order tablet prompt, edition
        // picker, favourites setup. onActivityResult clears that screen's flag, so the next resume
        // moves on to the next screen or to the normal path.
        if (isToShowTabletApp) {
            Intent i = new Intent(this, InstallTabletAppActivity.class);
            startActivityForResult(i, INSTALL_TABLET_ACTIVITY_ID);
        } else if (isToInternationalPicker) {
            AppHuffPost.hpLocale.setDefault();
            Intent i = new Intent(this, InternationalPickerActivity.class);
            startActivityForResult(i, INTERNATIONAL_PICKER_ACTIVITY_ID);
        } else if (isToSetupFav) {
            AppHuffPost.hpLocale.setCurrentLocale();
            app.startRearrange(this, SETUP_FAVOR_ACTIVITY_ID);
        } else {
            resumeNavBar();
            resume();
            // A changed section is loaded through postSelectVertical; returning to an already
            // loaded section only refreshes the ads.
            if (lastVertical != vertical) {
                postSelectVertical(vertical);
            } else {
                showAds();
            }
        }

        // Without mounted storage, the current locale is applied again after 1000 ms on the
        // handler.
        if (!Common.isSDMounted()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppHuffPost.hpLocale.setCurrentLocale();
                }
            }, 1000);
        }
    }

    @Override
    protected void onStop() {
        hpLog.d("onstop");
        super.onStop();
        if (PhoneMacros.isTraceView && Common.isSDMounted()) {
            hpLog.i("stop traceview");
            Debug.stopMethodTracing();
        }
        AppHuffPost.analyticsManager.stopTracking(this);
    }

    @Override
    public void onDestroy() {
        hpLog.d("ondestroy called");

        super.onDestroy();
        // Pending selection and update runnables are removed and the running task is cancelled.
        // The handler is then nulled, so later post helpers, which all check for null, schedule
        // nothing.
        pdl.dismiss();

        if (handler != null) {
            handler.removeCallbacks(checkUpdate);
            handler.removeCallbacks(asyncSelectVerticalRunnable);
            handler = null;
        }
        asyncSelectVerticalTaskCancel();

        // unregister all
        cache.bus.unregisterByTag(getTag(), null);
        cache.bus.unregisterByTag(getImageTag(), null);
    }

    @Override
    public void onPause() {
        hpLog.i("onPause");
        super.onPause();

        // Mirrors resume(), which restarts the shaker under the same flag.
        if (PhoneMacros.isShakeToRefresh) {
            shaker.pause();
        }

        if (CommonMacros.isUseMadmen) {
            AppHuffPost.madmen.onInvisible();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        hpLog.d("onConfigurationChanged");
        // The locale is applied before the layout is inflated again, so strings in the new views
        // use it.
        AppHuffPost.hpLocale.setCurrentLocale();
        super.onConfigurationChanged(newConfig);
        // Recomputes isShowAds for the new orientation before anything else is drawn.
        onOrientationChanged();
        // Inflates the layout again and attaches the existing entryAdapter, so the loaded articles
        // reappear without a fetch.
        createUI();
        // Moves the shared nav bar out of the old layout into the new one and checks the current
        // section.
        resumeNavBar();
        redrawActivity(vertical);
        LinearLayout llAds = (LinearLayout) findViewById(R.id.llAds);
        AppHuffPost.madmen.onConfigurationChanged(llAds);
    }

    private void create() {
        // Shared cache and app objects come from static fields; the handler made here is the one
        // every delayed step posts to.
        app = AppHuffPost.app;
        cache = AppHuffPost.fileSoftCache;
        Common.setActivity(this);
        handler = new Handler();

        // Computes isShowAds before the first load can call showAds.
        onOrientationChanged();

        // progress dialog
        pdl = new Common.HPProgressDialog(this, R.string.dlg_progress_loading, true);

        // Makes this activity the receiver of onWebImageLoaded, which resizes top-story images.
        cache.imageCache.setOnWebImageLoadedListener(this);

        // Starts with an empty list; rows appear only after the first load reaches
        // onArticlesReceived.
        entryAdapter = new EntryAdapter(this, new ArticleList());
    }

    private void createUI() {
        // Content view first, then the adapter, because setListAdapter needs the list view from
        // this layout.
        setContentView(R.layout.main);
        setListAdapter(entryAdapter);

        llRefreshBack = (LinearLayout) findViewById(R.id.llRefreshBack);
        pbRefresh = (ProgressBar) findViewById(R.id.pbRefresh);
        rlRefresh = (RelativeLayout) findViewById(R.id.rlRefresh);

        // The refresh button forces a full fetch through refreshVertical.
        if (PhoneMacros.isShowRefreshButton) {
            ImageView btnRefresh = (ImageView) findViewById(R.id.btnRefresh);
            btnRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    refreshVertical();
                }
            });
        }

        // Picking an edition applies it to the section list, resets and re-fetches the shared nav
        // bar, and stores the edition. The dialog is rebuilt with the new enabled names, the menu
        // order is updated and saved, and the edition's home section is then loaded.
        lstEditionPicker = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // item indexes EditionList.editionList while the dialog shows
                // getEnabledDisplaynames(); the two line up only when they list the same editions
                // in the same order.
                Edition newEdition = EditionList.editionList.get(item);
                VerticalList.verticalList.selectEdition(newEdition);
                NavBar.resetNavBar();
                AppHuffPost.settings.setEdition(VerticalList.edition);
                adbEditionPicker.setItems(EditionList.getEnabledDisplaynames(), lstEditionPicker);
                adEditionPicker = adbEditionPicker.create();
                app.updateMenuBuilder();
                app.saveAllVerticalSequence();
                vertical = (PhoneVertical) VerticalList.getHome();
                navBar = NavBar.getNavBar(getApplicationContext());
                postSelectVertical(vertical);
                dialog.dismiss();
            }
        };
        adbEditionPicker = new AlertDialog.Builder(this);
        adbEditionPicker.setItems(EditionList.getEnabledDisplaynames(), lstEditionPicker);

        // A new dialog is created from the builder on every tap, so it shows the latest item list.
        View btnInternational = (View) findViewById(R.id.btnEdition);
        btnInternational.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adbEditionPicker.setTitle(R.string.settings_select_edition_title);
                adEditionPicker = adbEditionPicker.create();
                adEditionPicker.show();
            }
        });

        llLogo = (LinearLayout) findViewById(R.id.llLogo);
        // Tapping the logo toggles the nav bar between visible and gone.
        llLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (llNavBar.getVisibility() == View.VISIBLE) {
                    llNavBar.setVisibility(View.GONE);
                } else {
                    llNavBar.setVisibility(View.VISIBLE);
                }
            }
        });

        txtLogoHuffPost = (TextView) findViewById(R.id.txtLogoHuffPost);
        txtLogoVertical = (TextView) findViewById(R.id.txtLogoVertical);
        imgLeMond = (ImageView) findViewById(R.id.imgLeMonde);
        rlLogo = (RelativeLayout) findViewById(R.id.rlLogo);
        // A Boolean tag of true means a logo-bar animation is running; onScroll starts no new one
        // until a delayed runnable sets it back to false.
        rlLogo.setTag(false);

        // List Activity + Pull-To-Refresh
        if (PhoneMacros.isPullToRefresh) {
            // The pull-to-refresh list adds a header row, so list positions are one higher than
            // article indexes, as onListItemClick and onArticlesReceived allow for.
            lvMain = (PullToRefreshListView) findViewById(android.R.id.list);
            ((PullToRefreshListView)getListView()).setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshVertical();
                }
            });
        } else {
            lvMain = (ListView) findViewById(android.R.id.list);
        }

        llMain = (LinearLayout) findViewById(R.id.llMain);
        rlMain = (RelativeLayout) findViewById(R.id.rlMain);

        if (CommonMacros.isAllowLogoHiding) {
            // Hides the logo bar when the user scrolls down and shows it again near the top. Hide
            // and show use different thresholds, so rows in between leave the bar as it is.
            lvMain.setOnScrollListener(new ListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // The tag on rlLogo marks a running logo bar animation
                    if (!CommonMacros.isAllowLogoHideAnimation || !CommonMacros.isAllowAnimation) {
                        // Without animation: first visible row 2 or later hides the bar, and row 0
                        // shows it again.
                        if (firstVisibleItem >= 2 && rlLogo.getVisibility() == View.VISIBLE) {
                            rlLogo.setVisibility(View.GONE);
                        } else if (firstVisibleItem == 0 && rlLogo.getVisibility() == View.GONE) {
                            rlLogo.setVisibility(View.VISIBLE);
                        }
                    } else if (!(Boolean) rlLogo.getTag()) {
                        // With animation: row 3 or later hides the bar and row 1 or earlier shows
                        // it; at row 2 nothing changes. The lock is cleared 100 ms before the
                        // system long animation time ends, and the list is then scrolled by 56 dp,
                        // positive after hiding and negative after showing.
                        if (firstVisibleItem >= 3 && rlLogo.getVisibility() == View.VISIBLE) {
                            rlLogo.setTag(true);
                            rlLogo.setVisibility(View.GONE);
                            Common.runAnimation(rlMain, R.anim.logo_bar_exit, R.anim.logo_bar_exit_hdpi);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    rlLogo.setTag(false);
                                    lvMain.scrollBy(0, Common.dp(56));
                                }
                            }, getResources().getInteger(android.R.integer.config_longAnimTime) - 100);
                        } else if (firstVisibleItem <= 1 && rlLogo.getVisibility() == View.GONE) {
                            rlLogo.setTag(true);
                            rlLogo.setVisibility(View.VISIBLE);
                            Common.runAnimation(rlMain, R.anim.logo_bar_enter, R.anim.logo_bar_enter_hdpi);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    rlLogo.setTag(false);
                                    lvMain.scrollBy(0, -Common.dp(56));
                                }
                            }, getResources().getInteger(android.R.integer.config_longAnimTime) - 100);
                        }
                    }
                }

            });
        }
        // Without a loadable gesture set the activity finishes.
        mLibrary = GestureLibraries.fromRawResource(this, R.raw.huffpost_gestures);
        if (!mLibrary.load()) {
            finish();
        }

        GestureOverlayView gestures = (GestureOverlayView) findViewById(R.id.gestures);
        gestures.addOnGesturePerformedListener(this);

        // Strokes are drawn transparent, so swipes recognise without leaving a visible trail.
        gestures.setGestureColor(android.R.color.transparent);
        gestures.setUncertainGestureColor(android.R.color.transparent);
    }

    private void createAds() {
    }

    private void analyzeParams(Bundle savedInstanceState) {
        // Analyze Uri
        vertical = null;

        // Only a data URI selects a section or opens a link here; otherwise the section comes from
        // extras or saved state below.
        dataUri = getIntent().getData();
        if (dataUri != null) {
            hpLog.d("Got data uri " + dataUri);
            Intent intent = null;
            List<String> pathSegments = dataUri.getPathSegments();
            hpLog.d("path segments " + pathSegments + " , size: " + pathSegments.size());
            // A single path segment names the section directly and is matched through getWild.
            if (pathSegments.size() == 1) {
                vertical = (PhoneVertical) VerticalList.getWild(dataUri.getLastPathSegment());
            } else if (pathSegments.size() >= 2) {
                // The handled URI is stored as an extra on this activity's intent. The same intent
                // analysed again, after recreation for example, is then skipped instead of opening
                // the article a second time; the testing flag disables this check.
                String lastDataUri = getIntent().getStringExtra(LAST_DATA_URI);
                if (!PhoneMacros.isTestingBN && lastDataUri != null && lastDataUri.equalsIgnoreCase(dataUri.toString())) {
                    // If last data uri is the same as this data uri, then it is duplicate
                } else {

                    // First segment names the section and second is the link. Links starting with
                    // the site prefix open in ArticleActivity as breaking news; other http or
                    // https links open through ACTION_VIEW.
                    String verticalTypeName = pathSegments.get(0);
                    externalLink = pathSegments.get(1);
                    hpLog.d("external link " + externalLink);
                    if (externalLink.startsWith("http://www.newsportal.example")) {
                        if (verticalTypeName != null) {
                            vertical = (PhoneVertical) VerticalList.getWild(verticalTypeName);
                            hpLog.d("Got Breaking news from Vertical: " + vertical.toString());
                        }
                        // The article opens only when a connection exists, and the URI is only
                        // marked as handled in that case.
                        if (Common.Connectivity.isConnectedToast(this)) {
                            intent = new Intent(this, ArticleActivity.class);
                            intent.putExtra(ArticleActivity.VERTICAL_ID, vertical.verticalType.ordinal());
                            intent.putExtra(ArticleActivity.EXTERNAL_URL, externalLink);
                            intent.putExtra(ArticleActivity.SENDER_TYPE, ArticleActivity.SenderType.BREAKINGNEWS.ordinal());

                            getIntent().putExtra(LAST_DATA_URI, dataUri.toString());
                        }
                    } else if (externalLink != null) {
                        // A link that does not parse is logged and ignored, leaving intent null.
                        try {
                            Uri externalUri = Uri.parse(externalLink);
                            String scheme = externalUri.getScheme();
                            if (("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                                    && Common.Connectivity.isConnectedToast(this)) {
                                intent = new Intent(Intent.ACTION_VIEW, externalUri);
                            }
                        } catch (Exception e) {
                            hpLog.d(e.toString());
                        }

                    }

                    // Starts whichever of the two intents was built, if any.
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
            }
        }

        // No section from the URI means extras and saved state decide.
        if (vertical == null) {
            // Always select home vertical when launch
            int verticalTypeOrderSaved = VerticalList.getHome().verticalType.ordinal();

            // This is for screen orientation change
            if (savedInstanceState != null) {
                // Precedence is intent extra, then saved bundle, then home. asyncSelectVertical
                // writes the extra on each selection, so after recreation the last chosen section
                // returns.
                verticalTypeOrderSaved = savedInstanceState.getInt(VERTICAL_TYPE);
            }
            int verticalTypeOrder = getIntent().getIntExtra(VERTICAL_TYPE, verticalTypeOrderSaved);
            // The stored value is an enum ordinal and is turned back into the type by indexing
            // verticalTypes.
            Vertical.VerticalType verticalType = Vertical.verticalTypes[verticalTypeOrder];
            vertical = (PhoneVertical) VerticalList.get(verticalType);


            hpLog.d("Got intent VERTICAL_TYPE " + vertical.toString());
        }


        hpLog.d("Param analyzed => " + vertical.toString());
    }

    private void resumeNavBar() {
        hpLog.d("resuming " + vertical.verticalType);

        // getNavBar returns a shared view tied to the application context; the listener is
        // replaced here so its callbacks reach this instance.
        navBar = NavBar.getNavBar(getApplicationContext());

        // Setup listener
        navBar.setOnNavBarListener(new Common.OnEventListener() {
            @Override
            public void onNotified(Object obj) {
                postSelectVertical(VerticalList.get((Vertical.VerticalType) obj));
            }
        });

        // The shared nav bar may still belong to an earlier layout, and a view can have only one
        // parent, so it is detached before being added below.
        LinearLayout parentLayout = (LinearLayout) navBar.getParent();
        if (parentLayout != null)
            parentLayout.removeView(navBar);

        llNavBar = (LinearLayout) findViewById(R.id.vertical_navbar);
        navBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        llNavBar.addView(navBar);

        // Checks the current section's entry so the bar matches what the list shows.
        navBar.setChecked(vertical.verticalType, true);
    }

    private void resume() {
        AppHuffPost.analyticsManager.trackVertical(vertical);

        // Marks breaking news inactive while this list is in front.
        AppHuffPost.settings.setBNActive(false);
        // With the super-cache setting on, a full background download starts on each resume unless
        // one is already running.
        if (PhoneAppHuffPost.phoneSettings.isSuperCache) {
            DownloadAll downloadAll = getDownloadAll();
            if (!downloadAll.isRunning()) {
                downloadAll.downloadAll(false, false);
            }
        }

        if (PhoneMacros.isShakeToRefresh) {
            shaker.resume();
        }

        if (PhoneMacros.isTestingBN) {
            BreakingNewsService bns = new BreakingNewsService();
            try {
                bns.checkBreakingNews();
            } catch (Exception e) {
                hpLog.e(e);
            }
        }

        // Test path: builds an old-order array of VerticalType_V51 ordinals in the order 0–2, 6–8,
        // 3–5, then 9 to the end, maps it to the new order, saves it, logs the stored result and
        // closes the activity. With 12 values it saves 0,1,2,6,7,8,3,4,5,9,10,11. At least nine
        // values must exist.
        if (CommonMacros.isTestFunction) {
            hpLog.i("start testing function");
            JSONArray oldJsonArray = new JSONArray();

            Vertical.VerticalType_V51[] vts = Vertical.VerticalType_V51.values();
            for (int i = 0; i < 3; i++) {
                Vertical.VerticalType_V51 vt = vts[i];
                oldJsonArray.put(vt.ordinal());
            }
            for (int i = 6; i < 9; i++) {
                Vertical.VerticalType_V51 vt = vts[i];
                oldJsonArray.put(vt.ordinal());
            }
            for (int i = 3; i < 6; i++) {
                Vertical.VerticalType_V51 vt = vts[i];
                oldJsonArray.put(vt.ordinal());
            }
            for (int i = 9; i < vts.length; i++) {
                Vertical.VerticalType_V51 vt = vts[i];
                oldJsonArray.put(vt.ordinal());
            }

            VerticalList.reflectAllFromSubVerticalSequence(AppHuffPost.app.mapOldOrderToNewOrderInt(oldJsonArray, Vertical.VerticalType_V51.values()));
            AppHuffPost.app.saveAllVerticalSequence();

            // Print out to see how the vertical is being saved
            JSONArray newJsonArray = AppHuffPost.app.loadAllVerticalSequence();
            hpLog.d(newJsonArray.toString());
            finish();
        }

        // Show the edition picker if it was last shown
        if (isEditionPickerShown) {
            // Reopens the edition dialog when the restored flag says it was open.
            adEditionPicker.show();
        }

    }

    public void postSelectVertical(final Vertical vertical) {
        // The nav bar is checked at once for feedback; the load itself waits 100 ms on the
        // handler.
        navBar.setChecked(vertical.verticalType, true);

        // The runnable keeps its own final copy of the target, so a later change to the static
        // field does not change what it loads.
        asyncSelectVerticalRunnable = new Runnable() {
            @Override
            public void run() {
                asyncSelectVertical(vertical);
            }
        };

        // After onDestroy the handler is null and the selection is dropped.
        if (handler != null) {
            handler.postDelayed(asyncSelectVerticalRunnable, 100);
        }
    }

    public void postSelectBigNews(final String tagName, final String tagDir) {
        // The dialog shows at once; AsyncSelectVerticalTask dismisses it after loading because it
        // is called with a dialog flag of true.
        pdl.show();

        asyncSelectVerticalRunnable = new Runnable() {
            @Override
            public void run() {
                // The big-news section is built from the tag and from the section current at run
                // time, which the back key later returns to through getLastVertical.
                VerticalList.bigNewsVertical.create(tagName, tagDir, vertical);
                vertical = VerticalList.bigNewsVertical;
                asyncSelectVertical(vertical);
            }
        };

        if (handler != null) {
            handler.postDelayed(asyncSelectVerticalRunnable, 100);
        }
    }

    public void asyncSelectVertical(final Vertical vertical) {
        // Need to cancel immediate
        if (currentArticles != null) {
            // Image fetches for the outgoing list stop first, then its cached images are released.
            currentArticles.cancelAsyncFetchImages();
        }

        cache.releaseImageCache(currentArticles);


        // Removes any pending update check, which belonged to the previous load.
        if (handler != null) {
            handler.removeCallbacks(checkUpdate);
        }
        // The static field is set before the task starts, because the background step reads
        // VerticalActivity.vertical and not this parameter.
        VerticalActivity.vertical = vertical;

        // Records the ordinal on the intent so analyzeParams restores this section after
        // recreation.
        getIntent().putExtra(VERTICAL_TYPE, vertical.verticalType.ordinal()); // for orientation change

        // The bus receiver moves from the old feed URL to the new one and is registered under this
        // activity's tag, which onDestroy unregisters.
        cache.bus.unregister(r);
        // Use feedCache to extract the feed url
        cache.bus.register(vertical.feed.getUrl(), r, getTag());

        swipedToSwitch = false;

        AppHuffPost.analyticsManager.trackVertical(vertical);

        // Cache style chosen by case: the same section again gives FORCE_CHECK_UPDATE with dialog
        // and bar. Otherwise FORCE_AUTO when sections always refresh or nothing is cached, else
        // FORCE_LOCAL. Tapping the nav entry of the section already shown therefore checks for new
        // articles.
        if (vertical == lastVertical) {
            hpLog.i("refresh");

            asyncSelectVerticalTask(SoftCacheBase.ForceStyle.FORCE_CHECK_UPDATE, true, true);
        } else if (PhoneMacros.isRefreshWhenSwitchVertical) {
            asyncSelectVerticalTask(SoftCacheBase.ForceStyle.FORCE_AUTO, true, false);
        } else if (cache.feedCache.getStatus(vertical.feed) == SoftCacheBase.CacheStatus.CACHE_NONE) {
            hpLog.i("no cache, auto");
            asyncSelectVerticalTask(SoftCacheBase.ForceStyle.FORCE_AUTO, true, false);
        } else {
            hpLog.i("load from memory or cache");
            asyncSelectVerticalTask(SoftCacheBase.ForceStyle.FORCE_LOCAL, true, false);
        }
    }

    /**
     * The flags go into activity fields that the task reads in its UI-thread steps; the previous
     * task is cancelled first so only one load updates the list.
     */
    public void asyncSelectVerticalTask(SoftCacheBase.ForceStyle forceStyle, boolean isProgressDialog, boolean isProgressBar) {
        hpLog.d("AsyncFetchArticles" + forceStyle);
        this.isProgressDialog = isProgressDialog;
        this.isProgressBar = isProgressBar;

        asyncSelectVerticalTaskCancel();
        // A new task object each time, since an AsyncTask runs only once.
        asyncSelectVerticalTask = new AsyncSelectVerticalTask();
        asyncSelectVerticalTask.execute(forceStyle);
    }

    public void asyncSelectVerticalTaskCancel() {
        if (asyncSelectVerticalTask != null) {
            asyncSelectVerticalTask.cancel(true);
            asyncSelectVerticalTask = null;
        }
    }

    /**
     * Loads currentArticles for VerticalActivity.vertical with the given ForceStyle. It returns
     * true only when the list should be refilled, and then redraws, shows ads and hands off to
     * onArticlesReceived.
     */
    class AsyncSelectVerticalTask extends AsyncTask<SoftCacheBase.ForceStyle, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            // Switch on the progress dialog
            cache.feedCache.isUpdated = false;
            // isUpdated is reset just before this, so after the fetch it shows whether this load
            // brought new content.
            if (isProgressDialog) pdl.show();
            isRefreshing = true;
        }

        @Override
        protected Boolean doInBackground(SoftCacheBase.ForceStyle... params) {
            // A null Boolean means "continue"; each check below may set false to stop early, and
            // the value that remains is returned.
            boolean isUpdateAdapter = true;

            SoftCacheBase.ForceStyle forceStyle = params[0];
            // Use feedCache to extract the feed url
            currentArticles = cache.feedCache.autoGet(forceStyle, vertical.feed);

            // A null list or a cancelled task returns false, leaving the adapter untouched.
            Boolean b = null;
            if (currentArticles == null) {
                b = false; //return without executing
            }
            if (isCancelled()) {
                b = false; //break off without executing
            }


            if (b == null) {
                // An update check that found nothing new returns false, so the shown list and its
                // scroll position stay.
                if (forceStyle == SoftCacheBase.ForceStyle.FORCE_CHECK_UPDATE && !cache.feedCache.isUpdated) {
                    isUpdateAdapter = false;
                }
                // A forced fetch drops the cached images for this list before new ones are
                // requested.
                if (forceStyle == SoftCacheBase.ForceStyle.FORCE_FETCH) {
                    cache.deleteImageCache(currentArticles);
                }
                if (isCancelled()) {
                    b = false; //break off without executing
                }
            }

            if (b == null) {
                // Images are prefetched only when connected and at least one precache flag is on.
                if (Common.Connectivity.isConnected() && (PhoneMacros.isPreCacheSmallImages || PhoneMacros.isPreCacheLargeImages)) {
                    // After get the articles we need to cache all the images
                    currentArticles.asyncFetchImages();
                }
                b = isUpdateAdapter;
            }

            return b;
        }

        @Override
        protected void onPostExecute(Boolean isUpdateAdapter) {
            // The logo and button colours are redrawn after every load, even when the list is not
            // refilled.
            redrawActivity(VerticalActivity.vertical);

            // Refilling the list also schedules an update check and the SGC check through
            // onArticlesReceived.
            if (isUpdateAdapter) {
                onArticlesReceived();
                showAds();
            }

            // The header is only told to finish from the second completed load on, which is when a
            // pull can have started it.
            if (PhoneMacros.isPullToRefresh && listRefreshCount > 0) {
                ((PullToRefreshListView) getListView()).onRefreshComplete();
            }

            listRefreshCount++;

            // Dialog and bar are hidden under the flags the task was started with, as read from
            // the activity fields.
            if (isProgressDialog) pdl.dismiss();
            if (isProgressBar) rlRefresh.setVisibility(View.GONE);

            isRefreshing = false;

            // Recorded even when nothing was refilled, so selecting the same section next time
            // counts as a refresh.
            VerticalActivity.lastVertical = VerticalActivity.vertical;
        }

    }

    public void redrawActivity(Vertical vertical) {
        // set logo style
        AppHuffPost.paintLogo(this, vertical, txtLogoHuffPost, txtLogoVertical, imgLeMond);

        // The refresh button's background becomes an oval, left-to-right gradient of the section's
        // dark colours.
        if (PhoneMacros.isShowRefreshButton) {
            // set refresh style
            GradientDrawable shape = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, vertical.colorDarkGradient);
            shape.setShape(GradientDrawable.OVAL);
            shape.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            llRefreshBack.setBackgroundDrawable(shape);
        }
    }

    private Runnable checkUpdate = new Runnable() {
        @Override
        public void run() {
            // Runs the update check without the dialog and with the bar flag.
            asyncSelectVerticalTask(SoftCacheBase.ForceStyle.FORCE_CHECK_UPDATE, false, true);
        }
    };

    /**
     * Chains at most a few checks: each refill calls this, the check runs FORCE_CHECK_UPDATE, and
     * only a check that found new content refills and calls this again. By then isUpdated is true,
     * so no further check is posted.
     */
    public void asyncCheckUpdate() {
        if (!cache.feedCache.isUpdated && handler != null) {
            // The delay is 2000 ms when sections always refresh on switch, else 400 ms.
            if (PhoneMacros.isRefreshWhenSwitchVertical) {
                handler.postDelayed(checkUpdate, 2000);
            } else {
                handler.postDelayed(checkUpdate, 400);
            }

        }
    }

    /**
     * Bus receiver registered on the current feed URL by asyncSelectVertical. On the UI thread it
     * deletes cached images after a forced fetch or otherwise prefetches small images. It then
     * refreshes the list and dismisses the dialog after 30 ms.
     */
    @Deprecated
    private AbstractBus<Bundle, String, SimpleBus.IntentMatchStrategy>.Receiver<Bundle> r = AppHuffPost.fileSoftCache.bus.new Receiver<Bundle>() {
        @Override
        public void onReceive(Bundle bundle) {
            VerticalActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hpLog.e("Wrong!!received articles from web of " + vertical.toString());

                    if (forceStyle == SoftCacheBase.ForceStyle.FORCE_FETCH) {
                        cache.deleteImageCache(currentArticles);
                    } else if (Common.Connectivity.isConnected() && PhoneMacros.isPreCacheSmallImages) {
                        // After get the articles we need to cache all the images
                        currentArticles.asyncFetchImages();
                    }

                    onArticlesReceived();

                    pdl.postDismiss(handler, 30);
                }
            });
        }
    };

    private void onArticlesReceived() {
        // update the listview
        hpLog.a(currentArticles != null, "NULL update entry adapter of " + vertical.toString());
        // Replaces every row with the non-null entries of currentArticles.
        entryAdapter.update(currentArticles);
        // The refill puts back only what currentArticles holds, so the label flag restarts as
        // false until SgcTask sets it again.
        isSGCAdded = false;

        // Forces the list to redraw with the new rows.
        lvMain.invalidate();

        // Don't reset scroll position in the case of change orientation or after refresh
        if (lastVertical != vertical && handler != null) {
            // Scrolls to the top only when the section changed; with pull-to-refresh row 1 is
            // chosen to skip the header. The 30 ms post lets the new rows apply first.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setSelection((PhoneMacros.isPullToRefresh) ? 1 : 0);
                }
            }, 30);
        }

        // Runs the grow-and-fade animation on the list after each refill.
        Common.runAnimation(lvMain, R.anim.grow_fade_in_center);

        // Schedule a check for updates after the feed has been loaded
        asyncCheckUpdate();

        // check sgc after fetch
        if (handler != null && !isSGCAdded) {
            // Posted 100 ms after the refill; SgcTask decides itself whether an entry is needed.
            handler.postDelayed(checkSGC, 100);
        }

    }

    private boolean forceLoad(SoftCacheBase.ForceStyle forceStyle) {
        // Only warns when offline; the forced load is still attempted.
        Common.Connectivity.isConnectedToast(this, R.string.toast_no_internet_cache);

        // Stored for the bus receiver r, which acts on it when the feed arrives.
        this.forceStyle = forceStyle;

        // Returns whatever the feed cache reports for the forced load of the current feed.
        return cache.feedCache.forceLoad(vertical.feed, forceStyle);
    }

    public void refreshVertical() {
        // Offline, only a toast is shown and nothing loads.
        if (Common.Connectivity.isConnectedToast(this, R.string.toast_no_internet_cache)) {
            asyncSelectVerticalTask(SoftCacheBase.ForceStyle.FORCE_FETCH, true, false);
        }
    }

    private void showAds() {
        // Ads appear only when the orientation allows them and the ad-rotation feature is enabled.
        if (isShowAds) {
            if (CommonMacros.isUseMadmen) {
                LinearLayout llAds = (LinearLayout) findViewById(R.id.llAds);
                AppHuffPost.madmen.setAds(llAds, vertical);
                AppHuffPost.madmen.showNextAds();
            }
        }
    }

    /**
     * Static accessor for other screens. It gives null when no list is loaded, and an out-of-range
     * index is caught and logged, also giving null.
     */
    public static Article getArticle(int index) {
        Article article = null;
        // Reads the static field once, so a list swapped in by a load during the call is not used
        // halfway.
        ArticleList al = currentArticles;
        hpLog.a(al != null, "verticalActivity_getArticle_articlelist is null");
        if (al != null) {
            try {
                article = al.get(index);
            } catch (IndexOutOfBoundsException e) {
                hpLog.e(e);
            }
        }
        return article;
    }

    /**
     * Returns 0 when articleIndex + i is a valid index, 1 past the end and -1 before the start.
     * Only a 0 result moves the index, unless peekOnly is set. With 10 articles at index 9, i = 1
     * gives 1 and no move; at index 0, i = -1 gives -1. With no list loaded the sign of i is
     * returned.
     */
    public static int moveArticleIndex(int i, boolean peekOnly) {
        int result = -1;
        if (currentArticles == null) {
            result = Integer.signum(i);
        } else {
            // Target index, checked against the end first, then against -1.
            int tmp = articleIndex + i;
            if (tmp >= currentArticles.size()) {
                result = 1;
            } else if (tmp > -1) {
                if (!peekOnly) {
                    articleIndex = tmp;
                }
                result = 0;
            }
        }
        return result;
    }

    public DownloadAll getDownloadAll() {
        // Created on first use with this activity, then reused across instances through the static
        // field.
        if (downloadAll == null) {
            downloadAll = new DownloadAll(this);
        }
        return downloadAll;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    public void onOrientationChanged() {
        int orientation = Common.getActivityOrientation(this);
        // Portrait and landscape each have their own allow flag; any other orientation shows no
        // ads.
        isShowAds = (orientation == Configuration.ORIENTATION_PORTRAIT && PhoneMacros.isAllowAds) ||
                (orientation == Configuration.ORIENTATION_LANDSCAPE && PhoneMacros.isAllowAdsLand);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // clear menu and create a new one
        menu.clear();

        // The menu is cleared and inflated again on every open, so the items reflect current state
        // each time.
        MenuInflater inflater = new MenuInflater(app);
        inflater.inflate(R.menu.main, menu);

        // Under super cache the download-all item is disabled; otherwise its title shows cancel or
        // start to match the downloader.
        MenuItem downloadAllItem = menu.findItem(R.id.download_all_item);
        if (PhoneAppHuffPost.phoneSettings.isSuperCache) {
            downloadAllItem.setEnabled(false);
        } else if (getDownloadAll().isRunning()) {
            downloadAllItem.setTitle(R.string.download_all_cancel);
        } else {
            // Has to reset the text if it toggle back and forth
            downloadAllItem.setTitle(R.string.menu_download_all);
        }

        // see if there is any saved article to show
        MenuItem savedItem = menu.findItem(R.id.showSavedArticles);
        // The saved-articles item is enabled only when at least one saved article exists.
        if (AppHuffPost.savedArticle.isThereAnySavedArticles()) {
            savedItem.setEnabled(true);
        } else savedItem.setEnabled(false);

        try {
            // Call your custom menu builder
            CustomMenuBuilder b = app.getMenuBuilder();
            // Provide option for this activity to remove any item that you want
            int arIds[] = {vertical.verticalType.ordinal()};
            // The current section's ordinal is passed so the builder can leave that section out;
            // any failure is logged and the rest of the menu stays.
            b.build(menu, arIds);
        } catch (Throwable t) {
            hpLog.e(t);
        }

        // Help is disabled only for the FR edition.
        MenuItem faqItem = menu.findItem(R.id.help);
        // Disable the help item for the French edition
        faqItem.setEnabled(!(VerticalList.edition == EditionList.FR));

        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;
        // Each item opens its screen or action; slideshow and download-all return true at once,
        // while the others end with the superclass result.
        if (item.getItemId() == R.id.settings) {
            try {
                startActivity(new Intent(this, SettingsActivity.class));
            } catch (Throwable t) {
                hpLog.e(t);
            }

        } else if (item.getItemId() == R.id.about) {
            startActivity(new Intent(this, AboutActivity.class));
        } else if (item.getItemId() == R.id.slideshow_menu_item) {
            // The slideshow list opens only when connected.
            if (Common.Connectivity.isConnectedToast(this)) {
                startActivity(new Intent(this, SlideshowListActivity.class));
            }
            return result;
        } else if (item.getItemId() == R.id.download_all_item) {
            // The same item cancels a running download or starts one with a toast, matching the
            // title set in onPrepareOptionsMenu.
            DownloadAll currentLoader = getDownloadAll();
            if (currentLoader.isRunning()) {
                currentLoader.stop();
            } else {
                if (Common.Connectivity.isConnectedToast(this)) {
                    currentLoader.downloadAll(true, true);
                    Toast.makeText(this, R.string.download_all_begin, Toast.LENGTH_LONG).show();
                }
            }
            return result;
        } else if (item.getItemId() == R.id.feedback) {

            Utility.sendFeedBack(this);
        } else if (item.getItemId() == R.id.search) {
            if (Common.Connectivity.isConnectedToast(this)) {
                onSearchRequested();
            }
        } else if (item.getItemId() == R.id.refresh) {
            refreshVertical();
            // Show helpshaketorefresh
            if (AppHuffPost.settings.getHelpCount(Settings.SettingKey.HELP_REFRESH_COUNT) < 3) {
                // The shake hint shows while the stored count is below 3, so at most three times
                // in all.
                Common.toast(R.string.helpShakeToRefresh);
                AppHuffPost.settings.AddHelpCount(Settings.SettingKey.HELP_REFRESH_COUNT, 1);
            }
        } else if (item.getItemId() == R.id.showSavedArticles) {
            try {
                Intent i = new Intent(this, SavedArticlesActivity.class);
                startActivity(i);
            } catch (Exception ex) {
                hpLog.e(ex);
            }

        } else if (item.getItemId() == R.id.feature) {

            try {

                Intent i = new Intent(this, HelpSlideshowActivity.class);
                startActivity(i);

            } catch (Exception ex) {
                hpLog.e(ex);
            }
        } else if (item.getItemId() == R.id.faq) {

            try {
                Intent i = new Intent(this, FAQActivity.class);
                startActivity(i);
            } catch (Exception ex) {
                hpLog.e(ex);
            }
        }

        result = super.onOptionsItemSelected(item);
        return result;
    }

    // Let user pick vertical from grid
    public class VerticalAdapter extends ArrayAdapter<Vertical.VerticalType> {
        /**
         * Grid adapter turning each section type into a 160 by 100 pixel button with the section's
         * gradient and international name.
         */
        private Context mContext;
        private Vertical.VerticalType[] vts;

        /**
         * The count comes from the given array, and getView looks each section up by position.
         */
        public VerticalAdapter(Context c, Vertical.VerticalType[] vts) {
            super(c, -1, vts);
            mContext = c;
            this.vts = vts;
        }

        @Override
        public int getCount() {
            return vts.length;
        }

        @Override
        public Vertical.VerticalType getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        // create a new Button for each item referenced by the Adapter
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Button imageView = new Button(mContext);
            // Size in raw pixels, as given, with no density scaling.
            imageView.setLayoutParams(new GridView.LayoutParams(160, 100));


            Vertical vertical = VerticalList.get(vts[position]);
            // The gradient runs left to right over the section's dark colours.
            GradientDrawable shape = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, vertical.colorDarkGradient);
            shape.setGradientType(GradientDrawable.LINEAR_GRADIENT);

            imageView.setText(vertical.displayNameInternational);
            imageView.setBackgroundDrawable(shape);

            return imageView;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int result, Intent data) {
        // Handles results of the three first-run screens; each branch clears its flag so the next
        // onResume moves to the next screen.
        if (requestCode == SETUP_FAVOR_ACTIVITY_ID && result != RESULT_OK) {
            // Backed out of the customizer: nothing to apply, and setup is not offered again.
            isToSetupFav = false;
        } else if (requestCode == SETUP_FAVOR_ACTIVITY_ID) {
            // OK result: FAV_RESULT is a JSON array of objects holding an ITEM_ID ordinal and an
            // IS_FAVOURITE flag, and RESULT is the new section order as a JSON array string.
            String result_ordering = data.getStringExtra(HPMenuCustomizerActivity.RESULT);
            String fav_result = data.getStringExtra(HPMenuCustomizerActivity.FAV_RESULT);
            boolean isFavoriteSelected = false;

            //retrieves favorite items, sets them as such
            try {
                // An empty favourites string skips the marking; a parse failure is logged and
                // ordering still proceeds.
                if (!"".equals(fav_result)) {

                    JSONArray fav_json = new JSONArray(fav_result.toString());
                    for (int i = 0; i < (fav_json.length()); i++) {

                        // ITEM_ID is an enum ordinal, turned back into the type by index.
                        Vertical.VerticalType vt = Vertical.verticalTypes[fav_json.getJSONObject(i).getInt(HPMenuCustomizerActivity.ITEM_ID)];
                        Vertical vert = VerticalList.get(vt);
                        if (vert != null) {
                            // Each known section gets its flag set in memory and saved to
                            // settings.
                            vert.isFavorite = fav_json.getJSONObject(i).getBoolean(HPMenuCustomizerActivity.IS_FAVOURITE);
                            AppHuffPost.settings.saveFavorite(vt, vert.isFavorite);
                            if ((vert.isFavorite == true) && (isFavoriteSelected == false)) {
                                isFavoriteSelected = true;
                            }
                        }
                    }
                }
            }  catch (JSONException ex) {
                hpLog.e(ex);
            }


            // Store the vertical preferences

            try {
                // Update the menu
                CustomMenuBuilder b = app.getMenuBuilder();
                // The new order goes to the menu builder and the section list, is saved, and the
                // nav bar is reset so it is rebuilt in that order; failures are logged.
                b.setOrder(result_ordering);
                VerticalList.reflectAllFromSubVerticalSequence(new JSONArray(result_ordering));
                app.updateMenuBuilder();
                app.saveAllVerticalSequence();
                NavBar.resetNavBar();
            } catch (Throwable t) {
                hpLog.e("Exception updating menu " + t.toString());
            }
            isToSetupFav = false;
        } else if (requestCode == INTERNATIONAL_PICKER_ACTIVITY_ID) {
            // The picker has already chosen the edition; it is stored, the menu and order are
            // saved, and the edition's home becomes the section to load.
            NavBar.resetNavBar();
            AppHuffPost.settings.setEdition(VerticalList.edition);
            app.updateMenuBuilder();
            app.saveAllVerticalSequence();
            vertical = VerticalList.getHome();
            isToInternationalPicker = false;
        } else if (requestCode == INSTALL_TABLET_ACTIVITY_ID) {
            // The tablet prompt is not shown again whatever its result.
            isToShowTabletApp = false;
        }
    }

    @Override
    // Call Article Activity
    public void onListItemClick(ListView l, View v, int position, long id) {
        // With pull-to-refresh, list position 0 is the header, so the article index is the
        // position minus 1.
        if (!swipedToSwitch) {
            try {
                if (PhoneMacros.isPullToRefresh) articleIndex = position - 1;
                else articleIndex = position;

                //update last list selection.
                getIntent().putExtra(LAST_LISTVIEW_SELECTION, position); //orientation change listview position
                // Passes section ordinal, index and SGC entry id. Article index 3 is marked SGC
                // when the feature is enabled; with the header, tapping list position 4 gives
                // index 3.
                Intent intent = new Intent(this, ArticleActivity.class);

                intent.putExtra(ArticleActivity.VERTICAL_ID, vertical.verticalType.ordinal());
                intent.putExtra(ArticleActivity.INDEX, articleIndex);
                // SGC Test
                intent.putExtra("sgcEntryId", sgcEntryId);
                if (articleIndex == 3 && PhoneMacros.isSgcEnabled) {
                    intent.putExtra("isSGC", true);
                } else {
                    intent.putExtra("isSGC", false);
                }

                // Launch failures are logged and the tap is dropped.
                startActivity(intent);
            } catch (Exception e) {
                hpLog.e(e);
            }
        }
    }

    ///////////////////////////////////////////////

    private static final int TOP_STORY_TYPE = 0;

    /**
     * Binds articles to two row layouts, a large top story at position 0 and regular rows after
     * it. Rows are rebuilt rather than recycled unless a view was last bound to the same position.
     */
    class EntryAdapter extends ArrayAdapter<Article> {
        public EntryAdapter(Context context, ArticleList articles) {
            super(context, -1, articles);
            // Drops image receivers left under the image tag before this adapter starts requesting
            // thumbnails.
            cache.bus.unregisterByTag(getImageTag(), null);
        }

        public void update(ArticleList articles) {
            // this is not efficient, needs to add article by article
            clear();
            // Null entries are skipped, so adapter positions can be lower than list indexes after
            // a null.
            for (Article a : articles) {
                if (a != null) add(a);
            }
        }

        /**
         * Two view types so the list recycles top-story and regular views separately;
         * getItemViewType returns 0 or 1 to match.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return isTopStory(position) ? TOP_STORY_TYPE : REGULAR_STORY_TYPE;

        }

        /**
         * Plain recycling form: inflate only when no view is given, then bind.
         */
        public View getViewOld(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = newView(position, parent);
            }

            bindView(position, convertView, parent);
            return convertView;
        }


        // A recycled view is reused only if it has no position tag or was bound to this position
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            // -1 means no view was offered, and -2 means an offered view carries no position tag.
            Integer oldTag = -1;
            if (convertView != null) {
                Object tag = convertView.getTag();
                oldTag = (tag == null) ? -2 : (Integer) tag;
            }
            // A new row is inflated when no view is given or the view was bound to another
            // position. A view tagged 5 offered for position 7 is replaced, while one tagged 7 or
            // untagged is rebound.
            if (oldTag != -2 && oldTag != position || convertView == null) {
                convertView = newView(position, parent);
            }
            bindView(position, convertView, parent);
            // Tags the view with its position so the next call can tell whether it fits.
            convertView.setTag(new Integer(position));
            return convertView;
        }

        /**
         * Position 0 is the large top story, except in big-news lists where every row is regular.
         */
        private boolean isTopStory(int position) {
            return (position == 0 && (vertical.verticalType != Vertical.VerticalType.BigNews));
        }

        /**
         * Picks the top-story layout or the regular row layout by position.
         */
        private View newView(int position, ViewGroup parent) {
            View view = getLayoutInflater().inflate(isTopStory(position) ? R.layout.article_top_story :
                            R.layout.article_regular_story_bignews,
                    parent,
                    false);
            return view;
        }

        /**
         * Fills title, image and big-news button; only regular rows have the SGC label and
         * big-news button.
         */
        private void bindView(int position, final View convertView, ViewGroup parent) {

            boolean isTopStory = isTopStory(position);

            // title
            final Article article = getItem(position);
            // A missing title becomes empty text before the HTML is built.
            String title = article.title;
            if (title == null)
                title = "";

            if (!isTopStory) {
                // Prefix the article's own vertical name on the home vertical
                if (article.vertical != null && vertical.verticalType == Vertical.VerticalType.Home) {
                    // On Home, a regular row from another section gets that section's name above
                    // the title, small, bold and in its dark colour.
                    if (article.vertical.verticalType != Vertical.VerticalType.Home) {
                        title = "<small><font face=\"Times\" color=\"" + article.vertical.colorDarkStr + "\"><b>" + article.vertical.displayNameInternational + "</b></font></small>" + "<br>" + title;
                    }
                }

                // Are we an SGC entry?
                boolean isSGC;
                // Adapter position 3 carries the label only while isSGCAdded is set.
                if (isSGCAdded && position == 3) {
                    isSGC = true;
                } else {
                    isSGC = false;
                }

                ((TextView) convertView.findViewById(R.id.sgc_label)).setVisibility(isSGC ? View.VISIBLE : View.GONE);
                ((TextView) convertView.findViewById(R.id.title)).setMaxLines(isSGC ? 2 : 3);
            }

            ((TextView) convertView.findViewById(R.id.title)).setText(Html.fromHtml(title));

            // set the image
            try {
                // The top story uses the splash image through the image cache, so onWebImageLoaded
                // resizes it. Regular rows use the small image through the thumbnail cache; errors
                // are logged.
                if (isTopStory) {
                    String url = article.getSplashImageUrl();
                    cache.imageCache.handleImageView((ImageView)
                            convertView.findViewById(R.id.thumb), url, getImageTag(), true);
                } else {
                    cache.thumbCache.handleImageView((ImageView)
                            convertView.findViewById(R.id.thumb), article.smallImageUrl, getImageTag());
                }
            } catch (Exception e) {
                hpLog.e(e);
            }

            // Big News button
            if (!isTopStory) {
                ImageView imgBigNews  = (ImageView) convertView.findViewById(R.id.imgBigNews);
                // Shown when big news is allowed generally, or for the FR edition only under the
                // French flag.
                if (CommonMacros.isAllowBigNews || (CommonMacros.isAllowBigNewsFrench && VerticalList.edition == EditionList.FR)) {
                    // Rows with tags show the button; rows without tags hide it but keep its
                    // space.
                    if (article.tagsName != null && !article.tagsName.isEmpty()) {
                        imgBigNews.setVisibility(View.VISIBLE);
                        imgBigNews.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AlertDialog.Builder adBigNews = new AlertDialog.Builder(VerticalActivity.this);
                                adBigNews.setTitle(R.string.big_news_title);
                                // Copies the tag names into an array for the dialog items.
                                String[] strs = new String[article.tagsName.size()];
                                for (int i = 0; i < article.tagsName.size(); i++) {
                                    strs[i] = article.tagsName.get(i);
                                }
                                adBigNews.setItems(strs,  new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int item) {
                                        // tagsName and tagsDir are read at the same index, so the
                                        // two lists must line up.
                                        postSelectBigNews(article.tagsName.get(item), article.tagsDir.get(item));
                                        dialog.dismiss();
                                    }
                                });
                                adBigNews.show();
                            }
                        });
                    } else {
                        imgBigNews.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // Big news off: the button is removed from the layout.
                    imgBigNews.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Sizes the top-story image to the list width and its aspect ratio. An image shorter than a
     * width / 2.5 box gets a fixed 56 dp bottom padding.
     */
    @Override
    public void onWebImageLoaded(ImageView imgView) {
        int width = llMain.getWidth();
        double ratio = (double) imgView.getDrawable().getIntrinsicWidth() / (double) imgView.getDrawable().getIntrinsicHeight();
        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) imgView.getLayoutParams();

        // Example at width 480: a 600×300 image gives height 240 against 192, so padding is 0 and
        // height 240. A 600×200 image gives 160 against 192, so padding becomes 56 dp and height
        // 160 plus 56 dp.
        int height = (int) (width / ratio);
        int totalHeight = (int) (width / 2.5);
        int padding = totalHeight - height;
        if (padding <= 0) {
            totalHeight = height;
            padding = 0;
        } else {
            padding = Common.dp(56);
            totalHeight = height + padding;
        }
        // Only the layout params and padding change here.
        layout.height = totalHeight;
        imgView.setPadding(0, 0, 0, padding);
    }

    private String getTag() {
        return "";
    }

    /**
     * Image receivers carry their own tag, derived from the main one, so they can be unregistered
     * apart from the feed receiver.
     */
    private String getImageTag() {
        return getTag() + "-image";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back inside big news walks the big-news history instead of leaving. A remaining tag is
        // reloaded; otherwise the section big news was opened from is selected, and the key is
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (vertical.verticalType == Vertical.VerticalType.BigNews) {
                VerticalList.bigNewsVertical.goBack();
                String tagName = VerticalList.bigNewsVertical.tagName;
                String tagDir = VerticalList.bigNewsVertical.tagDir;
                if (tagName != null && tagDir != null) {
                    postSelectBigNews(tagName, tagDir);
                } else {
                    postSelectVertical(VerticalList.bigNewsVertical.getLastVertical());
                }
                result = true;
            } else {
                // Other keys, and back outside big news, go to the default handling.
                result = super.onKeyDown(keyCode, event);
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void showNextVertical() {
        // Next section in the list order; showPreviousVertical uses a step of -1.
        Vertical vertical = VerticalList.getNext(VerticalActivity.vertical, 1);
        postSelectVertical(vertical);
    }

    private void showPreviousVertical() {
        Vertical vertical = VerticalList.getNext(VerticalActivity.vertical, -1);
        postSelectVertical(vertical);
    }

    @Override
    public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
        // Only the best prediction counts, and only when its score is above the confidence
        // threshold.
        ArrayList<Prediction> predictions = mLibrary.recognize(gesture);
        if (predictions.size() > 0 && predictions.get(0).score > CommonMacros.gestureConfidenceThreashold) {
            String action = predictions.get(0).name;
            hpLog.d("gesture predicted action: " + action);
            //Show helpturnonswipe
            if (!AppHuffPost.settings.canSwipeToSwitch()) {

                // With swiping off, the hint shows while the count is below 2, so at most twice;
                // the swipe itself is ignored.
                if (AppHuffPost.settings.getHelpCount(Settings.SettingKey.HELP_SWIPE_COUNT) < 2) {
                    Common.toast(R.string.helpTurnOnSwipe);
                    AppHuffPost.settings.AddHelpCount(Settings.SettingKey.HELP_SWIPE_COUNT, 1);
                }
            } else if ("Move Right".equals(action)) {
                // A right swipe goes to the next section and a left swipe to the previous one.
                showNextVertical();
            } else if ("Move Left".equals(action)) {
                showPreviousVertical();
            }
        }
    }

    @Override
    public void shakingStarted() {
        hpLog.d("Detected --- Shaking started : ");
        // A shake forces a full fetch without the dialog, and only when connected and no load is
        // running.
        if (Common.Connectivity.isConnectedToast(this, R.string.toast_no_internet_cache) && !isRefreshing) {
            asyncSelectVerticalTask(SoftCacheBase.ForceStyle.FORCE_FETCH, false, true);
            Common.toast(this, getResources().getString(R.string.shakeDetected));
        }
    }

    @Override
    public void shakingStopped() {
    }

    /**
     * Fetches one extra article for the Home list in the background and inserts it at position 3,
     * refreshing the adapter and marking it for bindView's label.
     */
    class SgcTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Result of the fetch, passed from the background step to onPostExecute.
         */
        Article articleSGC;

        @Override
        protected Boolean doInBackground(Void... arg0) {
            Boolean isUpdateAdapter = false;
            // A fetch is tried only on Home with the feature on, more than three articles, and no
            // entry inserted yet; otherwise false is returned.
            if (currentArticles == null) {
                isUpdateAdapter = false;
            } else if (vertical.verticalType == Vertical.VerticalType.Home && PhoneMacros.isSgcEnabled) {
                // Only SGC if the list if longer than three and already haven't added
                if (currentArticles.size() > 3 && !isSGCAdded) {
                    articleSGC = Article.fetchSGC();
                    if (articleSGC != null) {
                        isUpdateAdapter = true;
                    }
                }
            }
            return isUpdateAdapter;
        }

        @Override
        protected void onPostExecute(Boolean isUpdateAdapter) {
            if (isUpdateAdapter) {
                // The inserted article is attributed to the section current at completion.
                articleSGC.vertical = vertical;
                // The list may have been replaced or cleared since the background step (another
                // vertical chosen meanwhile), so it is checked again before inserting at index 3.
                if (currentArticles != null && entryAdapter != null
                        && vertical.verticalType == Vertical.VerticalType.Home && currentArticles.size() > 3) {
                    currentArticles.add(3, articleSGC);
                    // Kept so list taps pass the inserted entry's id to ArticleActivity.
                    sgcEntryId = articleSGC.entryId;
                    // The adapter is refilled from the list that now holds the extra entry, and
                    // the flag is set after it.
                    entryAdapter.update(currentArticles);
                    isSGCAdded = true;
                }
            }
        }
    }

}
