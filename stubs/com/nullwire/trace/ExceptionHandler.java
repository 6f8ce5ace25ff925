/*
 * Stand-in for nullwire's android-remote-stacktrace ExceptionHandler (no registry serves it): an
 * uncaught exception's stack trace is saved to a file before the previous handler runs; at the
 * next register() the saved traces are posted to the given URL and deleted.
 */
package com.nullwire.trace;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;

public class ExceptionHandler {
	public static boolean register(Context context, final String url) {
		final File dir = new File(context.getFilesDir(), "stacktraces");
		dir.mkdirs();
		final File[] traces = dir.listFiles();
		if (traces != null && traces.length > 0) {
			new Thread() {
				@Override
				public void run() {
					for (File trace : traces) {
						try {
							HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
							c.setDoOutput(true);
							try (OutputStream out = c.getOutputStream()) {
								// Sends only the trace, as the stacktrace field; the library's
								// handler also sends the app's package name and version, the phone
								// model and the Android version.
								out.write(("stacktrace=" + URLEncoder.encode(new String(Files.readAllBytes(trace.toPath()), "UTF-8"), "UTF-8")).getBytes("UTF-8"));
							}
							if (c.getResponseCode() < 400) trace.delete();
						} catch (Exception e) {
							Log.w("ExceptionHandler", e);
						}
					}
				}
			}.start();
		}
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable t) {
				try (FileWriter out = new FileWriter(new File(dir, System.currentTimeMillis() + ".stacktrace"))) {
					out.write(Log.getStackTraceString(t));
				} catch (Exception e) {
					Log.w("ExceptionHandler", e);
				}
				if (previous != null) previous.uncaughtException(thread, t);
			}
		});
		return traces != null && traces.length > 0;
	}
}
