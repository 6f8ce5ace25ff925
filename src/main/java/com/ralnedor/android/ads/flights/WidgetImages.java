package com.ralnedor.android.ads.flights;

import com.fuzz.android.common.GlobalContext;
import com.fuzz.android.device.DeviceInfo;

import java.io.Serializable;

public final class WidgetImages implements Serializable {
    WidgetImageItem phone, tablet;

    /**
     * Picks the tablet or phone image by device type. The result is null when that variant is
     * absent.
     */
    public WidgetImageItem getWidgetImageItem() {
        return DeviceInfo.isTablet(GlobalContext.getContext()) ? tablet : phone;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof WidgetImages)) return false;

        WidgetImages that = (WidgetImages) o;

        // equals and hashCode require both phone and tablet to be non-null.
        if (!phone.equals(that.phone)) return false;
        return tablet.equals(that.tablet);

    }

    @Override
    public int hashCode() {
        int result = phone.hashCode();
        // Combines the two hashes with the usual multiplier 31.
        result = 31 * result + tablet.hashCode();
        return result;
    }
}
