/*
 * Fetches a binary Thrift ad-slot response and turns it into advertisements, reporting progress to
 * the AdManager singleton through numbered messages. retrieveAds starts a new thread running the
 * Runnable that h builds from this instance. The static retrieveFromServer sends a GET request to
 * sourceUrl plus the query from buildQuery, while retrieveFromFile treats sourceUrl as a local
 * path. Both paths end in handleResponse. State is shared across calls: sourceUrl, which setSource
 * replaces, the wake lock, and the shuttingDown flag that willShutdown sets and handleResponse
 * checks between ads.
 */
package com.prisadex.advertising;

import android.content.Context;
import android.os.PowerManager;
import android.util.DisplayMetrics;

import com.prisadex.analytics.BinaryResponseHandler;
import com.prisadex.thrift.MMAdDownload;
import com.prisadex.thrift.MMSlotZeroResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.thrift.TDeserializer;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;

public class ThriftSource implements ad {

	/**
	 * Default source; retrieveFromFile reuses this same string as a file path.
	 */
	String sourceUrl = "http://a.medialytics.com/ad";
	
	PowerManager.WakeLock wakeLock;
	Context context;
	
	private boolean shuttingDown = false;
	
	public ThriftSource(Context c) {
		context = c;
	}
	
	/**
	 * Construct and return the query, given the global state of the AdManager.
	 */
	static String buildQuery() {
		AdManager manager = AdManager.getInstance();
		String appID = manager.mService.getApplicationId();
		String appVersion = manager.mService.getApplicationVersion();

		String udid = z.a(z.d());
		DisplayMetrics display = new DisplayMetrics();
		z.c().getMetrics(display);

		// For a 480 by 800 pixel display this gives "480x800", which is sent as both AR and SR.
		String resolution = display.widthPixels + "x" + display.heightPixels;
		double[] coords = z.e();
		// Construct the query String
		String reqQuery = null;
		try {
			// The query starts with "?" so it can be appended straight to sourceUrl. Only the app
			// version and the two y values are URL-encoded; the other values go in unchanged, and
			// %f gives six decimals, so a latitude of 12.5 becomes "12.500000".
			reqQuery = String.format("?appID=%s&appv=%s&p=2&build=%s" + 
					"&AR=%s&SR=%s&udid=%s&lat=%f&lon=%f&d=%s&v=%s",
					appID,
					URLEncoder.encode(appVersion, "UTF-8"),
					"2.2.9.1",
					resolution, resolution, udid,
					coords[0], coords[1],
					URLEncoder.encode(y.ANDROID_DEVICE, "utf-8"),
					URLEncoder.encode(y.ANDROID_VERSION, "utf-8")
			);
		} catch (UnsupportedEncodingException e) {
			// In this case reqQuery stays null and null is returned.
			x.d("UTF-8 is not a supported encoding on this device: " + e.toString());
		}
		return reqQuery;
	}


	final void handleResponse(byte[] response) {
		AdManager manager = AdManager.getInstance();
		TDeserializer qd = new TDeserializer(new TBinaryProtocol.Factory());
		MMSlotZeroResponse slotResponse = new MMSlotZeroResponse();
		try {
			// If deserialization fails, message 2 carries the error and the early return means
			// message 3 is never sent.
			qd.deserialize(slotResponse, response);
		} catch (TException e) {
			manager.sendMessage(2, "Could not process thrift: " + e.toString());
			return;
		}

		String message = "Advertisements in response: " + slotResponse.getAdDownloadsSize();
		x.a(message);

		Iterator<MMAdDownload> iter = slotResponse.getAdDownloadsIterator();
		new ArrayList<ae>();
		a slotList = new a();
		while(iter.hasNext()) {
			MMAdDownload downloadInfo = iter.next();
			ae advertisement = ae.a(downloadInfo);

			// Skip further processing once a shutdown has been requested
			if(!shuttingDown) {
				// Whichever branch runs, every ad is then passed to slotList.a.a.
				if(!slotList.a.c(advertisement)) {
					new x(advertisement).a();
				} else {
					advertisement.a(true);
				}
				slotList.a.a(advertisement);
				x.d("Loaded advertisement: " + advertisement.d());
			}
		}

		// After a shutdown request slotList.a() is skipped, but message 3 is still sent so the
		// manager always hears that the load finished.
		if(!shuttingDown) {
			slotList.a();
		}

		manager.sendMessage(3, null);
	}

	/**
	 * Requests the ads from the ad server, holding a partial wake lock while the request runs.
	 */
	static void retrieveFromServer(ThriftSource source) {
		AdManager manager = AdManager.getInstance();
		if (!z.b()) {
			x.a("No network connection. Cannot complete ad server request...");
			manager.sendMessage(1, null);
		} else {
			String url = source.sourceUrl.concat(buildQuery());
			x.a("Ad Server URL: " + url);
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(url);
			BinaryResponseHandler handler = new BinaryResponseHandler();
			// A new lock is created only when none is held, so repeated calls do not stack
			// acquires. If acquire throws SecurityException, the request still goes ahead without
			// the lock.
			if (source.wakeLock == null || !source.wakeLock.isHeld()) {
				source.wakeLock = ((PowerManager) source.context.getSystemService(Context.POWER_SERVICE))
						.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PrisadexUniversalSDK");
				try {
					source.wakeLock.acquire();
				} catch (SecurityException e) {
					x.c("Unable to acquire the partial wake lock..." + e.toString());
				}
			}
			byte[] response;
			try {
				response = (byte[]) client.execute(get, handler);
			} catch (ClientProtocolException e) {
				x.c("Error processing ad server response: " + e.toString());
				response = null;
			} catch (IOException e) {
				x.c("Error processing ad server response: " + e.toString());
				response = null;
			}
			// A new client is created on every call, so its connections are shut down right after
			// each request.
			client.getConnectionManager().shutdown();
			// A null response, or one of 0 or 1 byte, is not parsed and only message 3 is sent.
			if (response != null && response.length > 1) {
				source.handleResponse(response);
			} else {
				x.d("Empty response returned from the ad server");
				manager.sendMessage(3, null);
			}
			// The isHeld check covers the case where acquire failed, so release is never called on
			// a lock that is not held.
			if (source.wakeLock != null && source.wakeLock.isHeld()) {
				source.wakeLock.release();
			}
		}
	}

	/**
	 * Reads the ads from a local file, using the source as the file path.
	 */
	static void retrieveFromFile(ThriftSource source) {
		AdManager manager = AdManager.getInstance();
		File file = new File(source.sourceUrl);
		if (file.exists()) {
			try {
				FileInputStream stream = new FileInputStream(file);
				// The buffer is sized to the file length and filled with a single read call.
				byte[] response = new byte[(int) file.length()];
				stream.read(response);
				stream.close();
				source.handleResponse(response);
			} catch (IOException e) {
				manager.sendMessage(2, "Error reading source: " + e.toString());
			}
		} else {
			manager.sendMessage(2, "DataSource does not exist: " + source.sourceUrl);
		}
	}

	public String getSource() {
		// Builds a fresh query on each call, so the result reflects the current device and app
		// state.
		return sourceUrl + buildQuery();
	}

	public void pauseDownloads() {
	}

	public void resumeDownloads() {
	}

	@Override
	public void retrieveAds() {
		// Each call starts another thread with the same Runnable instance.
		new Thread(retriever).start();
	}

	@Override
	public void setSource(String source) {
		sourceUrl = source;
	}

	@Override
	public void willShutdown() {
		shuttingDown = true;
	}

	private Runnable retriever = new h(this);
}
