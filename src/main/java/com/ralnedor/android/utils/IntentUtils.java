/*
 * Builds ready-to-start intents: a chooser for sharing a URL as plain text, and a view intent that
 * opens this app's store page.
 */
package com.ralnedor.android.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.ShareCompat;

public final class IntentUtils {
    public static Intent getShareEntryIntent(Activity activity, String shareURL) {
        ShareCompat.IntentBuilder intentBuilder = ShareCompat.IntentBuilder.from(activity);

        intentBuilder.setType("text/plain");
        intentBuilder.setText(shareURL);

        return intentBuilder.createChooserIntent();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the returned intent be started from a context that is not an
     * Activity, such as the application context.
     */
    public static Intent openAppInPlayStore() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.ralnedor.android")).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
