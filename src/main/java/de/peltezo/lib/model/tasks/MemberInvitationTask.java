/*
 * Asks the service whether this participant has a survey invitation. On the background thread it
 * parses the JSON reply into a Participant with a Sample and SampleConfiguration, storing
 * identifiers, tester flags and doNotAskUntil in DataStorage. On the UI thread, onPostExecute
 * sends a SHOW measure point and shows the invitation dialog. The stored "is_blocked" flag carries
 * the parse outcome to the return decision. It is set true when the reply has no participant or
 * parsing fails, then read back and reset.
 */
package de.peltezo.lib.model.tasks;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import de.peltezo.lib.MeasurePointType;
import de.peltezo.lib.model.MeasurePoint;
import de.peltezo.lib.model.Participant;
import de.peltezo.lib.model.Sample;
import de.peltezo.lib.model.SampleConfiguration;
import de.peltezo.lib.services.PeltezoService;
import de.peltezo.lib.utils.DataStorage;
import de.peltezo.lib.utils.IRLogger;
import de.peltezo.lib.utils.JSONParser;
import de.peltezo.lib.views.DialogBuilder;
import de.peltezo.lib.views.DialogFragment;

import java.lang.ref.WeakReference;
import java.net.UnknownHostException;

import org.json.JSONObject;

public class MemberInvitationTask extends AsyncTask<Void, Void, Participant> {

	private static final String TAG = MemberInvitationTask.class
			.getCanonicalName();
	private WeakReference<Context> context;
	private PeltezoService peltezoService;
	/**
	 * Static, so it is shared by every instance. doInBackground sets it, and both doInBackground
	 * and onPostExecute clear it.
	 */
	private static boolean RUNNING_TASK = false;

	@Override
	protected void onPostExecute(Participant result) {
		super.onPostExecute(result);
		// A null result means no invitation, so neither the measure point nor the dialog is
		// produced.
		Context context = this.context.get();
		if (context == null) {
			IRLogger.logErrorMessage("Context is null", TAG);
		} else {
			if (result != null) {
				DialogBuilder dialogBuilder = DialogBuilder.create(context,
						peltezoService);
				try {
					// send measure point
					MeasurePoint measurePoint = MeasurePoint.createByType(
							MeasurePointType.SHOW, context);
					// The SHOW point is sent before the dialog is built, so it goes out even if
					// showing the dialog fails.
					peltezoService.sendMeasurePoint(measurePoint);

					// Show a dialog
					SampleConfiguration sampleConfig = result.sample
							.getSampleConfiguration();

					// doInBackground returns a participant only when its sample and configuration
					// were parsed. A reply missing either throws and is marked blocked, so
					// result.sample is set here.
					dialogBuilder.config = sampleConfig;
					// API level 11 and up shows a fragment dialog; older builds use a plain
					// Dialog.
					if (Build.VERSION.SDK_INT >= 11) {
						dialogBuilder.fragment = DialogFragment.newInstance(
								sampleConfig, dialogBuilder);
						android.app.DialogFragment dialogFragment = dialogBuilder.fragment;
						// The Context must be an Activity. Otherwise the cast throws and the
						// generic catch only logs it.
						FragmentManager fragmentManager = ((Activity) context)
								.getFragmentManager();
						if (fragmentManager != null) {
							FragmentTransaction transaction = fragmentManager
									.beginTransaction();
							// dismiss a dialog that is still shown
							Fragment previous = fragmentManager
									.findFragmentByTag("_ir_dialog_");
							// An earlier invitation dialog under the same tag is dismissed, so
							// only one is on screen.
							if (previous != null
									&& previous instanceof android.app.DialogFragment) {
								((android.app.DialogFragment) previous)
										.dismiss();
							}
							// Adding to the back stack lets Back remove the dialog.
							transaction.addToBackStack(null);
							dialogFragment.show(transaction, "_ir_dialog_");
						}
					} else {
						// This dialog cannot be cancelled and has no title. Its transparent window
						// leaves the look to the view from buildView.
						dialogBuilder.dialog = new Dialog(dialogBuilder.context);
						dialogBuilder.dialog.setCancelable(false);
						dialogBuilder.dialog
								.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialogBuilder.dialog.getWindow()
								.setBackgroundDrawableResource(
										android.R.color.transparent);
						dialogBuilder.dialog.setContentView(DialogBuilder
								.buildView(sampleConfig,
										dialogBuilder.context, dialogBuilder));
						dialogBuilder.dialog.show();
					}

				} catch (WindowManager.BadTokenException e) {
					// This exception is thrown when the window token is no longer valid, e.g. the
					// Activity has been finished.
					IRLogger.logErrorMessage(e.getMessage(), TAG);
					IRLogger.logInfoMessage("stop DEBUGGING", TAG);
				} catch (Exception e) {
					IRLogger.logDebugMessage(e.getMessage(), TAG);
				} finally {
					RUNNING_TASK = false;
				}
			}
		}
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}

	public MemberInvitationTask(Context context,
			PeltezoService peltezoService) {
		this.context = new WeakReference<Context>(context);
		this.peltezoService = peltezoService;
	}

