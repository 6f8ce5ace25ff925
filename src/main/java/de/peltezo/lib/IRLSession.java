package de.peltezo.lib;

import android.app.Activity;
import android.content.Context;

import de.peltezo.lib.model.tasks.LocalSavedRequestTask;
import de.peltezo.lib.model.tasks.MemberInvitationTask;
import de.peltezo.lib.services.PeltezoServiceImpl;
import de.peltezo.lib.utils.DataStorage;
import de.peltezo.lib.utils.DataValidator;
import de.peltezo.lib.utils.IRLogger;

import java.lang.ref.WeakReference;

/**
 * mContext is static and shared by all calls; startSession does nothing until initIRLSession has
 * set it, or once that activity has been collected.
 */
public class IRLSession {

    private static final String TAG = IRLSession.class.getCanonicalName();
    protected static WeakReference<Context> mContext;

	private IRLSession() {
	}

    /**
     * Initializes the session with the given activity and stores the application identifier.
     * @param activity	- The activity that starts the sampling.
     * @param applicationIdentifier	- The application identifier.
     */
	public static void initIRLSession(Activity activity,
			String applicationIdentifier) {

		// A null activity is rejected before the try block, so this exception reaches the caller
		// instead of being logged.
		if (activity == null)
			throw new IllegalArgumentException("Activity must not be null.");

		try {

			IRLogger.mode = DebugMode.OFF;

			IRLogger.logDebugMessage();

			IRLogger.logDebugMessage();

			// The activity is kept weakly as the session context for later task calls; the invitation
			// dialog needs an Activity, and a finished activity is not kept alive.
			mContext = new WeakReference<Context>(activity);

			IRLogger.logDebugMessage();

			// save the appIdentifier in the shared preferences of the application
			DataStorage.setValue(activity, "appIdentifier", applicationIdentifier);

		} catch (Exception e) {
			e.getMessage();
			IRLogger.logErrorMessage();
		}
	}

	/**
	 * Starts the {@link IRLSession}
	 * @return	True if starting the session succeeded.
	 */
	public static boolean startSession() {

		Context context = mContext == null ? null : mContext.get();
		if (context == null) {

			IRLogger.logDebugMessage();

		} else {
			try {

				IRLogger.logDebugMessage();

				// execute every delayed task
				new LocalSavedRequestTask().execute(context);

				// The member invitation starts only for users who are not currently locked; a
				// locked user makes the session report false.
				if (DataValidator.isUserCurrentlyLocked(context) == false) {

					// starting member invitation
					new MemberInvitationTask(context, new PeltezoServiceImpl(context)).execute();

					return true;

				} else {

					return false;
				}
			} catch (Exception e) {
				e.getMessage();
				IRLogger.logErrorMessage();
			}
		}
		// Reached when no context was set or when any step above threw.
		return false;
	}
}
