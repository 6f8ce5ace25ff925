/*
 * Loads editions and their sections through the injected ModelsManager against the local content
 * server, and checks the order of the callbacks through a shared text log. Each call must be
 * awaited before the next one is made, because await clears the log. The failure test stops the
 * server and always restarts it.
 */
package com.ralnedor.android.models2;

import com.ralnedor.android.HuffPostApplication;
import com.ralnedor.android.Looping;

import contentserver.ContentServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import roboguice.RoboGuice;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = HuffPostApplication.class)
public class ModelsManagerTest {

    private ModelsManager manager;
    /**
     * Callbacks append in the order they arrive; "working " keeps a trailing space so that a good
     * load reads "working complete".
     */
    private final StringBuilder calls = new StringBuilder();
    private final ModelsCallback callback = new ModelsCallback() {
        @Override
        public void onWorking() {
            calls.append("working ");
        }

        @Override
        public void onComplete() {
            calls.append("complete");
        }

        @Override
        public void onFailed() {
            calls.append("failed");
        }
    };

    @BeforeClass
    public static void contentServer() {
        ContentServer.start();
    }

    @Before
    public void setUp() {
        manager = RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(ModelsManager.class);
    }

    /** Runs the main looper, where the task reports, until it has. */
    private String await() throws InterruptedException {
        // The pattern needs complete or failed at the very end, so a log that holds only "working
        // " keeps the loop running.
        Looping.until(() -> calls.toString().matches(".*(complete|failed)"));
        String done = calls.toString();
        // Emptied so that the next await sees only the next call's callbacks.
        calls.setLength(0);
        return done;
    }

    @Test
    public void loadsAnEditionsSectionsThenRefreshesAndSwitchesEdition() throws Exception {
        manager.loadFromServerOrCache("uk", callback);
        assertEquals("working complete", await());
        assertEquals("uk", manager.getEdition().getKey());
        // Index 1 is the uk edition's second section.
        assertEquals("Sport", manager.getSections().get(1).getLabel());

        manager.refresh(callback);
        assertEquals("working complete", await());

        manager.setEdition(manager.getEditions().getStrict("us"), callback);
        assertEquals("working complete", await());
        assertEquals(3, manager.getSections().size());
    }

    @Test
    public void reportsAFailedLoad() throws Exception {
        // Stopping the server makes the load fail. The finally block restarts it whatever the
        // assertion does, so the other test still finds it running.
        ContentServer.stop();
        try {
            manager.loadFromServerOrCache(null, callback);
            assertEquals("working failed", await());
        } finally {
            ContentServer.start();
        }
    }
}
