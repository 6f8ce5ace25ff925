/*
 * Fetches the member invitation response over HTTPS and forwards measure points to a task.
 * checkMemberInvitation gathers device identifiers in RequestData, lets URLBuilder turn them into
 * a request URL and then performs a GET whose body it returns as text, while sendMeasurePoint
 * hands each point to a new MeasurePointTask. Both use the context given to the constructor.
 */
package de.peltezo.lib.services;

import android.content.Context;

import de.peltezo.lib.model.MeasurePoint;
import de.peltezo.lib.model.tasks.MeasurePointTask;
import de.peltezo.lib.utils.IRLogger;
import de.peltezo.lib.utils.RequestData;
import de.peltezo.lib.utils.URLBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class PeltezoServiceImpl implements PeltezoService {
	private static final String TAG = PeltezoServiceImpl.class
			.getCanonicalName();

	private Context mContext;

	public PeltezoServiceImpl(Context context) {
		mContext = context;
	}

	@Override
	public final String checkMemberInvitation() throws Exception {
		String urlStr;
		URL url;
		RequestData data;

		data = new RequestData(mContext);
		IRLogger.logDebugMessage();

		// A null URL ends the call with null before any connection is opened.
		urlStr = URLBuilder.buildMemberInviationUrl(mContext, data);
		if (urlStr == null)
			return null;

		url = new URL(urlStr);

		return executeGet(url);
	}

	@Override
	public final void sendMeasurePoint(MeasurePoint measurePoint) {
		MeasurePointTask task;

		task = new MeasurePointTask(mContext);
		task.execute(new MeasurePoint[] { measurePoint });
	}

	/**
	 * The cast requires an https URL, so any other scheme fails with ClassCastException. The
	 * finally block closes the reader and disconnects whether reading succeeded or threw.
	 */
	private static String executeGet(URL url) throws Exception {
		String line;
		BufferedReader rd;
		HttpsURLConnection httpcon;
		StringBuilder bld;

		rd = null;
		httpcon = null;
		try {
			httpcon = (HttpsURLConnection) url.openConnection();

			httpcon.setRequestMethod("GET");
			httpcon.setReadTimeout(30000);

			httpcon.connect();

			rd = new BufferedReader(new InputStreamReader(
					httpcon.getInputStream()));

			bld = new StringBuilder();

			IRLogger.logInfoMessage();

			// Every line, including the last, gets a trailing newline, so a body of "a\nb" comes
			// back as "a\nb\n".
			while ((line = rd.readLine()) != null) {
				bld.append(line + "\n");
			}

		} catch (Exception e) {
			throw e;
		} finally {
			if (rd != null) {
				try {
					rd.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (httpcon != null) {
				httpcon.disconnect();
			}
		}

		return bld.toString();
	}
}
