/*
 * Loads a section's entries through the API base controller and runs three ad and widget pipelines
 * off each successful response. On success, null entries and entries without an id are dropped and
 * the filtered response is stored. The same response goes to the ImageWidget and MillennialMedia
 * payload controllers, and on phones over wifi to the Inneractive one. Their results return
 * through the private callback fields, which forward to the screen callbacks set by the register
 * methods; the MillennialMedia payload is also relayed into a second native ad controller.
 * getMergedData snapshots everything for the view model, and onDestroyView deregisters the
 * receivers and drops the screen callbacks.
 */
package com.ralnedor.android.sections;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.fuzz.android.common.GlobalContext;
import com.fuzz.android.device.DeviceInfo;
import com.ralnedor.android.ads.ImageWidget.ImageWidgetPayload;
import com.ralnedor.android.ads.ImageWidget.ImageWidgetPayloadCallback;
import com.ralnedor.android.ads.ImageWidget.ImageWidgetPayloadDataController;
import com.ralnedor.android.ads.Modulous;
import com.ralnedor.android.ads.inneractive.InneractiveNativeAdPayloadCallback;
import com.ralnedor.android.ads.inneractive.InneractiveNativePayload;
import com.ralnedor.android.ads.inneractive.InneractiveNativePayloadDataController;
import com.ralnedor.android.ads.millennialmedia.MillennialMediaNativeAdDataController;
import com.ralnedor.android.ads.millennialmedia.MillennialMediaNativePayload;
import com.ralnedor.android.ads.millennialmedia.MillennialMediaNativePayloadDataController;
import com.ralnedor.android.api.ApiDataStore;
import com.ralnedor.android.api.ApiResponse;
import com.ralnedor.android.base.SerializableSparseArray;
import com.ralnedor.android.data.ApiDataController;
import com.ralnedor.android.data.DataController;
import com.ralnedor.android.data.DataControllerCallback;
import com.ralnedor.android.data.DataControllerManager;
import com.ralnedor.android.data.DataResponseError;
import com.ralnedor.android.data.IDataControllerCallback;
import com.ralnedor.android.data.SimpleDataReceiver;
import com.ralnedor.android.data.SimpleRefreshStrategy;
import com.ralnedor.android.entry.Entry;
import com.ralnedor.android.metrics.TrackingObject;
import com.ralnedor.android.sections.home.SectionMergedData;
import com.ralnedor.android.utils.NetworkUtils;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * This is the base data controller for the section data screens.
 * It contains all of the data and methods used to grab and retrieve data to be
 * used within the section.
 * It manages the native ads from MillennialMedia and Inneractive and the ImageWidget payloads.
 */
public abstract class BaseSectionDataController extends ApiDataController<SectionApiResponse, Entry> {
	
	private static final boolean ENABLE_NATIVE_ADS = true;
	public static final boolean FORCE_FACEBOOK_NATIVE_ADS = true;
	public static final boolean ENABLE_INNERACTIVE_ADS = true;
	private InneractiveNativePayloadDataController inneractiveNativePayloadDataController;
	private SimpleDataReceiver nativeInneractiveAdReceiver;
	private InneractiveNativeAdPayloadCallback inneractiveNativeAdPayloadCallback;

	private MillennialMediaNativePayloadDataController millennialMediaNativePayloadDataController;
	private MillennialMediaNativeAdDataController millennialMediaNativeAdDataController;
	private SimpleDataReceiver millennialMediaNativePayloadReceiver;
	private SimpleDataReceiver nativeAdReceiver;

	private ImageWidgetPayloadDataController imageWidgetPayloadDataController;
	private SimpleDataReceiver imageWidgetAdReceiver;
	private ImageWidgetPayloadCallback imageWidgetPayloadCallback;

    public static final List<Integer> DEBUG_INNERACTIVE_POSITIONS = Arrays.asList(new Integer[0]);

