package com.garrobex.metrics;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Shared functionality.
 */
public class MetricsUtil {

	/**
	 * A wrapper for an {@link IInterface} that returns its internal
	 * {@link IBinder}.
	 */
	private static final class AdvertisingServiceInterface implements IInterface {

		/**
		 * The interface descriptor of the advertising id service.
		 */
		private static final String AD_SERVICE = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

		/**
		 * Initializes {@link AdvertisingServiceInterface} with the provided
		 * {@link IBinder}.
		 * 
		 * @param binder
		 *            the {@link IBinder}
		 */
		public AdvertisingServiceInterface(final IBinder binder) {
			// The binder is held as given and must not be null: every remote call below goes
			// through it.
			this.binder = binder;

		}

		@Override
		public final IBinder asBinder() {
			return this.binder;

		}

		/**
		 * Retrieves the device's advertising id, or null if the remote call
		 * fails.
		 * 
		 * @return the advertising id, or null
		 * @throws RemoteException
		 */
		public final String getAdvertisingId() throws RemoteException {
			// Both parcels come from the shared pool and are recycled in the finally block on
			// every path, so neither may be used after this method returns.
			final Parcel data = Parcel.obtain();
			final Parcel reply = Parcel.obtain();
			String adId = null;
			try {
				data.writeInterfaceToken(AdvertisingServiceInterface.AD_SERVICE);
				this.binder.transact(1, data, reply, 0);
				// The reply begins with the remote exception header, so it must be read before the
				// string; a remote failure is rethrown here.
				reply.readException();
				adId = reply.readString();
			} catch (final RemoteException exception) {
				MetricsUtil.handleException(exception);
			} finally {
				reply.recycle();
				data.recycle();
			}
			return adId;

		}

		/**
		 * Returns a {@link Boolean} from Google Play Services, indicating the
		 * opt-out choice of the user.
		 * 
		 * @return the user's choice
		 * @throws RemoteException
		 */
		public final boolean limitTracking() throws RemoteException {
			// Unlike getAdvertisingId, there is no catch here: a RemoteException reaches the
			// caller, although both parcels are still recycled.
			final Parcel data = Parcel.obtain();
			final Parcel reply = Parcel.obtain();
			boolean limitAdTracking;
			try {
				data.writeInterfaceToken(AdvertisingServiceInterface.AD_SERVICE);
				data.writeInt(1);
				this.binder.transact(2, data, reply, 0);
				reply.readException();
				limitAdTracking = reply.readInt() != 0;
			} finally {
				reply.recycle();
				data.recycle();
			}
			return limitAdTracking;

		}

		/**
		 * The wrapped {@link IBinder}.
		 */
		private IBinder binder;

	}

	/**
	 * A thread-safe wrapper for retrieving an advertising {@link IBinder}.
	 */
	private static final class AdvertisingServiceConnection implements ServiceConnection {

		/**
		 * Returns an {@link AdvertisingServiceInterface}, or null if no
		 * binder arrives within five seconds.
		 * 
		 * @return an {@link AdvertisingServiceInterface}, or null
		 */
		public final AdvertisingServiceInterface getInterface() {
			AdvertisingServiceInterface adInterface = null;
			try {
				// Blocks for up to five seconds. It yields null on timeout or interruption, and
				// callers must handle that null.
				final IBinder binder = this.queue.poll(5, TimeUnit.SECONDS);
				if (null != binder) {
					adInterface = new AdvertisingServiceInterface(binder);
				}
			} catch (final InterruptedException exception) {
				MetricsUtil.handleException(exception);
			}
			return adInterface;

		}

		@Override
		public final void onServiceConnected(final ComponentName componentName, final IBinder service) {
			try {
				// The queue holds at most two binders; once full, put blocks the calling thread
				// until one is taken.
				this.queue.put(service);
			} catch (final InterruptedException exception) {
				MetricsUtil.handleException(exception);
			}

		}

		@Override
		public final void onServiceDisconnected(final ComponentName name) {
			// Disconnection is ignored, and a binder already queued stays in the queue.
			return;

		}

