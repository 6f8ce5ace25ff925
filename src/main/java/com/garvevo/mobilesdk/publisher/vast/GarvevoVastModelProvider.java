/*
 * Builds a VAST request URL from a video configuration and an option bit mask, then fetches the
 * response on a new thread and reports through the callback. Setup failures reach onError on the
 * caller's thread, while fetch results and fetch errors arrive on the worker thread. Device
 * monitors are created per call only to supply the location monitor. They are destroyed as soon as
 * the URL is built and the thread started, without waiting for the fetch.
 */
package com.garvevo.mobilesdk.publisher.vast;

import android.content.Context;

import com.garvevo.mobilesdk.publisher.adprovider.net.AdRequestURLFactory;
import com.garvevo.mobilesdk.publisher.compatibility.DeviceCompatibilities;
import com.garvevo.mobilesdk.publisher.deviceinfo.DeviceInformationProvider;
import com.garvevo.mobilesdk.publisher.log.SDKLogger;
import com.garvevo.mobilesdk.publisher.monitors.DeviceMonitors;
import com.garvevo.mobilesdk.publisher.threading.SafeRunnable;
import com.garvevo.mobilesdk.publisher.vast.model.VastResponse;
import com.garvevo.mobilesdk.publisher.vast.request.VastRequester;

public class GarvevoVastModelProvider {

    private static final SDKLogger LOGGER = SDKLogger.getInstance(GarvevoVastModelProvider.class);
    private Context context;

    public GarvevoVastModelProvider(Context context) {
        this.context = context;
    }

    /**
     * option is a bit mask: bits 1, 2 and 4 select a linear ad type and bit 8 selects a non-linear
     * ad. For example, option 8 builds a non-linear URL. Option 0 with no private URI throws below
     * and ends in onError.
     */
    public void fetchVastModel(final BaseVideoConfiguration videoConfiguration,
                               int option,
                               final GarvevoVastModelProviderCallback callback) {
        DeviceMonitors deviceMonitors = new DeviceMonitors(context);
        try {
            // The monitors are reloaded before their location monitor is passed into the URL
            // factory.
            deviceMonitors.reload(context);

            AdRequestURLFactory factory = new AdRequestURLFactory();
            DeviceInformationProvider deviceInformationProvider = new DeviceInformationProvider(context);
            String flashVersion = DeviceCompatibilities.getFlashPlayerVersion(context.getPackageManager());
            final VastModelBitMaskFlags optionInstance = new VastModelBitMaskFlags(option);
            final AdType vastLinearAdType = getFirstLinearAdTypeFromConfiguration(optionInstance);

            String url;

            // A private request URI overrides the option bits entirely, so it is used even when no
            // ad type bit is set.
            if (videoConfiguration.privateRequestURI != null) {
                url = videoConfiguration.privateRequestURI;
            } else if (vastLinearAdType != null) {
                url = factory.createLinearVideoAdURL(videoConfiguration,
                        deviceInformationProvider,
                        vastLinearAdType,
                        flashVersion,
                        option,
                        deviceMonitors.getLocationMonitor());
            } else if (optionInstance.hasFlag(8)) {
                url = factory.createNonLinearVideoAdURL(videoConfiguration,
                        deviceInformationProvider,
                        flashVersion,
                        deviceMonitors.getLocationMonitor());
            } else {
                throw new IllegalArgumentException("No linear or overlay ad found in provided " +
                        "option. Please check the method or SDK documentation.");
            }

            LOGGER.d("Will fetch VAST Model from URL: " + url);
            fetchModel(videoConfiguration, callback, url);
        } catch (Exception ex) {
            LOGGER.e(ex.getMessage());
            callback.onError();
        } finally {
            // This runs right after the fetch thread is started, not when the fetch finishes.
            deviceMonitors.destroy();
        }
    }

    /**
     * The request and the success callback share one try block, so an exception thrown by
     * onVastModelProvided also leads to onError.
     */
    private void fetchModel(final BaseVideoConfiguration videoConfiguration, final GarvevoVastModelProviderCallback callback, final String url) {
        new Thread(new SafeRunnable() {
            @Override
            public void safeRun() {
                try {
                    VastResponse response = new VastRequester().getVastResponse(url);
                    callback.onVastModelProvided(response);
                } catch (Exception e) {
                    callback.onError();
                }
            }
        }).start();
    }

    /**
     * Bits are tested in the order 1, 2, 4, so the lowest set linear bit wins. For example, option
     * 6 yields MID_ROLL and option 5 yields PRE_ROLL. It returns null when none of these bits is
     * set.
     */
    private AdType getFirstLinearAdTypeFromConfiguration(VastModelBitMaskFlags optionInstance) {
        return optionInstance.hasFlag(1) ?
                AdType.PRE_ROLL :
                optionInstance.hasFlag(2) ?
                        AdType.MID_ROLL :
                        optionInstance.hasFlag(4) ?
                                AdType.POST_ROLL : null;
    }
}
