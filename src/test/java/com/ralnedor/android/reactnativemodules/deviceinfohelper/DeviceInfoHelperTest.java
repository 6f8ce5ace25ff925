/*
 * Fakes the device memory through the ActivityManager shadow and checks that the device-info
 * module reports device and app memory in kilobytes.
 */
package com.ralnedor.android.reactnativemodules.deviceinfohelper;

import android.app.ActivityManager;
import android.content.Context;

import com.facebook.react.bridge.ReadableMap;
import com.ralnedor.android.MainApplication;
import com.ralnedor.android.RnHost;
import com.ralnedor.android.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(Start.WithProviders.class)
@Config(application = MainApplication.class)
public class DeviceInfoHelperTest {
    @Test
    public void givesMemoryInKilobytes() {
        RnHost rn = new RnHost();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 2048 * 1024 + 512 bytes divides to 2048.5 KB, yet 2048.0 is expected with no tolerance,
        // so the conversion must drop the 512-byte remainder.
        memory.availMem = 2048 * 1024 + 512;
        memory.totalMem = 4096 * 1024;
        shadowOf((ActivityManager) rn.context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        DeviceInfoHelper helper = rn.module("DeviceInfoHelper");
        RnHost.Result device = new RnHost.Result(), app = new RnHost.Result();

        helper.getDeviceMemoryInfo(device);
        helper.getAppMemoryInfo(app);

        assertEquals(2048.0, ((ReadableMap) device.value).getDouble("availableMemory"), 0);
        assertEquals(4096.0, ((ReadableMap) device.value).getDouble("totalMemory"), 0);
        // Max heap is the JVM's Runtime.maxMemory() divided by 1024; the used values vary between
        // runs, so only their keys are checked.
        assertEquals(Runtime.getRuntime().maxMemory() / 1024, ((ReadableMap) app.value).getDouble("maxHeapMemory"), 0);
        assertEquals(true, ((ReadableMap) app.value).hasKey("usedHeapMemory") && ((ReadableMap) app.value).hasKey("usedMemory"));
    }
}