	/**
	 * Each ad controller is built with the same context and path as the section itself, and the
	 * section uses a SimpleRefreshStrategy.
	 */
	public BaseSectionDataController(final Context context, final String baseUrl, final String path) {
		super(context, baseUrl, path, true);

		inneractiveNativePayloadDataController = new InneractiveNativePayloadDataController(context, path);
		millennialMediaNativePayloadDataController = new MillennialMediaNativePayloadDataController(context, path);
		millennialMediaNativeAdDataController = new MillennialMediaNativeAdDataController(context, path);
		imageWidgetPayloadDataController = new ImageWidgetPayloadDataController(context, path);
		setRefreshStrategy(new SimpleRefreshStrategy());
	}

    /**
     * Builds a fresh snapshot on every call from the ad position sets, the native ad states, the
     * image widget payload and the stored section response. hasSplash is taken from the first
     * entry only when the response has at least one entry; otherwise it keeps whatever
     * SectionMergedData starts with.
     */
    SectionMergedData getMergedData() {
        SectionMergedData sectionMergedData = new SectionMergedData();

		sectionMergedData.millennialMediaNativeAdSet = millennialMediaNativePayloadDataController.getPositions();
		sectionMergedData.inneractiveNativeAdSet = inneractiveNativePayloadDataController.getPositions();
		sectionMergedData.nativeAdSparseArray = (SerializableSparseArray<MillennialMediaNativeAdDataController.NativeAdState>) millennialMediaNativeAdDataController.getStoredData();
		sectionMergedData.imageWidgetSet = imageWidgetPayloadDataController.getPositions();
		sectionMergedData.imageWidgetPayload = imageWidgetPayloadDataController.getStoredData();

		sectionMergedData.sectionsApiResponse = getStoredData();

        // Check if backend data has splash first item.
        if (sectionMergedData.sectionsApiResponse != null
            && sectionMergedData.sectionsApiResponse.results != null
            && sectionMergedData.sectionsApiResponse.results.entries != null
            && sectionMergedData.sectionsApiResponse.results.entries.size() > 0) {
            sectionMergedData.hasSplash = sectionMergedData.sectionsApiResponse.results.entries.get(0).hasSplash();
        }

		return sectionMergedData;
	}

	/**
	 * Wraps the screen's callback in a receiver on the MillennialMedia native ad controller, so
	 * the screen hears the ad states that controller produces after
	 * millennialMediaAdControllerCallback hands it a payload. The receiver is kept so
	 * onDestroyView can deregister it.
	 */
	void registerForNativeMillennialMediaAdCallbacks(final IDataControllerCallback<SerializableSparseArray<MillennialMediaNativeAdDataController.NativeAdState>> nativeAdDataControllerCallback) {
		nativeAdReceiver = new SimpleDataReceiver<>(nativeAdDataControllerCallback, millennialMediaNativeAdDataController);
		nativeAdReceiver.register();
	}

	/**
	 * Only stores the callback. It is called from inneractiveAdControllerCallback, which is wired
	 * up by registerForInneractiveNativePayloadCallbacks, and it is cleared in onDestroyView.
	 */
	void registerForNativeInneractiveAdCallbacks(final InneractiveNativeAdPayloadCallback inneractiveNativeAdPayloadCallback) {
		this.inneractiveNativeAdPayloadCallback = inneractiveNativeAdPayloadCallback;
	}

	/**
	 * Only stores the callback. It is called from imageWidgetPayloadControllerCallback once
	 * registerForImageWidgetPayloadCallbacks is in place, and it is cleared in onDestroyView.
	 */
	void registerForImageWidgetCallbacks(final ImageWidgetPayloadCallback imageWidgetPayloadCallback) {
		this.imageWidgetPayloadCallback = imageWidgetPayloadCallback;
	}

