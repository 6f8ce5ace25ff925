/*
 * Volley-backed implementation of the content and ad data interfaces. The constructor copies the
 * production media and ads base URLs from string resources into VolleyServer, picks the stored
 * server, installs a process-wide cookie manager and creates the request queue that every later
 * call uses. Title lists are fetched as JSON with a custom deserializer. They pass through
 * optional UUID filtering and thumbnail URL resolution before reaching the caller. Ad requests and
 * tracking beacons are form posts to the selected server's ads URL.
 */
package com.pelsatro.lib.data;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.pelsatro.lib.R;
import com.pelsatro.lib.data.apihelper.ApiInitializer;
import com.pelsatro.lib.data.apihelper.FormPostRequest;
import com.pelsatro.lib.data.apihelper.GsonWithCookiesRequest;
import com.pelsatro.lib.data.model.VrExperienceTitleList;
import com.pelsatro.lib.data.model.VrExperienceTitleListElement;
import com.pelsatro.lib.vrmodules.ads.AdConfig2;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class VolleyDataProvider implements IAuthorizedUserDataProvider, IDataProvider, AdRepository {

	// Used when no server has been stored in the preferences.
	private static final VolleyServer defaultServer = VolleyServer.Production;

	// Access point for Volley network access.
    public final RequestQueue requestQueue;

	private final String placeholder = "";

	private final Context context;

    // The DCN to be used for the Ads request.
    private final String dcn;

	private String userUuid = null;
	private Set<String> allowedUuids = null;
    public VolleyServer server;

	/**
	 * VolleyServer's production URLs are static, so constructing a provider overwrites them for
	 * all of VolleyServer in the process. They are set before the server is chosen.
	 */
	public VolleyDataProvider(Context context, String dcn) {
        VolleyServer.productionMediaUrl = context.getString(R.string.vr_platform_media_url);
        VolleyServer.productionAdsUrl = context.getString(R.string.vr_platform_ads_url);
        server = VolleyServer.getFromPreferences(context, defaultServer);
		// CookieHandler.setDefault replaces the process-wide handler, so cookies handled through
		// java.net HTTP connections go into this in-memory manager.
		CookieManager manager = new CookieManager();
		CookieHandler.setDefault(manager);

        ApiInitializer.initialize();

		this.context = context;
		this.requestQueue = Volley.newRequestQueue(context);
        this.dcn = dcn;
	}

    @Override
    public void requestAds(String adPos, AdConfig2 adConfig2, final AdListener2 listener) {
        // The config's fields go in first, so the dcn and pos values put afterwards replace any
        // same-named keys from the config.
        Map<String,String> adRequestFields = new HashMap<String,String>();
        adRequestFields.putAll(adConfig2.getRequestFields());
        adRequestFields.put("dcn", dcn);
        adRequestFields.put("pos", adPos);

        new FormPostRequest(requestQueue, server.getAdsUrl() + "vrads/v1/ads",
                adRequestFields) {
            // Starts as "unknown" and is replaced by the response's ADID header when
            // captureHeaders runs. A response without that header keeps "unknown".
            private String adId = "unknown";

            @Override
            protected void captureHeaders(NetworkResponse response) {
                adId = response.headers.get("ADID");
                if (adId == null) {
                    adId = "unknown";
                }
            }

            @Override
            public void onSuccess(String adTag) {
                listener.onSuccess(adTag, adId);
            }

            @Override
            public void onError() {
                listener.onError();
            }
        };
    }

    @Override
    public void sendTrackingBeacon(AdEventType eventType, AdEventData eventData) {
        Map<String,String> adEventSubmitFields = new HashMap<String,String>();
        // Dividing currentTimeMillis by 1000 truncates to whole Unix seconds.
        long timestamp = System.currentTimeMillis() / 1000L;
        adEventSubmitFields.put("adid", eventData.adId);
        adEventSubmitFields.put("uid", eventData.userId);
        adEventSubmitFields.put("media_uuid", eventData.mediaUuid);
        adEventSubmitFields.put("action", eventType.toString().toLowerCase());
        adEventSubmitFields.put("timestamp", Long.toString(timestamp));
        new FormPostRequest(requestQueue, server.getAdsUrl() + "vrads/v1/bcn",
                adEventSubmitFields) {
            @Override
            public void onSuccess(String tag) {
                // Nothing to do on success.
            }

            @Override
            public void onError() {
                // Beacon errors are ignored.
            }
        };
    }

    /**
     * Requests a list of VrExperience titles.
     *
     * @param from Beginning index of list range items to load. Use 0 to start from beginning.
     * @param to End index of list range items to load. Use Integer.MAX_VALUE for all experiences.
     */
    @Override
    public void getVideoTitleList(
            final int from,
            final int to,
            Response.Listener<VrExperienceTitleList> successListener,
            Response.ErrorListener errorListener) {
        // Without a user UUID the list endpoint is used, otherwise the user path. For from=0,
        // to=20 the URL ends "list?from=0&to=20".
        String whichUserId = this.userUuid == null ? "list" : "user/" + this.userUuid;
        String urlString =  server.getMediaUrl() + "media/vrexperience/" + whichUserId +
                "?from=" + from + "&to=" + to;

        Gson gsonStatic = null;
        {
            // Uses the list type's own deserializer instead of Gson's default field mapping.
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(VrExperienceTitleList.class, VrExperienceTitleList
                    .getDeserializer());
            gsonStatic = gsonBuilder.create();
        }

        // With an allow-list set, the server is asked for everything (0 to Integer.MAX_VALUE). The
        // from/to window is then applied on the device after filtering, so indexes count only
        // allowed items.
        if (this.allowedUuids != null) {
            final Response.Listener<VrExperienceTitleList> delegate = successListener;

            // Get all media
            urlString =  server.getMediaUrl() + "media/vrexperience/" + whichUserId +
                    "?from=0" + "&to=" + Integer.MAX_VALUE;
            // Filter it
            successListener = new Response.Listener<VrExperienceTitleList>() {

                @Override
                public void onResponse(VrExperienceTitleList response) {
                    VrExperienceTitleList filtered = new VrExperienceTitleList();
                    for (VrExperienceTitleListElement item : response.getElements()) {
                        if (allowedUuids.contains(item.getUuid())) {
                            filtered.getElements().add(item);
                        }
                    }

                    // Window example: with five allowed items, from=2 and to=10 give lastIndex 5
                    // and subList(2, 5), which is three items. A from of 5 or more gives an empty
                    // list. to is exclusive.
                    if ((from) >= filtered.getElements().size()) {
                        filtered.setElements(new ArrayList<VrExperienceTitleListElement>());
                    } else {
                        int lastIndex = to >= filtered.getElements().size() ? filtered.getElements()
                                .size() : to;
                        filtered.setElements(filtered.getElements().subList(from, lastIndex));
                    }
                    delegate.onResponse(filtered);
                }
            };
        }

		// ThumbnailUrlListener wraps the possibly filtering listener. Thumbnail URLs are resolved
		// first, then filtering and windowing run, then the caller's listener gets the result.
		GsonWithCookiesRequest<VrExperienceTitleList> request =
				new GsonWithCookiesRequest<VrExperienceTitleList>(urlString, VrExperienceTitleList
						.class, new ThumbnailUrlListener(successListener), errorListener);
        if (gsonStatic != null) {
            request.gson = gsonStatic;
        }

        requestQueue.add(request);
    }

	@Override
	public void getVrExperienceJsonByUuid(
			String contentUuid,
			Response.Listener<String> successListener,
			Response.ErrorListener errorListener) {
		String urlString = null;

        urlString = server.getMediaUrl() + "media/vrexperience/" + contentUuid;

        // Passes the raw JSON body to the listener as a String. No parsing happens here.
        StringRequest request = new StringRequest(urlString, successListener, errorListener);
        requestQueue.add(request);
	}

	// Resolves protocol-relative thumbnail URLs before passing the list on.
	public final class ThumbnailUrlListener
			implements Response.Listener<VrExperienceTitleList> {
		private final Response.Listener<VrExperienceTitleList> delegate;
		public ThumbnailUrlListener(Response.Listener<VrExperienceTitleList> delegate) {
			this.delegate = delegate;
		}

		@Override
		public void onResponse(VrExperienceTitleList response) {
			// Rewrites each element's thumbnail URL in place before the list is handed on.
			for (VrExperienceTitleListElement element : response.getElements()) {
				element.setThumbnailImageUrl(
						adjustUrlRelativePath(element.getThumbnailImageUrl(), VolleyDataProvider.this));
			}
			delegate.onResponse(response);
		}
	}

	public static String adjustUrlRelativePath(String url, IDataProvider dataProvider) {
		// A protocol-relative URL ("//host/path") takes the scheme of the provider's server.
		if (dataProvider instanceof VolleyDataProvider && url.startsWith("//")) {
			VolleyServer server = ((VolleyDataProvider) dataProvider).server;
			int colonIndex = server.urlPrefix.indexOf(':');
			url = server.urlPrefix.substring(0, colonIndex) + ":" + url;
		}
		return url;
	}
}