		/**
		 * The thread-safe queue to retrieve the advertising {@link IBinder}.
		 */
		private final LinkedBlockingQueue<IBinder> queue = new LinkedBlockingQueue<IBinder>(2);

	}

	/**
	 * Exception messages.
	 */
	private static final class Message {

		/**
		 * Google Play Services must be reached from a background thread.
		 */
		public static final String BACKGROUND_THREAD = "Please connect to Google Play Services via background thread.";

		/**
		 * An invalid {@link Context} was provided.
		 */
		public static final String INVALID_CONTEXT = "Please provide a context.";

	}

	/**
	 * Lowercase hexadecimal digits.
	 */
	private static final char[] HEX_TABLE = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * Salt prepended to the auth id hash input.
	 */
	private static final String SECRET = "AUTH_SECRET_PLACEHOLDER";

	/**
	 * The log tag of this class.
	 */
	private static final String TAG = MetricsUtil.class.getSimpleName();

	/**
	 * Auth identification algorithm version.
	 */
	private static final String VERSION = "1";

	/**
	 * The device's identifier.
	 */
	private static String sDeviceId = null;

	/**
	 * The display's DPI setting.
	 */
	private static int sDisplayDpi;

	/**
	 * The display's height in pixels.
	 */
	private static int sDisplayHeight;

	/**
	 * The display's width in pixels.
	 */
	private static int sDisplayWidth;

	/**
	 * The user's opt-out choice.
	 */
	private static Boolean sIsLimitAdTrackingEnabled = null;
	
	/**
	 * The application {@link Context}, which may be passed safely into new
	 * threads without leaking activity references.
	 */
	private static Context sAppContext;

	/**
	 * Percent-encodes the component as UTF-8, with spaces as '+'.
	 * 
	 * @param component
	 * @return the encoded component, or an empty string
	 */
	public static String encodeURIComponent(final String component) {
		// A null or empty component yields "".
		final StringBuilder builder = new StringBuilder();
		if (!MetricsUtil.isNullOrEmpty(component)) {
			final int length = component.length();
			// Each UTF-16 unit is encoded on its own, so each half of a surrogate pair becomes a
			// separate three-byte sequence.
			for (int i = 0; i < length; i++) {
				int ch = component.charAt(i);
				if (MetricsUtil.isUnescaped((char) ch)) {
					builder.append((char) ch);
				} else if (ch == ' ') {
					builder.append('+');
				} else if (ch <= 0x7f) {
					// Every byte produced here lies between 1 and 0xEF, which is inside intToHex's
					// accepted range. NUL never reaches this branch because isUnescaped accepts
					// it.
					builder.append(MetricsUtil.intToHex(ch));
				} else if (ch <= 0x7ff) {
					// Two-byte form. For example, 'é' (0xE9) gives 0xC0|0x03=0xC3 and
					// 0x80|0x29=0xA9, so it is written as "%C3%A9".
					builder.append(MetricsUtil.intToHex(0xc0 | (ch >> 6)));
					builder.append(MetricsUtil.intToHex(0x80 | (ch & 0x3F)));
				} else {
					builder.append(MetricsUtil.intToHex(0xe0 | ((ch >> 12))));
					builder.append(MetricsUtil.intToHex(0x80 | ((ch >> 6) & 0x3F)));
					builder.append(MetricsUtil.intToHex(0x80 | ((ch & 0x3F))));
				}
			}
		}
		return builder.toString();

	}