	/**
	 * Relays the MillennialMedia payload result into the native ad controller: the payload on
	 * success, and null on failure or empty. The native ad controller therefore gets a response in
	 * each of the three cases.
	 */
	private final IDataControllerCallback<MillennialMediaNativePayload> millennialMediaAdControllerCallback = new DataControllerCallback<MillennialMediaNativePayload>() {
		@Override
		public void onSuccess(final Intent intent, final MillennialMediaNativePayload millennialMediaNativePayload) {
			if (millennialMediaNativeAdDataController != null) {
				millennialMediaNativeAdDataController.setResponse(millennialMediaNativePayload);
			}
		}

		@Override
		public void onFailure(final DataResponseError error) {
			if (millennialMediaNativeAdDataController != null) {
				millennialMediaNativeAdDataController.setResponse(null);
			}
		}

		@Override
		public void onEmpty() {
			millennialMediaNativeAdDataController.setResponse(null);
		}
	};

	/**
	 * Tells the screen that an Inneractive payload is available. Failure and empty results are
	 * ignored, so in those cases the screen hears nothing.
	 */
	private final IDataControllerCallback<InneractiveNativePayload> inneractiveAdControllerCallback = new DataControllerCallback<InneractiveNativePayload>() {
		@Override
		public void onSuccess(final Intent intent, final InneractiveNativePayload inneractiveNativePayload) {
			if (inneractiveNativeAdPayloadCallback != null) {
				inneractiveNativeAdPayloadCallback.onInneractiveAdPayloadAvailable();
			}
		}

		@Override
		public void onFailure(final DataResponseError error) {
		}

		@Override
		public void onEmpty() {
		}
	};

	/**
	 * Tells the screen that an ImageWidget payload is available. Failure and empty results fall
	 * through to the DataControllerCallback defaults.
	 */
	private final IDataControllerCallback<ImageWidgetPayload> imageWidgetPayloadControllerCallback = new DataControllerCallback<ImageWidgetPayload>() {
		@Override
		public void onSuccess(final Intent intent, final ImageWidgetPayload imageWidgetPayload) {
			if (imageWidgetPayloadCallback != null) {
				imageWidgetPayloadCallback.onImageWidgetPayloadAvailable();
			}
		}

		@Override
		public void onFailure(final DataResponseError error) {
			super.onFailure(error);
		}

		@Override
		public void onEmpty() {
			super.onEmpty();
		}
	};

	/**
	 * Connects the MillennialMedia payload controller to millennialMediaAdControllerCallback.
	 * Without this, payloads produced by triggerArticleListInsertions never reach the native ad
	 * controller.
	 */
	void registerForMillennialMediaNativePayloadCallbacks() {
		millennialMediaNativePayloadReceiver = new SimpleDataReceiver<>(millennialMediaAdControllerCallback, millennialMediaNativePayloadDataController);
		millennialMediaNativePayloadReceiver.register();
	}

	/**
	 * Routes Inneractive payload results to inneractiveAdControllerCallback.
	 */
	void registerForInneractiveNativePayloadCallbacks() {
		nativeInneractiveAdReceiver = new SimpleDataReceiver<>(inneractiveAdControllerCallback, inneractiveNativePayloadDataController);
		nativeInneractiveAdReceiver.register();
	}

	/**
	 * Routes ImageWidget payload results to imageWidgetPayloadControllerCallback.
	 */
	void registerForImageWidgetPayloadCallbacks() {
		imageWidgetAdReceiver = new SimpleDataReceiver<>(imageWidgetPayloadControllerCallback, imageWidgetPayloadDataController);
		imageWidgetAdReceiver.register();
	}

	/**
	 * Clears both MillennialMedia controllers before the section's own stored response.
	 */
	@Override
	public void clearStoredData() {
		millennialMediaNativeAdDataController.clearStoredData();
		millennialMediaNativePayloadDataController.clearStoredData();
		super.clearStoredData();
	}

	/**
	 * Closes both MillennialMedia controllers, then the base controller.
	 */
	@Override
	public void close() {
		millennialMediaNativeAdDataController.close();
		millennialMediaNativePayloadDataController.close();
		super.close();
	}

