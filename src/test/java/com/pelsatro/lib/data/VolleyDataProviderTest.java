/*
 * Checks VolleyDataProvider's requests against the content server. It covers an experience by
 * UUID, a 404 reaching the error listener, a title list, an ad request and a tracking beacon. Each
 * answer lands in an AtomicReference that await fills by running the main looper. await is public
 * and static so the player test reuses it.
 */
package com.pelsatro.lib.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelsatro.lib.data.model.VrExperience;
import com.pelsatro.lib.data.model.VrExperienceLoader;
import com.pelsatro.lib.data.model.VrExperienceTitleList;
import com.pelsatro.lib.vrmodules.ads.AdConfig2;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import contentserver.ContentServer;


@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VolleyDataProviderTest {
    @BeforeClass
    public static void startServer() {
        ContentServer.start();
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    /** Volley answers on the main looper: run it until the answer is in. */
    public static <T> T await(AtomicReference<T> answer) throws InterruptedException {
        com.ralnedor.android.Looping.until(() -> answer.get() != null);
        return answer.get();
    }

    /**
     * The server echoes this key string into the ad id, checked below as
     * "preroll-YOUR_PELSATRO_API_KEY".
     */
    private final VolleyDataProvider provider = new VolleyDataProvider(RuntimeEnvironment.getApplication(), "YOUR_PELSATRO_API_KEY");

    @Test
    public void fetchesExperienceByUuid() throws Exception {
        AtomicReference<String> json = new AtomicReference<>();
        provider.getVrExperienceJsonByUuid("harbour-360", json::set, null);

        VrExperience experience = VrExperienceLoader.ParseVrExperience(await(json));
        assertEquals("The harbour after the storm", experience.getTitle());
        // The video URL comes back absolute on the content server's own address.
        assertEquals(ContentServer.url() + "vr/file/harbour-360.mp4", experience.getVideoElement().getUrl());
    }

    @Test
    public void unknownUuidReachesTheErrorListener() throws Exception {
        AtomicReference<VolleyError> error = new AtomicReference<>();
        provider.getVrExperienceJsonByUuid("no-such-uuid", json -> { }, error::set);

        assertEquals(404, await(error).networkResponse.statusCode);
    }

    /** The title list takes its range from the server; an ad request brings the tag and the ADID header; the beacon posts its fields. */
    @Test
    public void titleListAdsAndTrackingBeacon() throws Exception {
        AtomicReference<VrExperienceTitleList> list = new AtomicReference<>();
        // With the arguments 1 and 3, the server answers two elements, the first being
        // lighthouse-360.
        provider.getVideoTitleList(1, 3, list::set, null);
        assertEquals("lighthouse-360", await(list).getElements().get(0).getUuid());
        assertEquals(2, list.get().getElements().size());

        AtomicReference<String[]> ad = new AtomicReference<>();
        provider.requestAds("preroll", new AdConfig2("config-1"), new AdRepository.AdListener2() {
            @Override
            public void onSuccess(String adTag, String adId) {
                ad.set(new String[]{adTag, adId});
            }

            @Override
            public void onError() {
                // An empty array ends await; reading index 1 of it then throws, which fails the
                // test.
                ad.set(new String[0]);
            }
        });
        assertEquals("preroll-YOUR_PELSATRO_API_KEY", await(ad)[1]);
        assertTrue(ad.get()[0].endsWith("harbour-360.mp4"));

        // Cleared so the scan below sees only the beacon.
        ContentServer.clearRequests();
        provider.sendTrackingBeacon(AdRepository.AdEventType.Impression,
                new AdRepository.AdEventData(ad.get()[1], "config-1", "harbour-360"));
        ContentServer.Request beacon = null;
        // Polls real time only, up to 500 × 10 ms, without idling the looper, and keeps the last
        // request whose path ends in /bcn.
        for (int i = 0; i < 500 && beacon == null; i++) {
            Thread.sleep(10);
            for (ContentServer.Request request : ContentServer.requests()) {
                beacon = request.path.endsWith("/bcn") ? request : beacon;
            }
        }
        assertNotNull(beacon);
        // The body is passed as the failure message, so a failing run shows what was posted.
        assertTrue(beacon.body, beacon.body.contains("action=impression") && beacon.body.contains("adid=preroll-YOUR_PELSATRO_API_KEY"));
    }
}
