/*
 * Fakes the Play Services advertising-id service with a Binder registered for its bind intent. It
 * then checks that MetricsUtil takes the advertising id as the device id, reads the limit-tracking
 * choice, and builds a domain's auth id from "1.", that id and four hex digits. The lookup runs on
 * a background thread while the test idles the main looper, because the service connection is
 * delivered there.
 */
package com.garrobex.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MetricsUtilTest {

    private static final String AD_ID = "38400000-8cf0-11bd-b23e-10b96e40000d";

    /** Play Services' advertising id service, as its binder answers: 1 the id, 2 the limit-tracking choice. */
    static final class AdvertisingIdService extends Binder {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            reply.writeNoException();
            if (code == 1) {
                reply.writeString(AD_ID);
            } else {
                reply.writeInt(1);
            }
            return true;
        }
    }

    @Test
    public void deviceIdIsTheAdvertisingIdOfPlayServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms"),
                new ComponentName("com.google.android.gms", "AdvertisingIdService"), new AdvertisingIdService());

        // init looks up the id on a thread of its own; the test does it once more, to know when it is done: off the
        // main thread, as Play Services wants, the connection arriving on the main looper
        MetricsUtil.init(app);
        Thread lookup = new Thread(() -> MetricsUtil.setDeviceIdAndTrackingValues(app));
        lookup.start();
        // The lookup thread blocks until the connection arrives, and the connection only arrives
        // when the main looper is idled. Without this loop the thread would never end. The last
        // idle runs whatever it posted as it finished.
        while (lookup.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(AD_ID, MetricsUtil.getDeviceId(app));
        assertTrue(MetricsUtil.limitTracking(app));
        // The auth id must be "1.", the advertising id, a dot and exactly four lowercase hex
        // digits.
        assertTrue(MetricsUtil.getAuthIdForDomain("b.metrics.example").matches("1\\." + AD_ID + "\\.[0-9a-f]{4}"));
    }
}
