package com.ralnedor.android.push;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.TypedValue;
import android.widget.RemoteViews;

import com.ralnedor.android.R;
import com.ralnedor.android.api.common.AndroidVersionHelper;
import com.ralnedor.android.api.common.ContextCommon;
import com.ralnedor.android.api.rest.ApiException;
import com.ralnedor.android.api.rest.ResourceClient;
import com.ralnedor.android.api.settings.Settings;
import com.ralnedor.android.api.settings.VibrationType;
import com.ralnedor.android.api.util.CustomFont;
import com.ralnedor.android.api.v1_1.Mapi;
import com.ralnedor.android.api.v1_1.URLs;
import com.ralnedor.android.api.v1_1.models.Entry;
import com.ralnedor.android.api.v1_1.models.Images;
import com.ralnedor.android.entries.HttpEntryActivity;
import com.ralnedor.android.section2.SectionActivity;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

/**
 * An object of this class can make notifications on the system's notification bar.
 */
public class EntryNotificationManager {
    private final Context context;
    private final ContextCommon contextCommon;
    private final Mapi api;
    private final Settings settings;
    private final AudioManager audioManager;
    private final URLs urls;
    private final CustomFont font;
    private final ResourceClient resourceClient;
    private final NotificationManager notificationManager;

    @Inject
    public EntryNotificationManager(Context context, ContextCommon contextCommon, URLs urls, ResourceClient resourceClient, CustomFont font, Mapi api,
                                    AudioManager audioManager, Settings settings, NotificationManager notificationManager) {
        this.context = context;
        this.contextCommon = contextCommon;
        this.api = api;
        this.settings = settings;
        this.audioManager = audioManager;
        this.urls = urls;
        this.font = font;
        this.resourceClient = resourceClient;
        this.notificationManager = notificationManager;
    }

    /**
     * Shows a notification for a given entry and optional message
     *
     * @param entry        entry to show details from
     * @param message      any custom text to show in the notification
     * @param displayLabel whether to show a "breaking news" label
     */
    public void notify(Entry entry, String message, boolean displayLabel) {
        // The entry's images and id are dereferenced unchecked, so both must be non-null. The
        // notification id is the entry id's hash code, so notifying the same entry again replaces
        // its notification.
        String headline;
        Bitmap bigImageBitmap = null;
        Bitmap smallImageBitmap = null;

        // get content to notify
        Images images = entry.getImages();
        // get image url
        String imageURLSmall = images.getImageSmall();
        String imageURLSquare = images.getImageSquare();
        images.getImageWide();

        // get big headline
        if (StringUtils.isBlank(message)) {
            // A null, empty or whitespace-only message falls back to the entry's full title.
            headline = entry.getFullTitle();
        } else {
            headline = message;
        }


        // load images from cache/network
        try {
            // A missing URL just leaves its bitmap null. A failure loading an image leaves that
            // bitmap and any not yet loaded null, and the notification is still shown.
            if (imageURLSquare != null)
                bigImageBitmap = api.getBitmap(imageURLSquare);
            if (imageURLSmall != null)
                smallImageBitmap = api.getBitmap(imageURLSmall);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // prepare intent which is triggered if the
        // notification is selected


        // create task stack builder to put HttpEntryActivity with the right entry on the back stack
        Intent resultIntent = HttpEntryActivity.getLaunchIntent(context, entry.getHuffpostUrl(), "http://notification");
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        // Adds the back stack for the Intent (but not the Intent itself)
        stackBuilder.addParentStack(SectionActivity.class);
        stackBuilder.addNextIntent(resultIntent);

        // request code derived from the entry id, so each entry gets its own pending intent
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(entry.getId().hashCode(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // create notification
        // prepare text
        String notificationTitle;
        if (displayLabel) {
            notificationTitle = context.getString(R.string.notification_breaking_news);
        } else {
            // Without the label the title is empty, leaving the headline only in the content text.
            notificationTitle = "";
        }
        String notificationText = headline;

        // build notification with style (rich text and image integrated)
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_hplogo_huffpost)
                .setLargeIcon(smallImageBitmap)
                .setContentTitle(notificationTitle)
                .setContentText(notificationText)
                .setContentIntent(resultPendingIntent)
                .setAutoCancel(true)	// make it disappear when selected
                .setOnlyAlertOnce(true)
                .setStyle(
                        new NotificationCompat.BigTextStyle()
                                .bigText(notificationText)
                                .setBigContentTitle(notificationTitle));

        // set vibration
        if (shouldVibrate()) {
            // Defaults are limited to vibration, so sound comes only from the ringtone set below.
            mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
        }

        // set sound
        if (shouldRing()) {
            // Reached only when shouldRing found a stored value, so Uri.parse never receives null.
            mBuilder.setSound(getRingtoneUri());
        }

        // Gets an instance of the NotificationManager service
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);



        Notification notif;
        // bigContentView exists from Jelly Bean (API 16); earlier versions show only the standard
        // view and the big image goes unused.
        if (AndroidVersionHelper.isJBOrLater) {
            notif = mBuilder.build();
            notif.bigContentView = createBigNotificationView(bigImageBitmap, notificationText);
        } else {
            notif = mBuilder.build();
        }

        // allow the title to span up to three lines
        // contentView is the standard layout built above; these reflective RemoteViews calls
        // change the system title view in place. Android 7 and later build the standard layout
        // themselves when showing it (contentView stays null) and keep its title as it is.
        if (notif.contentView != null) {
            notif.contentView.setBoolean(android.R.id.title, "setSingleLine", false);
            notif.contentView.setInt(android.R.id.title, "setMaxLines", 3);
            int size = getMessageSize(notificationText);
            notif.contentView.setTextViewTextSize(android.R.id.title, TypedValue.COMPLEX_UNIT_SP, size);
        }

        // hash code is used as a unique id to make this specific notification
        mNotificationManager.notify(entry.getId().hashCode(), notif);
    }

    public void notify(String entryId) throws ApiException {
        // A null message makes notify fall back to the entry's full title.
        notify(entryId, null);
    }


    /**
     * Uses only the first entry returned for the URL and always shows the breaking label;
     * ApiException from the fetch propagates.
     */
    public void notify(String entryId, String message) throws ApiException {
        String url = urls.getEntryJsonUrl(entryId);
        Entry entry = api.getEntries(url).get(0);
        notify(entry, message, true);
    }

    /**
     * Shows a notification with a plain message
     */
    public void showMessageNotification(String message) {
        // The message must be non-null, since its length and hash code are read; posting the same
        // message again replaces the notification. No content intent is set.
        String notificationTitle = context.getString(R.string.notification_breaking_news);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_hplogo_huffpost)
                .setContentTitle(message)
                .setContentText("")
                .setStyle(
                        new NotificationCompat.BigTextStyle()
                                .bigText(message)
                                .setBigContentTitle(notificationTitle))
                .setAutoCancel(true);


        Notification notif = mBuilder.build();

        // allow the title to span up to three lines (contentView is null from Android 7 on, see notify)
        if (notif.contentView != null) {
            notif.contentView.setBoolean(android.R.id.title, "setSingleLine", false);
            notif.contentView.setInt(android.R.id.title, "setMaxLines", 3);
            int size = getMessageSize(message);
            notif.contentView.setTextViewTextSize(android.R.id.title, TypedValue.COMPLEX_UNIT_SP, size);
        }
        // hash code is used as a unique id to make this specific notification
        notificationManager.notify(message.hashCode(), notif);
    }

