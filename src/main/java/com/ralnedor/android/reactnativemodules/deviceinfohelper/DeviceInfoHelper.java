/*
 * Exposes memory figures to JavaScript as a React Native module named "DeviceInfoHelper". Each of
 * its two promise methods builds a map and resolves it. One map holds device-wide available and
 * total RAM from the system ActivityManager. The other holds this process's used Java heap, its
 * heap ceiling and its total PSS. All values are kilobytes sent as doubles, and the
 * ActivityManager fetched in the constructor is reused by every query.
 */
package com.ralnedor.android.reactnativemodules.deviceinfohelper;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

public class DeviceInfoHelper extends ReactContextBaseJavaModule {

    private static final String REACT_CLASS = "DeviceInfoHelper";
    private final ActivityManager mActivityManager;

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    public DeviceInfoHelper(ReactApplicationContext reactContext) {
        super(reactContext);
        mActivityManager = (ActivityManager) reactContext.getSystemService(Context.ACTIVITY_SERVICE);
    }

    /**
     * The long byte count is divided as an integer before it widens to double, so any remainder is
     * dropped: 1,500 bytes gives 1.0, not 1.46.
     */
    double getDeviceAvailableMemory() {
        return getMemoryInfoInstance().availMem / 1024;
    }

    double getDeviceTotalMemory() {
        return getMemoryInfoInstance().totalMem / 1024;
    }

    double getUsedHeapMemory() {
        // Used heap is the memory the runtime has claimed minus its free part, e.g. 8,388,608
        // total and 2,097,152 free give 6,144 KB.
        return (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1024;
    }

    double getMaxHeapMemory() {
        return Runtime.getRuntime().maxMemory() / 1024;
    }

    /**
     * Total PSS is already in kilobytes. The result stays 0 when the system returns no entry, and
     * any failure is logged and also yields 0.
     */
    double getUsedAppMemory() {
        double appMemoryInKb=0;
        try {
            int pid = android.os.Process.myPid();

            int[] myMpid = new int[1];
            myMpid[0] = pid;

            Debug.MemoryInfo[] memoryInfoArray = mActivityManager.getProcessMemoryInfo(myMpid);
            if (memoryInfoArray != null && memoryInfoArray.length != 0) {
                Debug.MemoryInfo pidMemoryInfo = memoryInfoArray[0];
                appMemoryInKb = pidMemoryInfo.getTotalPss();
            }
        } catch (Throwable t) {
            Log.e(this.getClass().getSimpleName(), t.getMessage(), t);
            return 0;
        }
        return appMemoryInKb;
    }

    /**
     * A fresh MemoryInfo is filled on every call, so the available and total figures come from two
     * separate snapshots.
     */
    ActivityManager.MemoryInfo getMemoryInfoInstance() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        mActivityManager.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }

    @ReactMethod
    public void getDeviceMemoryInfo(Promise promise) {
        WritableMap memoryInfoMap = Arguments.createMap();
        memoryInfoMap.putDouble("availableMemory",getDeviceAvailableMemory());
        memoryInfoMap.putDouble("totalMemory",getDeviceTotalMemory());
        promise.resolve(memoryInfoMap);
    }

    @ReactMethod
    public void getAppMemoryInfo(Promise promise) {
        WritableMap memoryInfoMap = Arguments.createMap();
        memoryInfoMap.putDouble("usedHeapMemory",getUsedHeapMemory());
        memoryInfoMap.putDouble("maxHeapMemory",getMaxHeapMemory());
        memoryInfoMap.putDouble("usedMemory",getUsedAppMemory());
        promise.resolve(memoryInfoMap);
    }
}
