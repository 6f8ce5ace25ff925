/*
 * Checks that StartupTimeModule turns the elapsed-realtime mark of the start into a wall-clock
 * millisecond timestamp, returned as a string.
 */
package com.ralnedor.android.reactnativemodules.startuptime;

import android.os.SystemClock;
import com.ralnedor.android.MainApplication;
import com.ralnedor.android.RnHost;
import com.ralnedor.android.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(Start.WithProviders.class)
@Config(application = MainApplication.class)
public class StartupTimeModuleTest {
    @Test
    public void givesTheWallClockTimeOfTheStart() {
        RnHost rn = new RnHost();
        // Putting the start 2500 ms before now makes the expected answer the current time minus
        // 2500; with the wall clock at 10000 the module must give "7500". Exact equality relies on
        // both clocks standing still between the call and the assertion.
        MainApplication.STARTUP_ELAPSED_REAL_TIME = SystemClock.elapsedRealtime() - 2500;
        RnHost.Result startup = new RnHost.Result();

        new StartupTimeModule(rn.context).getStartupTimestampMs(startup);

        assertEquals(String.valueOf(System.currentTimeMillis() - 2500), startup.value);
    }
}
