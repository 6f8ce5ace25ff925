// Stand-in for an AdMarvel ad SDK helper (com.admarvel.android.util), an ad SDK that no registry serves:
// the SDK's executor, on which interstitial requests run.
package com.admarvel.android.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class g {
    private static final g INSTANCE = new g();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "AdMarvel");
        thread.setDaemon(true);
        return thread;
    });

    public static g a() {
        return INSTANCE;
    }

    public ExecutorService b() {
        return executor;
    }
}
