/*
 * Exercises push registration and GCM message handling under Robolectric, with a shadow that
 * reports Play services as available. setUp fetches the us edition and its sections from the local
 * content server, then clears its request log so posts() sees only each test's own POSTs.
 * Registration goes from the manager or handler to the push preferences endpoint, and the result
 * is kept in PushNotificationSettings. Incoming messages pass through receive(), which plays the
 * receiver and then the intent service by hand. The tests then read the stored registration id or
 * the notifications that were posted.
 */
package com.ralnedor.android.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.inject.Injector;
import com.ralnedor.android.HuffPostApplication;
import com.ralnedor.android.Looping;
import com.ralnedor.android.api.rest.ResourceClient;
import com.ralnedor.android.api.v1_1.Mapi;
import com.ralnedor.android.api.v1_1.URLs;
import com.ralnedor.android.api.v1_1.models.Entry;
import com.ralnedor.android.api.v1_1.models.Edition;
import com.ralnedor.android.api.v1_1.models.Sections;
import com.ralnedor.android.entries.HttpEntryActivity;

import contentserver.ContentServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.stream.Collectors;

import roboguice.RoboGuice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The PlayServices shadow replaces GooglePlayServicesUtil for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HuffPostApplication.class, shadows = PushTest.PlayServices.class)
public class PushTest {

    /** The device has Google Play services, which GCM needs. */
    @Implements(GooglePlayServicesUtil.class)
    public static class PlayServices {
        @Implementation
        protected static int isGooglePlayServicesAvailable(Context context) {
            // Always SUCCESS, so any check for Play services passes.
            return ConnectionResult.SUCCESS;
        }
    }

    /**
     * These fields are set in setUp before each test, from the running application and its
     * RoboGuice injector.
     */
    private Application app;
    private Injector injector;
    private PushNotificationSettings pushSettings;
    private Edition us;
    private Sections sections;

    @BeforeClass
    public static void contentServer() {
        ContentServer.start();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        injector = RoboGuice.getInjector(app);
        pushSettings = injector.getInstance(PushNotificationSettings.class);
        Mapi mapi = injector.getInstance(Mapi.class);
        // getStrict("us") looks up the us edition among those listed at the entrance's editions
        // URL.
        us = mapi.getEditions(mapi.getEntrance().getEditionsUrl()).getStrict("us");
        sections = mapi.getSections(us.getSectionsUrl());
        // Requests made while fetching the edition and sections are dropped, so posts() counts
        // only the test's own.
        ContentServer.clearRequests();
    }

    /**
     * Only POST requests are kept, in the order the server logged them.
     */
    private List<ContentServer.Request> posts() {
        return ContentServer.requests().stream().filter(r -> r.method.equals("POST")).collect(Collectors.toList());
    }

    @Test
    public void registeringSendsTheGcmIdWithTheEditionAndSectionsToThePushPreferencesWhichKeepIt() throws Exception {
        injector.getInstance(PushRegistrationManager.class).register(us, sections);
        // Registration completes asynchronously; the wait ends once the settings report it
        // complete.
        Looping.until(pushSettings::isRegistrationComplete);

        String id = pushSettings.getRegistrationId();
        assertTrue(id.startsWith("gcm:com.ralnedor.android:"));
        // The body of the first POST is parsed as the registration that was sent.
        JsonObject sent = JsonParser.parseString(posts().get(0).body).getAsJsonObject();
        assertEquals("/push/mobile/preferences", posts().get(0).path);
        assertEquals(id, sent.get("registration_id").getAsString());
        assertEquals("us", sent.get("edition").getAsString());
        // The subscription at index 1 is expected to be vertical 102 in the us edition, compared
        // as its exact JSON text.
        assertEquals("{\"entity_type\":\"vertical\",\"entity_id\":102,\"edition\":\"us\"}",
                sent.getAsJsonArray("subscriptions").get(1).toString());
        // A GET of the preferences under the same id returns the posted body, which shows the
        // server kept it.
        assertEquals(posts().get(0).body, ResourceClient.getFromUrl(ContentServer.url() + "push/mobile/preferences/" + id));
    }

