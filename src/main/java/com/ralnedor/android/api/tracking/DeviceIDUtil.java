package com.ralnedor.android.api.tracking;

import android.content.ContentResolver;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Generates a predictable device id from the android_id, falling back to the WifiManager MAC
 * address and then to the Build fields, salted and hashed. See the method getDeviceId for details.
 */
public class DeviceIDUtil {

    private static final String TAG = DeviceIDUtil.class.getSimpleName();

    public static final String CHARACTER_SET = "UTF-8";
    /**
     * getDeviceId treats this value as invalid, just like null, empty, or the key name itself.
     */
    public static final String KNOWN_DUPLICATE_ID = "9774d56d682e549c";
    private static final String DEFAULT_ID = "android_id";
    private static final String SALT_VALUE = "mobile.vendor.example/";
    private static final String DIGEST_ALGORITHM = "SHA-1";
    /**
     * This is a process-wide cache. It is set only once hashing succeeds.
     */
    private static String sIdentifier = null;

    /**
     * See Manifest ACCESS_WIFI_STATE
     */
    public static String getMacAddress(Context context) {
        if (context == null) {
            Log.e(TAG, Message.BAD_CONTEXT);
            return null;
        }

        WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = (wifiMan == null) ? null : wifiMan.getConnectionInfo();

        // Returns null when the Wi-Fi service or its connection info is unavailable.
        return (wifiInfo == null) ? null : wifiInfo.getMacAddress();
    }

    public static String getBuildId() {
        return Build.BRAND + Build.MANUFACTURER + Build.MODEL;
    }

    public static String getAndroidId(Context context) {
        if (context == null) {
            Log.e(TAG, Message.BAD_CONTEXT);
            return null;
        }

        String identifier = null;

        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver != null) {
            // Reads the "android_id" secure setting. identifier stays null without a resolver.
            identifier = Settings.Secure.getString(contentResolver, DEFAULT_ID);
        }

        return identifier;
    }

    /**
     * Try the Secure.ANDROID_ID first and then the WifiManager MAC address. If neither works,
     * fall back to the build information. The result is salted and hashed, and cached.
     */
    public static String getDeviceId(Context context) {
        // Once cached, the context is ignored, even a null one.
        if (sIdentifier != null) {
            return sIdentifier;
        }

        if (context == null) {
            Log.e(TAG, Message.BAD_CONTEXT);
            return null;
        }

        // Get the android_id generated at setup
        String identifier = getAndroidId(context);

        // Test for null or non-representative defaults
        if ((identifier == null) || (identifier.length() == 0) || KNOWN_DUPLICATE_ID.equals(identifier) ||
                DEFAULT_ID.equals(identifier)) {
            Log.w(TAG, Message.BAD_ANDROID_ID);
            // Get the MAC address if there's no android_id
            identifier = getMacAddress(context);
            // Test for null or empty MAC address
            if ((identifier == null) || (identifier.length() == 0)) {
                Log.w(TAG, Message.BAD_MAC_ADDRESS);

                // This concatenation is never null, but devices of the same brand and model share
                // it.
                identifier = getBuildId();
            }
        }

        // Add a salt value
        identifier = SALT_VALUE + identifier;

        try {
            // This is only SHA-1 (160 bits = 20 bytes = 40 characters in hex)
            MessageDigest messageDigest = MessageDigest.getInstance(DIGEST_ALGORITHM);

            // The UTF-8 bytes of the salted text are hashed.
            byte[] result = messageDigest.digest(identifier.getBytes(CHARACTER_SET));

            sIdentifier = new String();
            // Convert to a hex string
            for (byte b : result) {
                // Adding 0x100 forces three hex digits, and the lead digit is then dropped. For
                // example, 0x0a gives "10a" and then "0a", and -1 gives 255+256, "1ff", then "ff".
                sIdentifier += Integer.toString((b & 0xff) + 0x100, 16).substring(1);
            }
        } catch (NoSuchAlgorithmException exception) {
            Log.e(TAG, Message.EXCEPTION + exception.getMessage());
        } catch (UnsupportedEncodingException exception) {
            Log.e(TAG, Message.EXCEPTION + exception.getMessage());
        }

        // Stays null if the digest or the encoding fails. Nothing is cached in that case, so the
        // next call retries.
        return sIdentifier;
    }

    /**
     * Use only if you have the necessary permissions (android.permission.READ_PHONE_STATE).
     */
    public static String getTelephonyId(Context context) {
        if (context == null) {
            Log.e(TAG, Message.BAD_CONTEXT);
            return null;
        }

        String identifier = null;

        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            identifier = telephonyManager.getDeviceId();
        }

        return identifier;
    }

    private static final class Message {
        public static final String EXCEPTION = "Error: ";
        public static final String BAD_CONTEXT = "Please provide a context.";
        public static final String BAD_ANDROID_ID =
                "Secure.ANDROID_ID returned an invalid id. Trying the WifiManager...";
        public static final String BAD_MAC_ADDRESS =
                "The WifiManager returned an invalid MAC address. " + "Using Build fields... ";
    }
}
