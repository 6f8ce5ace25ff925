/*
 * Builds the survey endpoint URLs, filling the participant query with the encoded app identifier,
 * each hashed device id and, when an activity can resolve it, a back link.
 */
package de.peltezo.lib.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class URLBuilder {
	public static String buildMemberInviationUrl(Context context,
			RequestData requestData) throws UnsupportedEncodingException {
		String url;

		url = "https://survey.example/agof-qds/v3"
				+ "/participant?appIdentifier=<appidentifier>&libraryVersion=Android_1.3.2";

		url = url.replace("<appidentifier>", URLEncoder.encode(
				DataStorage.getStringValue(context,
						"appIdentifier"), "UTF-8"));

		// Each id becomes its own participantIdentifier parameter, in the map's iteration order,
		// and an empty map adds none.
		for (String ids : requestData.clientUUIDs.values()) {
			url = url + "&participantIdentifier=" + ids;
		}
		String appIdentifier = DataStorage.getStringValue(context, "appIdentifier");
		String backLink = appIdentifier.toLowerCase() + "://back";

		// only add the back link if an activity can handle it
		if (context.getPackageManager().queryIntentActivities(
				new Intent(Intent.ACTION_VIEW, Uri.parse(backLink)), 0).size() > 0) {
			try {
				backLink = URLEncoder.encode(backLink, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			url = url + "&backURL=" + backLink;
		}
		
		IRLogger.logDebugMessage();

		return url;
	}

	public static String buildMeasurePointUrl() {
		return "https://survey.example/agof-qds/v3/measure";
	}
}
