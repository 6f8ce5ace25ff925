/*
 * Receives push channel and notification events from the UAirship library. Registration results
 * and incoming pushes are only logged. Opening a notification sends the user to the entry named by
 * the push's "entry_id" extra, or back to the section home when there is none. The two static
 * helpers read and write that same extra on an Intent.
 */
package com.ralnedor.android.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;

import com.fuzz.android.util.FZLog;
import com.ralnedor.android.data.DataControllerManager;
import com.ralnedor.android.edition.SelectedEditionDataController;
import com.ralnedor.android.entry.SingleEntryActivity;
import com.ralnedor.android.sections.home.SectionHomeActivity;
import com.ralnedor.android.utils.WebViewUtils;
import com.urbanairship.push.BaseIntentReceiver;
import com.urbanairship.push.PushMessage;

public class UAIntentReceiver extends BaseIntentReceiver {

    public UAIntentReceiver() {
    }

    @Override
    protected void onChannelRegistrationSucceeded(Context context, String channelId) {
        FZLog.d(UAIntentReceiver.class.getSimpleName(), "Channel registration succeeded %1s", channelId);
    }

    @Override
    protected void onChannelRegistrationFailed(Context context) {
        FZLog.d(UAIntentReceiver.class.getSimpleName(), "Channel registration failed");
    }

    @Override
    protected void onPushReceived(Context context, PushMessage pushMessage, int notificationId) {
        Bundle pushBundle = pushMessage.getPushBundle();
        FZLog.d(UAIntentReceiver.class.getSimpleName(), "Push received: %1s %1s",
                pushBundle.getString("entry_id"), pushMessage.getAlert());
    }

    @Override
    protected void onBackgroundPushReceived(Context context, PushMessage pushMessage) {
    }

    @Override
    protected boolean onNotificationOpened(Context context, PushMessage pushMessage, int notificationId) {

        // Stays false unless a web view is present and the whole launch finishes without throwing.
        boolean handledPush = false;
        if (null != context && null != pushMessage) {
            try {
                if (WebViewUtils.deviceHasWebView()) {
                    // Starts empty, so a missing push bundle falls into the home-screen branch
                    // below.
                    String entryId = "";
                    if (null != pushMessage.getPushBundle()) {
                        entryId = pushMessage.getPushBundle().getString("entry_id");
                    }

                    // send the user to their selected edition on push receive
                    DataControllerManager.getDataController(SelectedEditionDataController.class).clearEditionIdOverride();

                    // Built after the edition override is cleared, so getEdition is read only once
                    // the override is gone; the intent is built even when the home branch ends up
                    // not using it.
                    final Intent intent = SingleEntryActivity.getNotificationLaunchIntent(context, entryId,
                            SelectedEditionDataController.getEdition());

                    TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
                    // A missing extra gives null or empty text, and the literal text "null" is
                    // treated the same way, restarting the section home instead of opening an
                    // entry.
                    if (TextUtils.isEmpty(entryId) || entryId.equals("null")) {
                        SectionHomeActivity.restart(context);
                    } else {
                        // The parent stack is added first, so Back from the entry returns through
                        // its declared parent activities instead of leaving the app.
                        taskStackBuilder.addParentStack(SingleEntryActivity.class);
                        taskStackBuilder.addNextIntent(intent).startActivities();
                    }

                    FZLog.d(UAIntentReceiver.class.getSimpleName(), "Notification opened. %1s %1s",
                            entryId, pushMessage.getAlert());
                    handledPush = true;
                }
            } catch (Throwable t) {
                FZLog.throwable(UAIntentReceiver.class.getSimpleName(), t);
            }
        }

        return handledPush;
    }

    @Override
    protected boolean onNotificationActionOpened(Context context, PushMessage pushMessage, int notificationId, String buttonId, boolean isForeground) {
        // Notification action buttons are never handled here.
        return false;
    }

    public static String getIntentEntryId(Intent intent) {
        return intent.getStringExtra("entry_id");
    }

    public static void addToIntent(Intent intent, String entryId) {
        intent.putExtra("entry_id", entryId);
    }
}
