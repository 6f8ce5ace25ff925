/*
 * Resends requests that were saved to the local database earlier, on a background thread. It reads
 * every stored LocalRequest and deletes each one before handling it. For the measure-point kind it
 * rebuilds a MeasurePoint and passes it to PeltezoService to send.
 */
package de.peltezo.lib.model.tasks;

import android.content.Context;
import android.os.AsyncTask;

import de.peltezo.lib.model.LocalRequest;
import de.peltezo.lib.model.MeasurePoint;
import de.peltezo.lib.model.database.DatabaseHelper;
import de.peltezo.lib.model.database.LocalRequestDao;
import de.peltezo.lib.model.database.LocalRequestDaoImpl;
import de.peltezo.lib.services.PeltezoService;
import de.peltezo.lib.services.PeltezoServiceImpl;
import de.peltezo.lib.utils.IRLogger;

import java.util.List;

public class LocalSavedRequestTask extends AsyncTask<Context, Void, Void> {

	private static final String TAG = LocalSavedRequestTask.class
			.getCanonicalName();

	@Override
	protected Void doInBackground(Context... params) {
		// Only the first Context is used, and the caller must pass at least one: an empty array
		// throws here, outside the try block.
		Context context = params[0];

		if (context == null) {
			IRLogger.logErrorMessage("Context is null", TAG);
		} else {
			PeltezoService peltezoService = new PeltezoServiceImpl(
					context);
			DatabaseHelper databaseHelper = DatabaseHelper
					.newInstance(context);
			LocalRequestDao dataSource = new LocalRequestDaoImpl(databaseHelper);

			try {
				List<LocalRequest> requests = dataSource.getAllLocalRequest();

				IRLogger.logDebugMessage("Amount of local requests: "
						+ requests.size(), TAG);

				for (LocalRequest request : requests) {

					int kind = request.getKind();
					// because we will handle the request once, we should
					// delete it first
					dataSource.deleteLocalRequest(request.getId());

					// Only the measure-point kind is handled, so a request of any other kind is
					// deleted and never sent.
					switch (kind) {

					case LocalRequest.RequestKind.MEASUREPOINT:
						IRLogger.logDebugMessage("Send local saved measure point",
								TAG);
						MeasurePoint point = MeasurePoint.createByLocalRequest(context, request);
						peltezoService.sendMeasurePoint(point);
						break;
					}
				}
			} catch (Exception e) {
				// Any exception ends the loop. The request deleted just before the failure is not
				// restored here, while the requests not yet reached stay stored for a later run.
				IRLogger.logErrorMessage(e.getMessage(), TAG);
			}
		}
		return null;
	}
}
