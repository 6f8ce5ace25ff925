/*
 * Checks that the data controller registry uses the content server as its base URL and holds the
 * listed controllers. It then requests the editions list and records the state changes that
 * controller broadcasts. The listener keeps only state-change intents, so the recorded sequence
 * must be exactly LOADING then SUCCESS. Finally it inspects the request the server logged to
 * confirm the device parameter and the extra header sent with it.
 */
package com.ralnedor.android.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralnedor.android.Looping;
import com.ralnedor.android.edition.SelectedEditionDataController;
import com.ralnedor.android.edition.list.EditionListDataController;
import com.ralnedor.android.entry.nativecontent.RecircDataController;
import com.ralnedor.android.search.SearchDataController;
import com.ralnedor.android.sections.list.SectionListDataController;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.Arrays;
import java.util.List;

import contentserver.ContentServer;

import static com.ralnedor.android.data.DataController.State.LOADING;
import static com.ralnedor.android.data.DataController.State.SUCCESS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class DataControllerManagerTest {

    @BeforeClass
    public static void startServer() {
        ContentServer.start();
    }

    @Test
    public void initRegistersTheControllersAndTheEditionsListLoadsThroughTheInterceptorsBroadcastingItsStates() throws Exception {
        assertEquals(ContentServer.url(), DataControllerManager.getBaseUrl());
        for (Class<? extends DataController> c : Arrays.asList(SelectedEditionDataController.class,
                SectionListDataController.class, SearchDataController.class, RecircDataController.class)) {
            assertNotNull(c.getSimpleName(), DataControllerManager.getDataController(c));
        }
        EditionListDataController editions = DataControllerManager.getDataController(EditionListDataController.class);
        // A copy-on-write list lets the receiver append while the polling loop reads it.
        List<DataController.State> states = new CopyOnWriteArrayList<>();
        editions.registerForBroadcasts(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Other broadcasts from the controller are ignored, so only state transitions
                // reach the list.
                if (editions.isStateChanged(intent)) {
                    states.add(editions.getState(intent));
                }
            }
        });
        // The log is cleared first, so the search below finds only requests made by this load.
        ContentServer.clearRequests();
        editions.requestData();
        Looping.until(() -> states.contains(SUCCESS));
        assertEquals(Arrays.asList(LOADING, SUCCESS), states);
        assertEquals("U.S.", editions.getStoredData().getResults().get(0).getLabel());
        assertEquals("uk", editions.getStoredData().getResults().get(1).getId());
        // The editions list is the one request on the root path, the only one with no path
        // segments.
        ContentServer.Request request = ContentServer.requests().stream().filter(r -> r.segments().isEmpty()).findFirst().get();
        assertEquals("android,small", request.param("device"));
        assertEquals("Version: 1.0", request.header("User-Agent-Plus"));
    }
}