	@Override
	protected Participant doInBackground(Void... params) {
		try {
			Context context = this.context.get();
			// If another task has set the flag, this one returns null at once without contacting
			// the server.
			if (RUNNING_TASK || context==null) {
				return null;
			}
			
			RUNNING_TASK = true;

			// An UnknownHostException from this call is caught by the outer handler and yields
			// null.
			String response = peltezoService.checkMemberInvitation();
			IRLogger.logDebugMessage("Is Member JSON: " + response, TAG);

			Participant result = null;
			try {

				JSONObject jsonObject = new JSONObject(response);
				Participant participant = new Participant();

				// A present participant clears the blocked flag and stores its identifier. A
				// missing one marks the participant blocked.
				if (jsonObject.has("participant")) {
					IRLogger.logDebugMessage(
							"Participant does not exist or is blocked: "
									+ response, TAG);
					JSONObject jsonParticipant = jsonObject
							.getJSONObject("participant");

						DataStorage.setValue(context,
								"is_blocked", false);
						participant.setParticipantIdentifier(jsonParticipant
								.getString("participantIdentifier"));
						DataStorage.setValue(context,
								"participantIdentifier",
								jsonParticipant.getString("participantIdentifier"));

						// When testerUntil is absent, 0 is stored, replacing any earlier value.
						// The same applies to tester with false.
						long testerUntil = 0;

						if (jsonParticipant.has("testerUntil")) {
							testerUntil = jsonParticipant.getLong("testerUntil");
							participant.setTesterUntil(testerUntil);
						}

						if (jsonParticipant.has("tester")) {
							DataStorage.setValue(context,
									"tester",
									jsonParticipant.getBoolean("tester"));
						} else {
							DataStorage.setValue(context,
									"tester", false);
						}

						DataStorage.setValue(context,
								"testerUntil", testerUntil);

						// A missing sample or sampleConfiguration throws, and the inner catch then
						// marks the participant blocked.
						if (!jsonObject.has("sample")) {
							throw new Exception("sample not found in response");
						} else {
							JSONObject jsonSample = jsonObject
									.getJSONObject("sample");
							if (!jsonSample.has("sampleConfiguration")) {
								throw new Exception(
										"No sample configuration found in the sample");
							} else {

								Sample sample = new Sample();

								sample.setSampleIdentifier(jsonSample
										.getString("sampleIdentifier"));
								DataStorage.setValue(
										context,
										"sampleIdentifier",
										sample.getSampleIdentifier());

								sample.set_isActive(jsonSample
										.getBoolean("isActive"));

								SampleConfiguration sampleConfiguration = JSONParser
										.parseSampleConfiguration(
												context,
												jsonSample.getJSONObject("sampleConfiguration"));

								// check and set logo url
								if (sampleConfiguration == null) {
									throw new Exception(
											"Missing Sample Configuration Data.");
								}

								// The logo is optional; without appLogo the configuration keeps
								// whatever logo parseSampleConfiguration set.
								if (jsonObject.has("appLogo")) {
									JSONObject jsonLogoObject = jsonObject
											.getJSONObject("appLogo");
									sampleConfiguration.setLogoURL(jsonLogoObject.getString("logoUrl"));
								}

								sample.setSampleConfiguration(sampleConfiguration);

								participant.setSample(sample);
							}
						}					

				} else {
					// blocked
					DataStorage.setValue(context,
							"is_blocked", true);
				}

				long doNotAskUntil;
				// doNotAskUntil is required even for a blocked reply, and a missing field throws.
				// surveyInvitationId is stored only when present.
				if (!jsonObject.has("doNotAskUntil")) {
					throw new Exception(
							"Missing DO NOT ASK UNTIL Field");
				} else {
					doNotAskUntil = jsonObject.getLong("doNotAskUntil");
					if (jsonObject.has("surveyInvitationId")) {
						DataStorage.setValue(context, "surveyInvitationId", jsonObject.getString("surveyInvitationId"));
					}
				}

				DataStorage.setValue(
						context,
						"doNotAskUntil",
						doNotAskUntil);

				// result is set only when every step above succeeded.
				result = participant;

			} catch (Exception e) {
				// Marking blocked here stops a partly filled participant from being returned.
				IRLogger.logErrorMessage(e.getMessage(), TAG);
				// blocked
				DataStorage.setValue(context, "is_blocked", true);
			}

			RUNNING_TASK = false;
			
			// Preferences are re-read to get the flag. E.g. for {"doNotAskUntil":123}, 123 is
			// stored and is_blocked is true, so null is returned and the flag is reset for the
			// next run.
			DataStorage.initPreference(context);
			boolean blocked = DataStorage.pref.getBoolean("is_blocked", false);
			
			if (!blocked) {
				return result;
			} else {
				IRLogger.logDebugMessage("Participant is blocked.", TAG);
				DataStorage.setValue(context, "is_blocked", false);
			}
		} catch (UnknownHostException e) {
			IRLogger.logDebugMessage("Can't check for an invite", TAG);
			return null;
		} catch (Exception e) {
			IRLogger.logErrorMessage(e.getMessage(), TAG);
			return null;
		} finally {
			RUNNING_TASK = false;
		}
		return null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
