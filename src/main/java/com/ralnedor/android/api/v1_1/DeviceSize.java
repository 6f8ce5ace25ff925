/*
 * Maps the configuration's screen-size bucket to one of three sizes, each carrying a string id.
 */
package com.ralnedor.android.api.v1_1;

import android.content.Context;
import android.content.res.Configuration;

public enum DeviceSize {
    SMALL("small"),
    MEDIUM("medium"),
    LARGE("large");

    private String deviceId;

    private DeviceSize(String deviceId) {
        this.deviceId = deviceId;
    }

    public static DeviceSize getSize(Context context) {
        DeviceSize size;
        // The mask isolates the size bits of screenLayout. Buckets move down one step: xlarge
        // becomes LARGE, large becomes MEDIUM, and normal, small or undefined all become SMALL.
        switch (context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                size = LARGE;
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                size = MEDIUM;
                break;
            default:
                size = SMALL;
                break;
        }

        return size;
    }

    public String getDeviceId() {
        return deviceId;
    }

}
