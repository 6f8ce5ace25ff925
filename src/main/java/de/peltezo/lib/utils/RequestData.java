package de.peltezo.lib.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Every identifier is gathered once, in the constructor. URLBuilder sends the map values as
 * participantIdentifier parameters.
 */
public final class RequestData {
	private static final String TAG = RequestData.class.toString();

	/**
	 * <b>Note:</b> <i>The {@link Map} is unmodifiable and only stores
	 * Participant IDs.</i>
	 */
	public final Map<String, String> clientUUIDs;

	/**
	 * Construct a new instance of the class.
	 * 
	 * @param context
	 *            the application context
	 */
	public RequestData(Context context) {
		PackageManager packageManager;
		TelephonyManager telephonyManager;
		Map<String, String> deviceIds;
		
		packageManager = context.getPackageManager();
		telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		deviceIds = new HashMap<String, String>();

		// The installation ID is added whenever it can be read, whether or not Play Services are
		// present.
		String installationId = InstallationId.getInstallationId(context);
		if (installationId != null) {
			deviceIds.put("installationId", MD5Hash.md5Hash(installationId));
		}

		// check if Google Play Services are available and then get the
		// advertising id.
		//
		// If Google Play Services are not available (no installation or the
		// user has deactivated Google Play Services) the Settings.Secure is
		// used to get the android id.
		//

		// check if the Google play library is linked with the app
		boolean hasPlayServiceLibrary = false;
		try {
			// Probing by name lets apps built without the Play Services library still work. In
			// that case only installationId is collected.
			Class.forName("com.google.android.gms.common.GooglePlayServicesUtil");
			hasPlayServiceLibrary = true;
		} catch (ClassNotFoundException ignored) {
		}

		// check if Google Play Services are available and enabled

		boolean hasPlayServiceAvailable = false;
		if (hasPlayServiceLibrary){
			IRLogger.logDebugMessage();
			hasPlayServiceAvailable = GooglePlayServicesUtil
					.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;

			if (hasPlayServiceAvailable) {
				IRLogger.logDebugMessage();
				try {
					// Any failure here is logged, and only the IDs gathered so far are kept.
					AdvertisingIdClient.Info adInfo = AdvertisingIdClient
							.getAdvertisingIdInfo(context);
					// When limit ad tracking is on, no advertising ID is added. Because services
					// still count as available, no device IDs are added either.
					if (!adInfo.isLimitAdTrackingEnabled()) {
						String id = adInfo.getId();
						if (id != null) {
							String md5 = MD5Hash.md5Hash(id);
							deviceIds.put("advertisingIdentifier", md5);
							IRLogger.logDebugMessage();
						} else {
							IRLogger.logDebugMessage();
						}
					}
				} catch (Exception e) {
					IRLogger.logErrorMessage();
				}
			} else {
				// check if the Google Play Services must be updated
				if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
					// in this case neither the advertising id nor the first
					// party device ids are collected
					hasPlayServiceAvailable = true;
				} else {
					IRLogger.logDebugMessage();
				}
			}
		}
		
		// Android ID, IMEI and WiFi MAC are only collected when the library is linked but services
		// are unavailable, or when DeviceIds is enabled.
		if ((!hasPlayServiceAvailable && hasPlayServiceLibrary) || DeviceIds.getEnabled()) {
			IRLogger.logDebugMessage();

			// Android-Id
			String id = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			if (id != null) {
				deviceIds.put("androidId", MD5Hash.md5Hash(id));
			}

			// IMEI
			try {
				// Any result other than DENIED counts as granted. Each ID has its own try block,
				// so one failure does not stop the others.
				if (packageManager.checkPermission(
						Manifest.permission.READ_PHONE_STATE,
						context.getPackageName()) != PackageManager.PERMISSION_DENIED) {
					id = telephonyManager.getDeviceId();
					if (id != null) {
						deviceIds.put("imei", MD5Hash.md5Hash(id));
					}
				}
			} catch (Exception e) {
				IRLogger.logErrorMessage();
			}

			// WiFi MAC-Address
			try {
				if (packageManager.checkPermission(
						Manifest.permission.ACCESS_WIFI_STATE,
						context.getPackageName()) != PackageManager.PERMISSION_DENIED) {
					WifiManager manager = (WifiManager) context
							.getSystemService(Context.WIFI_SERVICE);
					WifiInfo info = manager.getConnectionInfo();
					id = info.getMacAddress();
					if (id != null) {
						deviceIds.put("wifiMac", MD5Hash.md5Hash(id));
					}
				}
			} catch (Exception e) {
				IRLogger.logErrorMessage();
			}
		}
		// Read-only wrapper; every value is an MD5 hex string.
		clientUUIDs = Collections.unmodifiableMap(deviceIds);
	}
}