    /**
     * setTextViewTextSize needs API 16; the version check below guards the call, which is why the
     * lint warning is suppressed.
     */
    @SuppressLint("NewApi")
	private RemoteViews createBigNotificationView(Bitmap bigImageBitmap, String headline) {


        // customized remote view for use in expanded big view
        RemoteViews mRemoteViews = new RemoteViews(context.getPackageName(), R.layout.push_notification);
        mRemoteViews.setImageViewBitmap(R.id.entry_imageView, bigImageBitmap);
        mRemoteViews.setTextViewText(R.id.headline_textView, headline);

        if (AndroidVersionHelper.isJBOrLater) {
            float size = getTextSize(headline);
            mRemoteViews.setTextViewTextSize(R.id.headline_textView, TypedValue.COMPLEX_UNIT_SP, size);
        }

        return mRemoteViews;
    }

    /**
     * Short texts get a larger title: 39 characters give 18sp, 40 or more give 14sp.
     */
    private int getMessageSize(String message) {
        if (message.length() < 40) {
            return 18;
        } else {
            return 14;
        }
    }

    /**
     * @return Ringtone as specified by the user
     */
    private Uri getRingtoneUri() {
        // The only caller checks shouldRing first, since the stored value may be null.
        String uriString = settings.getString(Settings.SettingKey.RIGTONE_URI);
        return Uri.parse(uriString);
    }

    /**
     * Computes how much we should scale the font to fit a message within the notification
     *
     * @param headline headline of the notification
     * @return the right font size for that text
     */
    private float getTextSize(String headline) {
        // smaller scale on 7" and larger displays
        float scale = 1.0f;
        // Displays of seven inches or more use two thirds of the size.
        if (contextCommon.isSevenInchOrAboveDisplay)
            scale = 0.666f;


        Typeface fontBold = Typeface.DEFAULT_BOLD;

        // we'll start with this font size when measuring the text
        float defaultFontSize = 26.0f;

        float bitmapWidth = font.measureText(headline, fontBold, defaultFontSize);
        // The single-line text width is compared with four times the usable width or height,
        // whichever is smaller. Example: a 720x1280 display, scale 1 and px(10)=15 give min(2820,
        // 5060)=2820; a 3525px measurement yields ratio 0.8 and 20.8sp.
        float availableWidth = (contextCommon.getDisplayDimension().x * scale - contextCommon.px(10.0)) * 4.0f;
        float availableHeight = (contextCommon.getDisplayDimension().y * scale - contextCommon.px(10.0)) * 4.0f;

        float ratio = Math.min(availableWidth, availableHeight) / bitmapWidth;

        // Capping at 1 means the text is only ever shrunk, never grown past 26sp.
        if (ratio >= 1) {
            ratio = 1;

        }

        return defaultFontSize * ratio;
    }

    /**
     * @return whether the user set a ringtone for notifications
     */
    private boolean shouldRing() {
        // Any non-null stored value enables the ringtone.
        String uriString = settings.getString(Settings.SettingKey.RIGTONE_URI);
        return uriString != null;
    }

    /**
     * Checks AudioManager and settings to see whether phone should vibrate when notification comes
     *
     * @return whether phone should vibrate when notification comes
     */
    private boolean shouldVibrate() {
        // A null vibration type throws from the switch; values without a case never vibrate.
        VibrationType vibrationType = settings.getVibrationType();
        switch (vibrationType) {
            default:
            case NEVER:
                return false;
            case ONLY_WHEN_SILENT:
                int ringerMode = audioManager.getRingerMode();
                // Unknown ringer modes count as normal; silent and vibrate modes vibrate. This
                // inner switch always returns, so it never falls into ALWAYS.
                switch (ringerMode) {
                    default:
                    case AudioManager.RINGER_MODE_NORMAL:
                        return false;
                    case AudioManager.RINGER_MODE_SILENT:
                    case AudioManager.RINGER_MODE_VIBRATE:
                        return true;
                }
            case ALWAYS:
                return true;
        }
    }
}