	/**
	 * Returns null when the context or its resolver is null.
	 */
	public static String getAndroidId(final Context context) {
		String androidId = null;
		if (context != null) {
			final ContentResolver resolver = context.getContentResolver();
			if (null != resolver) {
				androidId = Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID);
			}
		}
		return androidId;

	}

	/**
	 * Generates and returns an application id based on the package name
	 * 
	 * @param packageName
	 * @return the application id
	 */
	public static String getApplicationId(String packageName) {
		return packageName + ".android.application";
	}
	
	/**
	 * Needs init to have set sAppContext first; otherwise this throws NullPointerException.
	 */
	public static String getApplicationPackage() {
		return sAppContext.getPackageName();
	}
	
	/**
	 * Returns "?" if the package lookup fails; the exception is otherwise discarded.
	 */
	public static String getApplicationVersion() {
		String versionName = "?";
		try {
			PackageInfo info = sAppContext.getPackageManager().getPackageInfo(sAppContext.getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException nnfe) {
			nnfe.getMessage();
		}
		return versionName;
	}

	/**
	 * Generates an auth id from the version, the device id and the first two
	 * bytes of a salted MD5 hash of the domain and device id.
	 * 
	 * @param domain
	 * @return the auth id, or null
	 */
	public static String getAuthIdForDomain(final String domain) {
		String auth = null;
		// If the id is not cached yet, this runs the Play Services lookup, which throws
		// IllegalStateException on the main thread and can block for up to five seconds elsewhere.
		final String id = MetricsUtil.getDeviceId();
		final String guid = MetricsUtil.SECRET + domain + id;
		try {
			final MessageDigest digest = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset. A null domain or id is concatenated as
			// the text "null".
			digest.update(guid.getBytes());
			final byte[] hash = digest.digest();

			final StringBuilder hashString = new StringBuilder();
			for (int i = 0; i < 2; i++) {
				// The mask undoes the sign extension of negative bytes. For example, hash bytes
				// 0x3F, 0xA2 give "3fa2", so auth is "1." + id + ".3fa2".
				hashString.append(MetricsUtil.HEX_TABLE[(hash[i] >> 4) & 0x0f]);
				hashString.append(MetricsUtil.HEX_TABLE[hash[i] & 0x0f]);
			}
			auth = MetricsUtil.VERSION + "." + id + "." + hashString.toString();
		} catch (final NoSuchAlgorithmException exception) {
			if (null != exception.getMessage()) {
				exception.getMessage();
			}
		}
		return auth;

	}

	/**
	 * Returns the browser's user agent string.
	 * 
	 * @return the user agent
	 */
	public static String getBrowserUserAgent(final Context context) {
		String userAgent = null;
		final WebView webView = new WebView(context);
		userAgent = webView.getSettings().getUserAgentString();
		return userAgent;

	}
	
	/**
	 * Creates and returns a string of the build's brand, manufacturer
	 * and model.
	 * @return the build id details
	 */
	public static String getBuildId() {
		// The three values are joined without separators.
		return Build.BRAND + Build.MANUFACTURER + Build.MODEL;
	}

	/**
	 * Returns the carrier's network operator name, or null.
	 * 
	 * @return the carrier name
	 */
	public static String getCarrierName() {
		String carrierName = null;
		// Relies on sAppContext, so init must be called first.
		TelephonyManager manager = (TelephonyManager) sAppContext.getSystemService(Context.TELEPHONY_SERVICE);
		if (null != manager) {
			carrierName = manager.getNetworkOperatorName();
		}
		return carrierName;

	}

	/**
	 * Returns the active network connection type, or null.
	 * 
	 * @return the connection type
	 */
	public static String getConnectionType() {
		ConnectivityManager manager = (ConnectivityManager) sAppContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		String connectionType = null;
		if (manager != null) {
			NetworkInfo info = manager.getActiveNetworkInfo();
			if (info != null) {
				connectionType = info.getTypeName();
			}
		}
		return connectionType;

	}

	/**
	 * Returns either the user's advertising id provided by Google Play
	 * Services, or the user's android id.
	 * 
	 * @see #limitTracking(Context)
	 * 
	 * @return the device's id
	 */
	public static String getDeviceId() {
		// Before init, sAppContext is null, and the overload below throws
		// IllegalArgumentException.
		return getDeviceId(sAppContext);
	}
	
	/**
	 * Returns either the user's advertising id provided by Google Play
	 * Services, or the user's android id.
	 * 
	 * @see #limitTracking(Context)
	 * 
	 * @param context
	 * @return the device's id
	 */
	public static String getDeviceId(final Context context) {
		if (context == null) {
			throw new IllegalArgumentException(
					MetricsUtil.Message.INVALID_CONTEXT);
		} else if (MetricsUtil.sDeviceId == null) {
			// Only the first call with no cached id does the lookup; later calls return the cached
			// value.
			MetricsUtil.setDeviceIdAndTrackingValues(context);
		}
		return MetricsUtil.sDeviceId;

	}
	
	public static String getDeviceName() {
		return Build.PRODUCT;
	}

	/**
	 * Returns the device's dpi setting.
	 * 
	 * @return the dots-per-inch
	 */
	public static int getDisplayDpi() {
		return MetricsUtil.sDisplayDpi;

	}

	/**
	 * Returns the display's height in pixels.
	 * 
	 * @return the pixel height
	 */
	public static int getDisplayHeight() {
		return sDisplayHeight;

	}

	/**
	 * Returns the display's width in pixels.
	 * 
	 * @return the pixel width
	 */
	public static int getDisplayWidth() {
		return sDisplayWidth;

	}

	/**
	 * Returns the default timezone's id.
	 * 
	 * @return the timezone
	 */
	public static String getGeoTimezone() {
		return TimeZone.getDefault().getID();

	}

	/**
	 * Returns the device's language in the form language + '_' + country.
	 * 
	 * @return the device's language
	 */
	public static String getLanguage() {
		final Locale locale = Locale.getDefault();
		return locale.getLanguage() + '_' + locale.getCountry();

	}

	/**
	 * Returns the Wi-Fi connection's MAC address, or null.
	 * 
	 * @param context
	 * @return the MAC address
	 */
	public static String getMacAddress(final Context context) {
		String localDeviceMacWifiMac = null;
		if (context != null) {
			final WifiManager manager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			final WifiInfo info = null == manager ? null : manager
					.getConnectionInfo();
			if (null != info) {
				localDeviceMacWifiMac = info.getMacAddress();
			}
		}
		return localDeviceMacWifiMac;

	}

	/**
	 * Returns the device release version number.
	 * 
	 * @return the os version
	 */
	public static String getOSVersion() {
		return Build.VERSION.RELEASE;

	}

	/**
	 * Returns the device's timezone/GMT offset.
	 * 
	 * @return the timezone
	 */
	public static String getTimezone() {
		final StringBuilder timezone = new StringBuilder("GMT");
		// getRawOffset is in milliseconds and ignores daylight saving. Integer division truncates
		// toward zero: +5:30 (19800000) gives "GMT+5", -3:30 gives "GMT-3", and 0 gives "GMT".
		final int offset = TimeZone.getDefault().getRawOffset() / 3600000;
		if (offset > 0) {
			timezone.append("+").append(offset);
		} else if (offset < 0) {
			timezone.append(offset);
		}
		return timezone.toString();

	}

	/**
	 * Provides a uniform response when exceptions are encountered.
	 * 
	 * @param exception
	 */
	private static void handleException(final Exception exception) {
		// Exceptions passed here are only read, never rethrown or logged, so the caller carries
		// on.
		if (null != exception) {
			exception.getMessage();
		}

	}

	/**
	 * Initializes the device-specific arguments based on the provided
	 * {@link Context}.
	 * 
	 * @param context
	 */
	public static void init(Context context) {
		AOLMetrics.log();
		
		if (context == null) {
			throw new IllegalArgumentException(Message.INVALID_CONTEXT);
		}
		
		// Later getters use this application context, not the given one.
		sAppContext = context.getApplicationContext();
		// The lookup runs on its own thread because setDeviceIdAndTrackingValues rejects the main
		// looper. Getters called before this thread finishes run the lookup themselves.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Cached device id and tracking value must be initialized off
				// of the UI thread.
				setDeviceIdAndTrackingValues(context.getApplicationContext());
			}
		}).start();
		
		WindowManager manager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// If the window manager or display is missing, the display fields stay 0.
		if (null != manager) {
			Display display = manager.getDefaultDisplay();
			if (null != display) {
				final DisplayMetrics metrics = new DisplayMetrics();
				display.getMetrics(metrics);
				sDisplayDpi = metrics.densityDpi;
				sDisplayWidth = metrics.widthPixels;
				sDisplayHeight = metrics.heightPixels;
			}
		}
	}

	/**
	 * Converts the provided integer to a {@link String} with a two-character
	 * hex value, prefixed with '%'.
	 * 
	 * @param value
	 * @return the hex String, or null if out of range
	 */
	private static String intToHex(final int value) {
		String hex = null;
		// Only 1 to 254 is accepted; anything else returns null. For example, 10 gives "%0A".
		if (value > 0 && value < 255) {
			// A fixed locale keeps the case mapping independent of the device default.
			hex = Integer.toHexString(value).toUpperCase(Locale.US);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			hex = '%' + hex;
		}
		return hex;

	}

	/**
	 * Returns true if the provided {@link CharSequence} is null, or has a
	 * length of 0.
	 * 
	 * @param sequence
	 * @return true if null or empty
	 */
	public static boolean isNullOrEmpty(final CharSequence sequence) {
		boolean isNullOrEmpty = true;
		if (sequence != null) {
			isNullOrEmpty = sequence.length() == 0;
		}
		return isNullOrEmpty;

	}

	/**
	 * Returns true if the provided char is unescaped in a URI component.
	 * 
	 * @param ch
	 * @return true if unreserved
	 */
	private static boolean isUnescaped(final char ch) {
		// The set includes NUL ('\0'), so NUL is passed through unencoded; a space is not in the
		// set and reaches the '+' branch.
		return "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz-.!~*'()\0".indexOf(ch) != -1;

	}

	/**
	 * Returns the user's choice to limit ad tracking.
	 * 
	 * @param context
	 * @return true if the user has opted out
	 */
	public static boolean limitTracking(final Context context) {
		if (context == null) {
			throw new IllegalArgumentException(
					MetricsUtil.Message.INVALID_CONTEXT);
		} else if (MetricsUtil.sIsLimitAdTrackingEnabled == null) {
			MetricsUtil.setDeviceIdAndTrackingValues(context);
		}
		// Unboxing is safe here: after setDeviceIdAndTrackingValues the flag is never null,
		// because it falls back to TRUE.
		return MetricsUtil.sIsLimitAdTrackingEnabled;

	}

	/**
	 * Initializes the device's identifier and determines the user's choice
	 * regarding limited tracking, using Google Play Services if available,
	 * otherwise limiting tracking and falling back to the android id.
	 * 
	 * @param context
	 */
	public static void setDeviceIdAndTrackingValues(final Context context) {
		AOLMetrics.log();
		
		if (context == null) {
			throw new IllegalArgumentException(
					MetricsUtil.Message.INVALID_CONTEXT);
		} else if (Looper.myLooper() == Looper.getMainLooper()) {
			throw new IllegalStateException(
					MetricsUtil.Message.BACKGROUND_THREAD);
		}
		final Intent serviceIntent = new Intent(
				"com.google.android.gms.ads.identifier.service.START");
		serviceIntent.setPackage("com.google.android.gms");
		final AdvertisingServiceConnection connection = new MetricsUtil.AdvertisingServiceConnection();
		if (context.bindService(serviceIntent, connection,
				Context.BIND_AUTO_CREATE)) {
			try {
				// On timeout adInterface is null, and the NullPointerException from the next call
				// is caught below. The tracking flag is read before the id, so a failure there
				// also skips the id.
				final AdvertisingServiceInterface adInterface = connection.getInterface();
				MetricsUtil.sIsLimitAdTrackingEnabled = adInterface
						.limitTracking();
				MetricsUtil.sDeviceId = adInterface.getAdvertisingId();
			} catch (final NullPointerException exception) {
				MetricsUtil.handleException(exception);
			} catch (final RemoteException exception) {
				MetricsUtil.handleException(exception);
			}
			// Reached whenever binding succeeded, because both exception types are caught above.
			context.unbindService(connection);
		}
		if (MetricsUtil.sIsLimitAdTrackingEnabled == null) {
			// Without a Play Services answer, tracking is treated as limited.
			MetricsUtil.sIsLimitAdTrackingEnabled = Boolean.TRUE;
		}
		// A null or empty advertising id falls back to ANDROID_ID.
		if (TextUtils.isEmpty(MetricsUtil.sDeviceId)) {
			MetricsUtil.sDeviceId = Settings.Secure.getString(
					context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}

	}

	/**
	 * Private to enforce static-usage.
	 */
	private MetricsUtil() {
		;

	}

}
