/*
 * Posts one measure point to the server as a form-encoded HTTPS POST. The body is built from the
 * point's fields plus the participant identifier kept in DataStorage. If sending throws,
 * storeRequestLocally turns the point into a LocalRequest and saves it in the local database,
 * which LocalSavedRequestTask reads and resends. The Context is held weakly, so once it has been
 * collected nothing is sent or stored.
 */
package de.peltezo.lib.model.tasks;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import de.peltezo.lib.model.LocalRequest;
import de.peltezo.lib.model.MeasurePoint;
import de.peltezo.lib.model.database.DatabaseHelper;
import de.peltezo.lib.model.database.LocalRequestDao;
import de.peltezo.lib.model.database.LocalRequestDaoImpl;
import de.peltezo.lib.utils.DataStorage;
import de.peltezo.lib.utils.IRLogger;
import de.peltezo.lib.utils.URLBuilder;

import java.io.DataOutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.UnknownHostException;

import javax.net.ssl.HttpsURLConnection;

public class MeasurePointTask extends AsyncTask<MeasurePoint, Void, Void> {

	/**
	 * A weak reference lets the Context be garbage-collected while the task runs, so get() may
	 * return null in doInBackground or storeRequestLocally.
	 */
	private final WeakReference<Context> context;

	private static final String TAG = MeasurePointTask.class.getCanonicalName();

	public MeasurePointTask(Context context) {
		this.context = new WeakReference<Context>(context);
	}

	@Override
	protected Void doInBackground(MeasurePoint... params) {
		// Only the first point is sent; any further arguments are ignored.
		MeasurePoint whichPoint = params[0];

		Context context = this.context.get();

		HttpsURLConnection urlConnection = null;
		// With a null point or a cleared Context the task returns without sending or storing
		// anything.
		if (whichPoint != null && context != null) {
			String measurePointTypeString = whichPoint.get_measurePointType()
					.toString();
			IRLogger.logDebugMessage("Send Measure point: "
					+ measurePointTypeString, TAG);
			// No scheme or path is set, so the builder serves only to percent-encode the pairs.
			// getEncodedQuery then yields key=value pairs joined by "&", e.g.
			// "measureEventType=SHOW&participantIdentifier=...".
			Uri.Builder builder = new Uri.Builder()
					.appendQueryParameter("measureEventType",
							measurePointTypeString)
					.appendQueryParameter(
							"participantIdentifier",
							DataStorage.getStringValue(context,
									"participantIdentifier"))
					.appendQueryParameter("surveyInvitationId",
							whichPoint.getSurveyInvitationId())
					.appendQueryParameter("sampleIdentifier",
							whichPoint.getSampleIdentifier())
					.appendQueryParameter("appIdentifier",
							whichPoint.getAppIdentifier())
					.appendQueryParameter("dateCreated",
							whichPoint.get_timestamp() + "")
					.appendQueryParameter("libraryVersion", "Android_1.3.2");

			Uri uri = builder.build();
			String query = uri.getEncodedQuery();

			String url = URLBuilder.buildMeasurePointUrl();

			try {

				// The encoded query is plain ASCII, so its byte count equals its character count.
				// Content-Length is taken from these same bytes that get written.
				byte[] postData = query.getBytes("UTF-8");
				int postDataLength = postData.length;

				urlConnection = (HttpsURLConnection) new URL(url)
						.openConnection();
				urlConnection.setDoOutput(true);
				urlConnection.setInstanceFollowRedirects(true);
				urlConnection.setRequestMethod("POST");
				urlConnection.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				urlConnection.setRequestProperty("charset", "utf-8");
				urlConnection.setRequestProperty("Content-Length",
						Integer.toString(postDataLength));
				urlConnection.setUseCaches(false);
				DataOutputStream wr = new DataOutputStream(
						urlConnection.getOutputStream());
				wr.write(postData);
				wr.flush();
				wr.close();

				IRLogger.logInfoMessage(
						"Calling: " + urlConnection.getURL().toString(), TAG);
				// getResponseCode waits for the server's reply. The status is only logged: a
				// non-success code does not store the point locally.
				IRLogger.logInfoMessage(
						"Response: " + urlConnection.getResponseCode() + " : "
								+ urlConnection.getResponseMessage(), TAG);
			} catch (UnknownHostException e) {
				// An unknown host, e.g. when there is no network, keeps the point for a later
				// resend.
				IRLogger.logDebugMessage("Can't send Measure point to Server",
						TAG);
				storeRequestLocally(whichPoint);
			} catch (Exception e) {
				IRLogger.logErrorMessage(e.getMessage(), TAG);
				// Every other failure, such as a timeout or a write error, also keeps the point
				// locally.
				storeRequestLocally(whichPoint);
			} finally {
				// The connection is released on success and failure alike.
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			}
		}
		return null;
	}
	
	/**
	 * Reads the weak reference again; if the Context has been collected, the point is dropped.
	 * Each call opens the database through a new DatabaseHelper.newInstance.
	 */
	private void storeRequestLocally(MeasurePoint whichPoint) {
		Context context = this.context.get();
		if (context != null) {
			LocalRequest localRequest = LocalRequest.createFromMeasurePoint(whichPoint);
			DatabaseHelper databaseHelper = DatabaseHelper.newInstance(context);
			LocalRequestDao dataSource = new LocalRequestDaoImpl(databaseHelper);
			dataSource.createLocalRequest(localRequest);
		}
	}
}
