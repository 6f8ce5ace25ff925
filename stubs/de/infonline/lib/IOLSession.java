// Stand-in for the INFOnline measurement SDK's session (de.infonline.lib.IOLSession), which no
// registry serves: it keeps its offer, whether a session and an activity are running, and the
// events logged while the session runs.
package de.infonline.lib;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class IOLSession {

    public static String offerIdentifier;
    public static boolean sessionRunning;
    public static boolean activityRunning;
    /** Each event as "type code comment". */
    public static final List<String> events = new ArrayList<String>();

    public static void initIOLSession(Context context, String offerId) {
        offerIdentifier = offerId;
    }

    public static void startSession() {
        sessionRunning = offerIdentifier != null;
    }

    public static void terminateSession() {
        sessionRunning = false;
    }

    public static void onActivityStart() {
        activityRunning = true;
    }

    public static void onActivityStop() {
        activityRunning = false;
    }

    public static void logEvent(IOLEventType type, String code, String comment) {
        if (sessionRunning) {
            events.add(type + " " + code + " " + comment);
        }
    }
}
