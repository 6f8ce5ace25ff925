/*
 * Turns a survey configuration JSON object into a SampleConfiguration and stores its opt-out
 * blocking time for DataValidator.
 */
package de.peltezo.lib.utils;

import android.content.Context;

import de.peltezo.lib.model.SampleConfiguration;

import org.json.JSONObject;

public final class JSONParser {
	public static SampleConfiguration parseSampleConfiguration(Context context,
			JSONObject jObject) {
		SampleConfiguration result = null;

		try {
			result = SampleConfiguration.create();

			// getString and getLong throw when a key is missing or cannot be converted, so any
			// absent field makes the method return null.
			result._surveyUrl = jObject.getString("surveyURL");
			result._invitationText = jObject
					.getString("invitationText");
			result._invitationTitle = jObject
					.getString("invitationTitle");
			result._participateButtonText = jObject
					.getString("participateButtonText");
			result._doNotParticipateButtonText = jObject
					.getString("doNotParticipateButtonText");
			result._blockingTime = jObject.getLong("blockingTime");
			result._optOutButtonText = jObject
					.getString("optOutButtonText");

			// This value is written only once every other field has parsed, so a partial object
			// never changes the stored value.
			DataStorage.setValue(context,
					"optOutBlockingTime",
					jObject.getLong("optOutBlockingTime"));
		} catch (Exception e) {
			IRLogger.logErrorMessage();
			result = null;
		}
		return result;
	}
}
