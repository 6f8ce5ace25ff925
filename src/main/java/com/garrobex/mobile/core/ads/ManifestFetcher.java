/*
 * Keeps one shared ad manifest as a JSON object and hands it to registered listeners. The manifest
 * comes either from a debug string or from a URL built from platform, package and version.
 * getManifest registers a listener and serves the cached copy while it is under six hours old;
 * otherwise it calls fetchManifest. A Handler-posted runnable refetches every six hours while
 * listeners remain. setDebugManifest switches to local mode, which skips the network and the
 * listener set until it is called again with null.
 */
package com.garrobex.mobile.core.ads;

import android.os.Handler;

import com.garrobex.metrics.http.AsyncHttpRequest;
import com.garrobex.metrics.http.HttpResponse;
import com.garrobex.metrics.http.IHttpResponseHandler;
import com.garrobex.mobile.core.util.StringUtil;

import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public enum ManifestFetcher 
{
	/**
	 * The constructor creates the Handler, so the first thread to touch INSTANCE must have a
	 * Looper.
	 */
	INSTANCE;

	private String MANIFEST_ROOT_PATH		= "https://ads-server.example/mads";	// http or https

	/**
	 * Filled by String.format in platform, package, version order: android, com.x and 3 give
	 * /admanifests?platform=android&package=com.x&version=v3.
	 */
	private static final String MANIFEST_URL_PARAMS = "/admanifests?platform=%s&package=%s&version=v%s";
	private String mManifestURL;
	private static final long MANIFEST_MAX_AGE = 1000 * 60 * 60 * 6;		// refresh the manifest every 6 hours
	
	private static boolean USE_LOCAL_MANIFEST = false;
	private String DEBUG_MANIFEST = null;
	private JSONObject mManifest = null;

	/**
	 * Stamped only on a successful parse; starting at 0 makes the first network getManifest call
	 * see a stale cache and fetch.
	 */
	private long mManifestAge = 0L;

	private HashSet<ManifestListener> mManifestListener = new HashSet<ManifestFetcher.ManifestListener>();

	void getManifest(ManifestListener listener, String appPackage, String appPlatform, String manifestVersion)
	{
		AdConfig.init(appPackage);

		// if we're using a local manifest, just do nothing via the network
		if(USE_LOCAL_MANIFEST)
		{
			// In local mode the listener is called once here and never joins the set, so later
			// broadcasts skip it.
			if(DEBUG_MANIFEST == null)
				AdController.AdLogger("Ads", "** Manifest Is Invalid **");
			else
			{
				try
				{
					mManifest = new JSONObject(DEBUG_MANIFEST);
					listener.manifestReady(mManifest);
				}
				catch(Exception e)
				{
					AdController.AdLogger("Ads", "Manifest Failed To Parse!  Did you set a debug manifest? Did AdController.setDebugManifest throw an exception?  If so, fix your manifest.");
					e.printStackTrace();
				}
			}
		}
		else
		{
			mManifestURL = MANIFEST_ROOT_PATH + String.format(MANIFEST_URL_PARAMS, appPlatform, appPackage, manifestVersion);
			if(AdConfig.isNoCache())
				mManifestURL += "&nocache=true";

			// Registered before the freshness check so a listener that triggers a fetch still gets
			// the result from the broadcast in fetchManifest; if the cache is fresh but null, it
			// waits for a later broadcast.
			if(listener != null)
				mManifestListener.add(listener);

			// If the manifest is too old (or caching is disabled), refetch
			if((System.currentTimeMillis() - mManifestAge < MANIFEST_MAX_AGE) && !AdConfig.isNoCache())
			{
				// here the cached manifest is still "good"
				if(listener != null && mManifest != null)
					listener.manifestReady(mManifest);
			}
			else
			{
				fetchManifest();
			}

			// Restarts the loop after shutdown or removeListener stopped it; mFetcherRunning turns
			// true only when the runnable first runs.
			if(!mFetcherRunning)
				fetchLoop();
		}
	}		

	public interface ManifestListener
	{
		public void manifestReady(JSONObject manifest);
	}

	void shutdown()
	{
		mManifestListener.clear();
		Handle.removeCallbacks(mFetchRunnable);
		mFetcherRunning = false;
	}

	void removeListener(ManifestListener listener)
	{
		mManifestListener.remove(listener);

		// Pending runs are cancelled, but the cached manifest and its age are kept for the next
		// getManifest.
		if(mManifestListener.size() == 0)
		{
			AdController.AdLogger("ads", "Last manifest listener has been removed, stopping fetch loop");
			Handle.removeCallbacks(mFetchRunnable);
			mFetcherRunning = false;
		}
	}

	void setManifestServer(String path)
	{
		MANIFEST_ROOT_PATH = path;
	}

	/**
	 * Null leaves local mode; a string that fails to parse throws with local mode still on and
	 * nothing stored, so getManifest then logs the manifest as invalid.
	 */
	void setDebugManifest(String manifest) throws JSONException
	{
		DEBUG_MANIFEST = null;

		USE_LOCAL_MANIFEST = true;

		if(manifest != null)
		{
			JSONObject parse = new JSONObject(manifest);		// will throw exception in the caller's app on failure - debug info
			DEBUG_MANIFEST = manifest;
			AdController.AdLogger("Ads", "Using Debug Manifest");

			for(ManifestListener listener : mManifestListener)
				listener.manifestReady(parse);
		}
		else
		{
			USE_LOCAL_MANIFEST = false;
		}
	}

	private Handler Handle = new Handler();
	private Runnable mFetchRunnable;
	private boolean mFetchingManifest = false;
	private boolean mFetcherRunning = false;
	
	private ManifestFetcher()
	{
		if(AdController.MasterPowerSwitch)
		{
			setRunnable();
			fetchLoop();
		}
	}

	private void fetchLoop()
	{
		Handle.postDelayed(mFetchRunnable, MANIFEST_MAX_AGE);
	}
	
	private void setRunnable()
	{
		mFetchRunnable = new Runnable()
		{		
			@Override
			public void run()
			{
				// In local mode, or with no listeners, the runnable does not repost, which ends
				// the loop.
				if(!USE_LOCAL_MANIFEST)
				{
					mFetcherRunning = true;
					if(mManifestListener.size() > 0)
					{
						fetchManifest();
						Handle.postDelayed(mFetchRunnable, MANIFEST_MAX_AGE);
					}
				}
			}
		};
	}
	
	private void fetchManifest()
	{
		// One request at a time; the flag is cleared in the callback whatever the status, so a
		// failed fetch does not block later ones.
		if(!mFetchingManifest)
		{
			AdController.AdLogger("Ads", "Fetching Ad Manifest from URL " + mManifestURL);
			mFetchingManifest = true;

			AsyncHttpRequest.get(mManifestURL, 
				new IHttpResponseHandler()
				{
					@Override
					public void onResponseCompleted(HttpResponse response)
					{
						if(response.status == 200)
						{
							// the manifest is a pure JSON file
							String responseText = response.getResponseText();
							if(StringUtil.isNullOrEmpty(responseText))
							{
								AdController.AdLogger("Ads", "** Empty Manifest from server");
							}
							else
							{
								AdController.AdLogger("Ads", "Received Ad Manifest, parsing");

								try
								{
									mManifest = new JSONObject(responseText);
									mManifestAge = System.currentTimeMillis();
								}
								catch(JSONException e)
								{
									AdController.AdLogger("Ads", "Manifest Parse Failure!");
									mManifest = null;
								}

								finally
								{
									// A parse failure leaves mManifest null, so only manifests
									// that parsed are broadcast.
									if(mManifest != null)
									{
										// Fire the manifest loaded event
										for(ManifestListener listener : mManifestListener)
											listener.manifestReady(mManifest);
									}
								}
							}
						}
						else
						{
							AdController.AdLogger("Ads", "** Failed to fetch a manifest from the server");
						}

						mFetchingManifest = false;
					}
				});
		}
	}
}
