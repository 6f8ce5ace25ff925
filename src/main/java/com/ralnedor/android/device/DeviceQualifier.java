/*
 * Builds a fixed list of device qualifiers when it is created, "android" followed by a size class,
 * and joins them with commas when asked.
 */
package com.ralnedor.android.device;

import android.content.Context;

import com.fuzz.android.device.DeviceInfo;
import com.ralnedor.android.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public final class DeviceQualifier {

    private final List<String> qualifiers = new ArrayList<>();

    public DeviceQualifier(Context context) {
        this.qualifiers.add("android");
        // The size is read once here, so later calls to getDevice do not check DeviceInfo again.
        this.qualifiers.add(getDeviceSize(context));
    }

    public static String getDeviceSize(Context context) {
        // Returns "large" when DeviceInfo.isTablet is true and "small" otherwise; this method is
        // static and can be used without an instance.
        return DeviceInfo.isTablet(context) ? "large" : "small";
    }

    public String getDevice() {
        return ListUtils.join(",", this.qualifiers);
    }
}
