/*
 * Receives the ad manifest from ManifestFetcher, configures the attached AdViews from it and
 * counts page views to decide when each view fetches. attach() registers a view and asks for the
 * manifest, which arrives in manifestReady(). That method copies service URLs and per-view
 * settings and decides mManifestEnabled. pageView() increments the counter and, once the manifest
 * is enabled, checkPageView() calls asyncFetchAd(), which calls view.fetchAd() with the placement
 * ID for the current orientation. The power switch, the logging flag and the user agent string are
 * static, so all controllers share them.
 */
package com.garrobex.mobile.core.ads;

import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.adwhirl.AdWhirlLayout;
import com.adwhirl.AdWhirlManager;
import com.garrobex.mobile.core.uri.URIUtil;
import com.garrobex.mobile.core.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdController implements ManifestFetcher.ManifestListener {
    
    /**
     * manifestReady() calls it on each view's listener with the final enabled state.
     */
    public interface ViewManifestUpdated {
        void manifestUpdated(boolean enabled);
    }

    public static final String MADX_SERVICE_NAME = "madx";
    public static final String MADMEN_SERVICE_NAME = "madmen";
    public static final String ADMARVEL_SERVICE_NAME = "admarvel";

    private static final boolean ADS_ENABLED_DEFAULT = true;
    private static final int REFRESH_DEFAULT = 0;
    private static final int DURATION_DEFAULT = 0;
    private static final String MOVE_TO_CONTENT_DEFAULT = "none";
    private static final String MOVE_TO_CONTENT_GONE = MOVE_TO_CONTENT_DEFAULT;
    private static final String BACKGROUND_COLOR_DEFAULT = "darkGray";
    private static final int PAGE_VIEW_START_DEFAULT = 1;
    private static final int PAGE_VIEW_FREQUENCY_DEFAULT = 0;

    static IRequestParameters requestParameters;
    /**
     * While false, pageView() returns at once; disable() clears it and shuts the fetcher down.
     */
    static boolean MasterPowerSwitch = true;

    static boolean LoggingEnabled = false;

    static int MissingBitmapID = 0;

    private static final int INITIAL_DISPLAY_DELAY = 1000;

    private static boolean mFetchingAd = false;

    /**
     * attach() clears it before adding, so after an attach it holds only that view.
     */
    private List<AdView> mViews = new ArrayList<AdView>();
    private boolean mManifestEnabled = false;

    /**
     * Static and filled once by attach(), so all controllers share one value.
     */
    private static String UserAgentString = null;

    private final String AD_FORMAT = "API";
    private final String MADX_AD_SIZE = "320x48";

    private boolean mPortraitAdFetched = false;
    private boolean mLandscapeAdFetched = false;


    // Parameters from manifest
    private String mBaseURL;
    /**
     * These manifest values are controller-wide, so each view processed in manifestReady()
     * overwrites the values the previous view wrote.
     */
    private String mPublisherID;


    private String mClickURL;
    private String mImpressionURL;
    private String mCustomURL;
    private String mFailURL;

    /**
     * Reset to 0 when a manifest leaves ads disabled.
     */
    private int mPageViews;
    private String mControllerID;
    
    private String mPartnerID;
    
    /**
     * The ID is the key looked up under "identifiers" in the manifest.
     */
    public AdController(final String classID) {
        super();
        mControllerID = classID;
    }
    
    public static IRequestParameters getRequestParameters() {
        return requestParameters;
    }
    

    /**
     * 
     * Counts a page view and fetches ads when the manifest is ready
     * 
     */
    public void pageView() {
        AdLogger("Ads", "App Calling a PageView");
        if (MasterPowerSwitch == false) {
            return;
        }

        // Counted even before the manifest is ready, so manifestReady() can catch up on views
        // already counted.
        mPageViews++;

        AdLogger("Ads", "Page Views: " + mPageViews);

        if (mManifestEnabled == true) {
            checkPageView(mPageViews);
        } else {
            AdLogger("Ads",
                "onViewVisible " + printViewInfo() + " manifest is not ready");
        }

    }

    static void disable() {
        MasterPowerSwitch = false;
        ManifestFetcher.INSTANCE.shutdown();
    }

    static void AdLogger(final String tag, final String msg) {
        if (LoggingEnabled) {
            Log.i(tag, msg);
        }
    }

    void attach(final String packagename, final AdView adView) {
        AdLogger("Ads", "attach " + printViewInfo(adView));
        // Any view attached earlier is dropped from this controller.
        mViews.clear();
        mViews.add(adView);

        final String packageName = packagename;
        final String appPlatform = "android";
        final String adRequestVersion = "2";

        // Read the WebView user agent once
        if (null == UserAgentString) {
            final WebView webView = new WebView(adView.mContext);
            UserAgentString = webView.getSettings().getUserAgentString();
        }

        // The manifest comes back later through manifestReady().
        ManifestFetcher.INSTANCE.getManifest(this,packageName,appPlatform,adRequestVersion);

    }

    void setDebugManifest(final String jsonString) throws JSONException {

        // A malformed string throws here, before manifestReady() runs.
        final JSONObject mJsonManifest = new JSONObject(jsonString);
        manifestReady(mJsonManifest);
    }
    
    void adFetchComplete() {
        mFetchingAd = false;
    }

    public void onInvisible() {
        for (AdView view : mViews) {
            view.onInvisible();
        }
    }

    int getPageViews() {
        return mPageViews;
    }

    void setPageViews(final int pageViews) {
        mPageViews = pageViews;
    }

    public void detach(final AdView adView) {
        // This unregisters the whole controller, so views still in the list get no later
        // manifests.
        ManifestFetcher.INSTANCE.removeListener(this);

        mViews.remove(adView);
    }

    /**
     * Call this when onStop() is called
     */
    void onStop() {
        for (AdView view : mViews) {
            view.onStop();
        }
    }
    
    public void removeAllViews() {
        mViews.clear();
    }
    
    /**
     * Call this when onConfigurationChanged() is called
     */
    public void onConfigurationChanged() {
        // For each live view, resets it and then either shows its cached ad for the new
        // orientation or fetches one. A view with no placement ID for that orientation is left as
        // it is.
        for (AdView view : mViews) {
            boolean bIsDead = view.isAdDead();
            if (bIsDead == false) {
                view.resetAdOnRotation();

                String placementID = view.getPlacementIDForCurrentRotation();
                if (placementID != null) {
                    view.setVisibility(View.VISIBLE);

                    AdWhirlLayout ad = view.getAdForCurrentRotation();

                    if (ad == null) {
                        asyncFetchAd(view);
                    } else {
                        view.displayAdForRotationFromCache();
                    }

                }

            }
        }
    }
    

    public String getBaseURL() {
        return mBaseURL;
    }

    public String getImpressionURL() {
        return mImpressionURL;
    }

    public String getClickURL() {
        return mClickURL;
    }

    public String getCustomURL() {
        return mCustomURL;
    }

    public String getFailURL() {
        return mFailURL;
    }

    void asyncFetchAd(final AdView view) {
        asyncFetchAd(0, view);
    }

    /**
     * Example with start 3 and frequency 2: view 3 fetches the first ad, view 4 gives (4-3)%2=1
     * and is skipped, view 5 gives 0 and fetches. With frequency 0 only the start view fetches.
     */
    private void checkPageView(final int numPageViews) {

        AdLogger("Ads", "checkPageView.  numPageViews = " + numPageViews);
        for (AdView view : mViews) {
            // Check page view frequency
            boolean makeRequest = false;
            boolean makerotate = false;

            // A view already showing an ad that has none cached for the current orientation
            // fetches again, whatever the counter says.
            if (view.isDisplayingAd()) {
            	String placementID = view.getPlacementIDForCurrentRotation();
            	if (placementID != null) {
            		AdWhirlLayout ad = view.getAdForCurrentRotation();
            		if (ad == null) {
            			makerotate = true;
            		}
            	}
            }

            AdLogger(
                "Ads",
                "pageViewStart = " + view.mPageViewStart + " , pageViewFrequency = "
                    + view.mPageViewFrequency);

            if (numPageViews == view.mPageViewStart) {
                // only fetch ad the first time
                AdLogger("Ads", " Fetching first ad");
                view.resetForPageView();
                asyncFetchAd(INITIAL_DISPLAY_DELAY, view);
            } else if (numPageViews > view.mPageViewStart) {
                if (view.mPageViewFrequency == 0) {
                    AdLogger("Ads", "mPageViewFrequency == 0 , not fetching");
                } else if ((numPageViews - view.mPageViewStart) % view.mPageViewFrequency == 0) {
                    AdLogger("Ads",
                        " Fetching ad based on frequency (" + view.mPageViewFrequency + ")"
                            + printViewInfo(view));
                    makeRequest = true;
                } else {
                    AdLogger("Ads", "Frequency not met "
                        + ((numPageViews - view.mPageViewStart) % view.mPageViewFrequency));
                }
            }

            // A frequency fetch resets the view first. An orientation fetch only makes the view
            // visible, and if both apply only the frequency path runs.
            if (makeRequest == true) {
                view.resetForPageView();
                asyncFetchAd(view);
            } else if (makerotate == true) {
            	view.setVisibility(View.VISIBLE);
            	asyncFetchAd(view);
            }
        }
    }

    /**
     * Returns without fetching while the manifest is disabled or when the current orientation has
     * no placement ID.
     */
    private void asyncFetchAd(final int delay, final AdView view) {
        // Only request ads once the manifest is ready
        AdLogger("Ads", "asyncFetching ad for " + printViewInfo(view));
        if (!readyToShowAd(view)) {
            AdLogger("Ads", "asyncFetching !ready(), exiting");
            return;
        }

        String placementID = view.getPlacementIDForCurrentRotation();
        if (placementID == null) {
            AdLogger("Ads", "Placement ID is null -- not fetching ad");
            return;
        }

        AdWhirlManager.setConfigExpireTimeout(-1);
        view.fetchAd(placementID);

    }

    private boolean readyToShowAd(final AdView view) {
        // Must have an enabled manifest
        boolean displayAd = mManifestEnabled;

        return displayAd;
    }

    @Override
    public void manifestReady(JSONObject jsonObject) {
    	
    	AdLogger("Ads","got manifest for " + printViewInfo());
    	JSONObject mJsonManifest = jsonObject;
    	
    	if(jsonObject == null) {
    		AdLogger("Ads","Ads failed to parse manifest.  Fatal internal error.");
    		return;
    	}
    	
    	
        // Kept so the finally block can tell when ads turn from disabled to enabled.
        final boolean priorManifestState = mManifestEnabled;

        try {
        	// Starts disabled. The early return below still runs finally, which notifies views
        	// with false and resets the counter.
        	mManifestEnabled = false;
        	boolean isMADMEN = false;
        	boolean isMADX = false;
        	
        	final JSONObject services =  mJsonManifest.getJSONObject("services");
        	final JSONObject identifiers =  mJsonManifest.getJSONObject("identifiers");

        	
        	JSONObject controllers = null;
        	
        	if(identifiers.has(mControllerID)) {
        		controllers = identifiers.getJSONObject(mControllerID);
        	} else {
        		return; // OK to fail
        	}
        	for(AdView view: mViews) {
        		
        		// Runs for every view, even those with no entry in the manifest.
        		view.manifestReady();
        		
        		JSONObject controllerObject = null;
        		if(controllers.has(view.mPositionID)) {
        			controllerObject = controllers.getJSONObject(view.mPositionID);
        		} else {
        			// OK to fail
        			continue;
        		}
        		
        		
        		// A missing "service" key throws JSONException, which ends processing for all
        		// remaining views.
        		final String serviceID  = controllerObject.getString("service");


        		// A service ID not listed under "services" skips the view and leaves its settings
        		// unchanged.
        		if(services.has(serviceID)) {
        			//json service object that contains the ad services configuration
        			final JSONObject service  = services.getJSONObject(serviceID);
        			
        			// Four tracking URLs are derived from the manifest base URL, and the base then
        			// gets the mediate.php path. An empty base is left empty, so baseUrlValid()
        			// fails below.
        			if(serviceID.equals(MADMEN_SERVICE_NAME)) { 
        				mBaseURL = service.getString("baseURL");

        				if(StringUtil.isNullOrEmpty(mBaseURL) == false) {
        					mClickURL = URIUtil.appendUriPath(mBaseURL, "exclick.php");
        					mImpressionURL = URIUtil.appendUriPath(mBaseURL, "exmet.php");
        					mCustomURL = URIUtil.appendUriPath(mBaseURL, "custom.php");
        					mFailURL = URIUtil.appendUriPath(mBaseURL, "exmet.php");

        					mBaseURL = URIUtil.appendUriPath(mBaseURL, "mediate.php");

        				}
        				isMADMEN = true;
        			} else if(serviceID.equals(MADX_SERVICE_NAME)) {
        				final String baseURL = service.getString("baseURL");
        				// add question mark here and only here
        				mBaseURL = baseURL + "?";
        				mPublisherID = service.getString("publisherID");

        				isMADX = true;

        			} else {
        				isMADX = false;
        				isMADMEN = false;

        				mManifestEnabled = false;
        			}

        	        // Without a placementID and without orientation keys, an orientation's ID is
        	        // null and asyncFetchAd() never fetches for it.
        	        final String placementID = controllerObject.optString("placementID", null);
        	        String placementIDPortrait = placementID;
        	        
        	        // *** Orientations ***
        	        // If the orientations are specified then we need to use the configs that tells us placement IDs for different orientations
        	        final JSONArray orientations = controllerObject.optJSONArray("orientations");
                    String placementIDLandscape = placementID;
                        
        	        // Only the listed orientations get an ID, each preferring its own key and
        	        // falling back to placementID. Example: ["portrait"] leaves landscape null, so
        	        // the view fetches nothing in landscape.
        	        if(orientations != null) {
        	            placementIDPortrait = null;
                        placementIDLandscape = null;
        	            int length = orientations.length();
                		for(int i=0;i<length;i++) {
                			final String orientation = orientations.getString(i);
                			if(orientation.equalsIgnoreCase("portrait")) {
            	                placementIDPortrait = controllerObject.optString("placementIDPortrait", placementID);
                			}
                			if(orientation.equalsIgnoreCase("landscape")) {
            	                placementIDLandscape = controllerObject.optString("placementIDLandscape", placementID);
                			}
                		}
                	}
                    
                    // Example: "300X250" becomes width 300 and height 250. A value without "x", or
                    // with non-digits, throws a runtime exception that is caught below and
                    // disables the controller.
                    String portraitSize = controllerObject.optString("sizePortrait");
                    if(!StringUtil.isNullOrEmpty(portraitSize)) {
                        portraitSize = portraitSize.toLowerCase();
                        String [] sizes = portraitSize.split("x");
                        view.mMaxPortraitWidth  = Integer.valueOf(sizes[0]);
                        view.mMaxPortraitHeight = Integer.valueOf(sizes[1]);
                    }

    
                    // Parsed the same way as the portrait size, with the same failure path.
                    String landscapeSize = controllerObject.optString("sizeLandscape");
                    if(!StringUtil.isNullOrEmpty(landscapeSize)) {
                        landscapeSize = landscapeSize.toLowerCase();
                        String [] sizet = landscapeSize.split("x");
                        view.mLandscapeWidth  = Integer.valueOf(sizet[0]);
                        view.mLandscapeHeight = Integer.valueOf(sizet[1]);
                    }
                    
                	// Process the placement IDs
                	view.mPlacementIDPortrait  = placementIDPortrait;
                	view.mPlacementIDLandscape = placementIDLandscape;

                	final String absoluteColorString = controllerObject.optString("backgroundColor", BACKGROUND_COLOR_DEFAULT);
                	view.setBackgroundColorFromManifest(absoluteColorString);
                	
                	// Load all the new parameters from the manifest
                	view.mPageViewFrequency = controllerObject.optInt("pageViewFrequency",PAGE_VIEW_FREQUENCY_DEFAULT);

                	// -1 marks an absent key. Example: frequency 5 with no start gives start 5, so
                	// fetches happen at views 5, 10 and 15; frequency 0 gives start 1.
                	view.mPageViewStart = -1;
                	view.mPageViewStart = controllerObject.optInt("pageViewStart", view.mPageViewStart);

                	if(view.mPageViewStart == -1) {
                		if(view.mPageViewFrequency > 0) {
                			view.mPageViewStart = view.mPageViewFrequency;
                		} else {
                			view.mPageViewStart = PAGE_VIEW_START_DEFAULT;
                		} 
                	}
                	view.mDuration = controllerObject.optInt("duration", DURATION_DEFAULT);
                	view.mRefreshTime = controllerObject.optInt("refresh", REFRESH_DEFAULT);

                	
                	final String moveToContentViewID = controllerObject.optString("moveToContent", MOVE_TO_CONTENT_DEFAULT);
                	// "none" leaves any earlier tag on the view in place.
                	if(!moveToContentViewID.equals(MOVE_TO_CONTENT_DEFAULT)) {

                		view.mMoveToContentViewTag = moveToContentViewID;
                	}

                	
                	// Recomputed for each view, so the final state comes from the last view that
                	// reaches this point.
                	mManifestEnabled = mJsonManifest.optBoolean("enabled", ADS_ENABLED_DEFAULT);
                	
                	// The start must be at least 1 and the frequency at least 0.
                	if(!pageViewStartValid(view)) {
                		mManifestEnabled = false;
                	}
                	if(!pageViewFrequencyValid(view)) {
                		mManifestEnabled = false;
                	}
                	
                	if(isMADX) {
                		if(!baseUrlValid()) {
                			mManifestEnabled = false;
                		}
                		if(!publisherIDValid()) {
                			mManifestEnabled = false;
                		}
                	} else if(isMADMEN) {
                		if(!baseUrlValid()) {
                			mManifestEnabled = false;
                		}
                	} else {
                		// Any service other than madx or madmen disables ads.
                		mManifestEnabled = false;
                	}
                	
                	// Manifest values are in seconds
                	if(mManifestEnabled) {
                		view.mDuration *= 1000;
                		view.mRefreshTime *= 1000;

                	}
        		}
        		
        	}

        } catch (JSONException je) {
        	je.printStackTrace();
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
        	mManifestEnabled = false;
        	e.printStackTrace();
        }
        finally {
	        // Every view is told the outcome, whether processing returned early, threw or
	        // finished.
	        if (mManifestEnabled == false) {
	            AdLogger("Ads", "Controller Manifest update -- !mEnabled for (" + mControllerID + ")");
	            for(AdView view: mViews) {
	            	view.mManifestUpdated.manifestUpdated(false);
	            }
	            mPageViews = 0; // reset page count if config fails
	        } else {
	            // pass the manifest state to the views
	        	for(AdView view: mViews) {
	        		view.mManifestUpdated.manifestUpdated(true);
	        		// do we need to make a request?
	        		if(priorManifestState == false && mPageViews > 0 && view.isShown()) {
	        			checkPageView(mPageViews);
	        		}
	        	}
	            
	        }


        }
    	
    }
    private boolean pageViewStartValid(final AdView view) {
        return view.mPageViewStart > 0;
    }

    private boolean pageViewFrequencyValid(final AdView view) {
    	//Frequency can be 0 but not -1
        return view.mPageViewFrequency > -1;
    }

    private boolean baseUrlValid() {
        return !StringUtil.isNullOrEmpty(mBaseURL);
    }

    private boolean publisherIDValid() {
        return !StringUtil.isNullOrEmpty(mPublisherID);
    }

    private String printViewInfo(final AdView adView) {
        return adView.printViewInfo();
    }

    /**
     * Used in log lines to name the controller.
     */
    private String printViewInfo() {
        return " (" + mControllerID + ")";
    }


}
