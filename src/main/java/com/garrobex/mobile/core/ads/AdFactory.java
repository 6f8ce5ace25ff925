/*
 * Keeps one AdController per ID in a static map that get fills lazily, and fans app lifecycle
 * events and global settings out to those controllers. Nearly every method is gated on
 * AdController.MasterPowerSwitch; disable turns the switch off and shuts down ManifestFetcher,
 * after which the gated methods do nothing. Debug request events are posted through a Handler to a
 * shared set of listeners. Page-view counts can be saved into an AdStateContainer and later
 * written back, which recreates controllers by ID.
 */
package com.garrobex.mobile.core.ads;

import android.os.Handler;

import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public enum AdFactory {

	INSTANCE;

	/**
	 * Allocated by the first get call and set back to null by reset; each key is a controller ID
	 * mapped to exactly one controller.
	 */
	private static HashMap<String, AdController> AdControllers = null;

	public interface RequestListener {
		void onRequestPlaced(String url, int responseCode, String responseBody);
	}

    /**
     * Static set, so a listener added twice is held once, and callbacks follow HashSet iteration
     * order, which is not fixed.
     */
    private static HashSet<RequestListener> mRequestListeners = new HashSet<RequestListener>();

    /**
     * Created by the first addDebugRequestListener call with the no-argument constructor, which
     * binds it to the calling thread's Looper, so all later listener callbacks run on that thread.
     */
    private static Handler mHandler;
    
    /**
     * provides a json manifest for debugging, passed to the manifest fetcher and all existing ad controllers
     * @param manifest
     */
    public void setDebugManifest(String manifest) throws JSONException {
    	
    	// Only controllers already in the map receive the manifest; a controller that get creates
    	// later does not get it from this call.
    	if (AdController.MasterPowerSwitch == true) {		
	    	ManifestFetcher.INSTANCE.setDebugManifest(manifest);
	    	
	    	if (AdControllers != null) {
	    		
	    		for (AdController controller : AdControllers.values())
					controller.setDebugManifest(manifest);			
	    	}			
	    	
    	}	    	
    }
    
    /**
     * provides a json manifest for debugging
     * @param manifest
     */
    public void setDebugManifest(JSONObject manifest) throws JSONException {
    	
    	// Serializes the object and defers to the string overload, so the same gating and fan-out
    	// apply.
    	if (AdController.MasterPowerSwitch == true)
    		setDebugManifest(manifest.toString());
    }
        
	public void addDebugRequestListener(RequestListener p_requestListener) {
        mRequestListeners.add(p_requestListener);
        if (mHandler == null) {
        	mHandler = new Handler();
        }
	}

    public void removeDebugRequestListener(RequestListener p_requestListener) {
        mRequestListeners.remove(p_requestListener);
    }

    /**
     * Posts rather than calls directly, so listeners run on the handler's thread even when this is
     * fired from a network thread. If no listener was ever added, mHandler is null and the event
     * is dropped. The listener set is read when the runnable runs, not when it is posted. Any
     * exception from posting is swallowed.
     */
    public void fireDebugRequestListener(final String requestUrl, final int responseCode, final String body) {
    	
    	try {
	        if (mHandler != null) {
	            mHandler.post(new Runnable() {
	                @Override
	                public void run() {
	                    for (RequestListener listener : mRequestListeners) {
	                        if (listener != null) {
	                            listener.onRequestPlaced(requestUrl, responseCode, body);
	                        }
	                    }
	                }
	            });
	        }
    	} catch (Exception e) {}
    }	
    
    /**
     * used to attach custom parameters to the ad request
     * @param params
     */
	public void setNetworkParameters(IRequestParameters params) {
		
		// Stored in a static field of AdController, so it applies to every controller rather than
		// to one.
		if (AdController.MasterPowerSwitch == true)
			AdController.requestParameters = params;
	}
	
	/**
	 * turn verbose logging on / off
	 * @param enable
	 */
	public void enableVerboseLog(boolean enable) {
		
		if (AdController.MasterPowerSwitch == true)
			AdController.LoggingEnabled = enable;
	}
	
    /**
     * globally disable all ad controllers and statically loaded functionality 
     */
	public void disable() {
		
		// No method in this enum sets the switch back to true, so after this call the gated
		// methods here stop doing anything.
		if (AdController.MasterPowerSwitch == true) {
			
			AdController.MasterPowerSwitch = false;
			ManifestFetcher.INSTANCE.shutdown();
		}		
	}
	
	/**
	 * static resource bitmap id to be used when an ad is missing
	 * @param drawableID
	 */
	public void setMissingAdBitmap(int drawableID) {
		
		if (AdController.MasterPowerSwitch == true)
			AdController.MissingBitmapID = drawableID;
	}

	public void setManifestServer(String ip) {
		
		if (AdController.MasterPowerSwitch == true)
			ManifestFetcher.INSTANCE.setManifestServer(ip);
	}

	/**
	 * Not gated by the switch. Repeated calls with the same ID return the same instance until
	 * onDestroy or reset empties the map.
	 */
	public AdController get(String adControllerID) {
		
        if (AdControllers == null)
        	AdControllers = new HashMap<String, AdController>();

        AdController controller = AdControllers.get(adControllerID);

        if (controller == null) {
        	controller = new AdController(adControllerID);
            AdControllers.put(adControllerID, controller);
        }
        return controller;
    }

	/**
	 * Detaches each controller's views first, then empties the map but leaves it allocated.
	 */
	public void onDestroy() {

		if (AdController.MasterPowerSwitch == false || AdControllers == null)
			return;
		
		for (AdController controller : AdControllers.values()) {
			controller.removeAllViews();
        }
        AdControllers.clear();			
        
	}

	public static class AdStateContainer {		
		HashMap<String, Integer> controllerPageViews;
	}
	
	/**
	 * When the switch is off, the container comes back with a null map. Otherwise it holds one
	 * entry per existing controller, for example {"top": 3}.
	 */
	public AdStateContainer getPageViews() {
		
		AdStateContainer adStateContainer = new AdStateContainer();

		if (AdController.MasterPowerSwitch == false)
			return adStateContainer;
		
		adStateContainer.controllerPageViews = new HashMap<String, Integer>();
		
		if (AdControllers != null) {
			
			for (String key : AdControllers.keySet()) {

				AdController controller = AdControllers.get(key);
				Integer pv = controller.getPageViews();

				adStateContainer.controllerPageViews.put(key, pv);
			}
		}
		
		return adStateContainer;
	}

	/**
	 * Writes counts back through get, so an ID with no live controller gets a new one. For
	 * example, {"top": 3} applied after reset creates controller "top" and sets its count to 3.
	 */
	public void setPageViews(AdStateContainer adStateContainer) {
		
		if (AdController.MasterPowerSwitch == false || adStateContainer == null)
			return;
		
		for (String key : adStateContainer.controllerPageViews.keySet()) {

			AdController controller = get(key);
			int pv = adStateContainer.controllerPageViews.get(key);

			controller.setPageViews(pv);
		}
	}

	public void onInvisible() {
		
		if (AdController.MasterPowerSwitch == false || AdControllers == null)
			return;
		
		for (AdController controller : AdControllers.values()) 
			controller.onInvisible();
	}

	public void onStop() {
		
		if (AdController.MasterPowerSwitch == false)
			return;
		
		onInvisible();		
	}

	/**
	 * onDestroy detaches views and empties the map. Nulling the map afterwards makes the next get
	 * allocate a fresh one.
	 */
	public void reset() {

		if (AdController.MasterPowerSwitch == false)
			return;
		
		onDestroy();
		
		if (AdControllers != null) {
			AdControllers.clear();
			AdControllers = null;
		}		
	}

	public void onConfigurationChanged() {
		
		if (AdController.MasterPowerSwitch == false || AdControllers == null)
			return;		
		
		for (AdController controller : AdControllers.values()) 
			controller.onConfigurationChanged();
	}
}