	/**
	 * Responses are ignored while the controller is in State.NONE. Otherwise entries are filtered
	 * first. removeInvalidEntries updates and returns the same response object, so the stored data
	 * and the ad insertions both see the filtered list.
	 */
	@Override
	protected void onSuccess(final SectionApiResponse sectionApiResponse) {
		if (!getCurrentState().equals(DataController.State.NONE)) {
			super.onSuccess(removeInvalidEntries(sectionApiResponse));
			triggerArticleListInsertions(sectionApiResponse);
		}
	}

	/**
	 * Drops null entries and entries whose id is null; for example [A, null, B without id] becomes
	 * [A]. The loop runs over a CopyOnWriteArrayList, whose iterator reads a snapshot, so removing
	 * inside the loop does not throw ConcurrentModificationException. A response whose results are
	 * null is returned untouched.
	 */
	private SectionApiResponse removeInvalidEntries(SectionApiResponse response){
		if (response.getResults()!=null){
			CopyOnWriteArrayList<Entry> entries = new CopyOnWriteArrayList<>(response.getResults());

			for (Entry entry : entries){
				if (entry == null || entry.getId() == null){
					entries.remove(entry);
				}
			}
			response.setResults(entries);
		}
		return response;
	}

	/**
	 * Skipped entirely in test mode and below API level 15 (ICE_CREAM_SANDWICH_MR1). Each
	 * setResponse hands the section response to an ad controller, and that controller's results
	 * arrive through the receivers registered above.
	 */
	void triggerArticleListInsertions(SectionApiResponse response) {
		if (!DataControllerManager.testMode && DeviceInfo.isAboveOrEqualToApiLevel(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)) {
			imageWidgetPayloadDataController.setResponse(response);
			millennialMediaNativePayloadDataController.setResponse(response);

			// Inneractive native ads are only requested on phones over wifi.
			if (!DeviceInfo.isTablet(GlobalContext.getContext()) && NetworkUtils.haveWifiConnection()) {
				inneractiveNativePayloadDataController.setResponse(response);
			}
		}
	}

	@Override
	public boolean isEmpty(final SectionApiResponse data) {
		// A null response, null results or an empty entry list all count as empty.
		return data == null || data.getResults() == null || data.getResults().isEmpty();
	}

	/**
	 * Deregisters and nulls each receiver that was registered, then drops the two screen callbacks
	 * so later Inneractive and ImageWidget results are not forwarded. A second call finds every
	 * receiver null and only clears the callbacks again.
	 */
	public void onDestroyView() {
		if (nativeAdReceiver != null) {
			nativeAdReceiver.deregister();
			nativeAdReceiver = null;
		}
		if (nativeInneractiveAdReceiver != null) {
			nativeInneractiveAdReceiver.deregister();
			nativeInneractiveAdReceiver = null;
		}
		if (millennialMediaNativePayloadReceiver != null) {
			millennialMediaNativePayloadReceiver.deregister();
			millennialMediaNativePayloadReceiver = null;
		}
		if (imageWidgetAdReceiver != null) {
			imageWidgetAdReceiver.deregister();
			imageWidgetAdReceiver = null;
		}
		inneractiveNativeAdPayloadCallback = null;
		imageWidgetPayloadCallback = null;
	}

	@Override
	protected ApiDataStore<SectionApiResponse, Entry> createDataStore() {
		return new ApiDataStore<SectionApiResponse, Entry>() {
			@Override
			protected SectionApiResponse createInstance(final List<Entry> entries, final Modulous modulous, final TrackingObject tracking) {
				return new SectionApiResponse(entries, modulous, tracking);
			}
		};
	}

	/**
	 * Returns the placement_id of the inneractive_native ad config payload in the stored response.
	 * Returns null when the response, its modulous, its ad_config or that payload is missing.
	 */
	String getInneractiveContentId() {
        String contentId = null;
        SectionApiResponse response = getStoredData();
        if (response != null && response.modulous != null && response.modulous.ad_config != null) {
            if (response.modulous.ad_config.getAdConfigPayload("inneractive_native") != null) {
                contentId = response.modulous.ad_config.getAdConfigPayload("inneractive_native").placement_id;
            }
        }
        return contentId;
    }
}
