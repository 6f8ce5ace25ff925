/*
 * Holds phone and tablet variants of a widget image, picks the one for the current device, and
 * compares instances by both variants.
 */
package com.ralnedor.android.ads.flights;

import com.fuzz.android.common.GlobalContext;
import com.fuzz.android.device.DeviceInfo;

import java.io.Serializable;

public final class WidgetImages implements Serializable {
    WidgetImageItem phone, tablet;

    /**
     * Asks DeviceInfo whether the global context is a tablet; the chosen variant may be null if it
     * was never set.
     */
    public WidgetImageItem getWidgetImageItem() {
        return DeviceInfo.isTablet(GlobalContext.getContext()) ? tablet : phone;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof WidgetImages)) return false;

        WidgetImages that = (WidgetImages) o;

        // equals and hashCode accept a null phone or tablet variant.
        if (phone != null ? !phone.equals(that.phone) : that.phone != null) return false;
        return tablet != null ? tablet.equals(that.tablet) : that.tablet == null;

    }

    @Override
    public int hashCode() {
        // Combines the two variant hashes with multiplier 31, with a null variant counting as 0,
        // so an instance with both variants null hashes to 0.
        int result = phone != null ? phone.hashCode() : 0;
        result = 31 * result + (tablet != null ? tablet.hashCode() : 0);
        return result;
    }
}