    @Test
    public void theSameRegistrationIsPostedOnceAndARefusedOneIsNotComplete() throws Exception {
        FijiRegistrationHandler fiji = injector.getInstance(FijiRegistrationHandler.class);
        // A second call with the same id, edition and sections still returns true but adds no
        // POST, as the count of 1 shows.
        assertTrue(fiji.doRegistration("id-1", us, sections));
        assertTrue(fiji.doRegistration("id-1", us, sections));
        assertEquals(1, posts().size());

        Edition unknown = Edition.createFake("Nowhere", "xx");
        // An edition made with createFake is refused: the call returns false and the registration
        // is not marked complete.
        assertFalse(fiji.doRegistration("id-1", unknown, sections));
        assertFalse(pushSettings.isRegistrationComplete());
        assertFalse(fiji.doRegistration("id-1", unknown, sections));
        // Each refused call still posts, so the count is 3: the first POST plus the two refused
        // ones.
        assertEquals(3, posts().size());
    }

    /**
     * A GCM broadcast, ordered as Play services sends it, through the receiver to the service (Robolectric does not
     * deliver to the manifest's receivers here: the test registers one).
     */
    private void receive(Intent message) {
        GcmBroadcastReceiver receiver = new GcmBroadcastReceiver();
        // Registered for the message's own action, so the receiver gets exactly this broadcast.
        app.registerReceiver(receiver, new IntentFilter(message.getAction()), Context.RECEIVER_EXPORTED);
        app.sendOrderedBroadcast(message, null);
        // Idling the main looper delivers the ordered broadcast before the receiver is
        // unregistered.
        shadowOf(Looper.getMainLooper()).idle();
        // Unregistered after each message, so the next receive() does not deliver to two
        // receivers.
        app.unregisterReceiver(receiver);
        // The receiver should have started GcmIntentService, whose intent is taken here.
        Intent work = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), work.getComponent().getClassName());
        // onHandleIntent is called directly on the test thread, so its work is done when receive()
        // returns.
        Robolectric.buildIntentService(GcmIntentService.class, work).create().get().onHandleIntent(work);
    }

    @Test
    public void gcmMessagesStoreTheRegistrationIdOrShowTheEntryOnceAndItsNotificationOpensIt() throws Exception {
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(
                new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName()), 0);
        // The manifest's receiver for RECEIVE, with the app's package as category, is expected to
        // be GcmBroadcastReceiver.
        assertEquals(GcmBroadcastReceiver.class.getName(), receivers.get(0).activityInfo.name);

        // A REGISTRATION broadcast stores the id it carries.
        receive(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "from-gcm"));
        assertEquals("from-gcm", pushSettings.getRegistrationId());

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("entry_id", "10102").putExtra("message", "Storm news");
        receive(push);
        receive(push);
        // The same entry push arrives twice, but one notification remains.
        assertEquals(1, shadowOf(notifications).size());
        // An entry notification is keyed by the hash code of its entry id.
        Notification notification = shadowOf(notifications).getNotification("10102".hashCode());
        assertEquals("Storm news", notification.extras.getString(Notification.EXTRA_TEXT));
        // The last of the pending intent's saved intents is the one on top, which opens the entry.
        Intent[] opened = shadowOf(notification.contentIntent).getSavedIntents();
        Intent entry = opened[opened.length - 1];
        assertEquals(HttpEntryActivity.class.getName(), entry.getComponent().getClassName());
        // The opened entry's data is the server's URL for entry 10102 in the us edition.
        assertEquals(ContentServer.url() + "us/entry/10102", entry.getDataString());

        // A message without entry_id is keyed by the message's own hash code, with the message
        // used as the title.
        receive(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Polls close at 8"));
        assertEquals("Polls close at 8", shadowOf(notifications).getNotification("Polls close at 8".hashCode())
                .extras.getString(Notification.EXTRA_TITLE));

        pushSettings.disablePushNotifications();
        pushSettings.unregister();
        // After push is disabled and unregistered, a later registration id is not stored.
        receive(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "later"));
        assertNull(pushSettings.getRegistrationId());
    }

    @Test
    public void anEntryWhoseImageFailsToLoadIsStillNotified() throws Exception {
        Mapi mapi = injector.getInstance(Mapi.class);
        // The entry is loaded from the server and given an image URL the server does not have.
        Entry entry = mapi.getEntries(injector.getInstance(URLs.class).getEntryJsonUrl("10102")).get(0);
        entry.getImages().setImageSquare(ContentServer.url() + "asset/no-such-image.png");
        // Notifying with a failing image still posts the notification with its text, as the
        // assertion below checks.
        injector.getInstance(EntryNotificationManager.class).notify(entry, "Storm news", true);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getNotification("10102".hashCode());
        assertEquals("Storm news", notification.extras.getString(Notification.EXTRA_TEXT));
    }
}
