/*
 * Starts the analytics bridge module with a publisher map and checks the persistent labels on the
 * publisher configuration it registers. A Robolectric shadow of Configuration records added
 * clients and whether validation mode was turned on, so the test can read them back.
 */
package com.ralnedor.android.reactnativemodules.comscore;

import com.comscore.ClientConfiguration;
import com.comscore.Configuration;
import com.comscore.PublisherConfiguration;
import com.facebook.react.bridge.JavaOnlyMap;
import com.ralnedor.android.MainApplication;
import com.ralnedor.android.RnHost;
import com.ralnedor.android.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(Start.WithProviders.class)
@Config(application = MainApplication.class, shadows = ComScoreModuleTest.ComScoreConfiguration.class)
public class ComScoreModuleTest {
    /** comScore keeps its configuration in native code, which the JVM can't load: this keeps what it is given. */
    @Implements(Configuration.class)
    public static class ComScoreConfiguration {
        /**
         * Static and never cleared, so it keeps clients from every earlier start in the JVM; tests
         * read only the last entry.
         */
        static final List<ClientConfiguration> clients = new ArrayList<>();
        static boolean validationMode;

        @Implementation
        protected void addClient(ClientConfiguration client) {
            clients.add(client);
        }

        @Implementation
        protected void enableImplementationValidationMode() {
            validationMode = true;
        }
    }

    @Test
    public void startsWithThePublisherLabels() {
        ComScoreModule module = new RnHost().module("ComScoreModule");

        // csUcfr is the number 1, csFpit is an explicit null, and csFpdm and csFpdt are absent.
        module.start(JavaOnlyMap.of("publisherId", "1000001", "debugMode", true, "csUcfr", 1, "csFpid", "fp-1",
                "csFpit", null));

        PublisherConfiguration client = (PublisherConfiguration) ComScoreConfiguration.clients.get(ComScoreConfiguration.clients.size() - 1);
        // The number 1 becomes the string "1", and both the explicit null and the missing keys
        // become "*null", so all five labels are always present.
        assertEquals(Map.of("cs_ucfr", "1", "cs_fpid", "fp-1", "cs_fpit", "*null", "cs_fpdm", "*null", "cs_fpdt", "*null"),
                client.getPersistentLabels());
        // With debugMode true in the start map, the module is expected to have enabled validation
        // mode.
        assertTrue(ComScoreConfiguration.validationMode);
    }
}
