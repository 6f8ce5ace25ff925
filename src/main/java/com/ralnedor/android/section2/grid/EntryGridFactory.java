/*
 * Chooses a grid layout by the current screen orientation and the device size class, then builds
 * the grid for the given entry count. The orientation is read on every call, so a rotation between
 * calls changes which pattern the next grid uses. Any orientation other than portrait, including
 * an undefined one, takes the landscape builder.
 */
package com.ralnedor.android.section2.grid;

import android.content.res.Configuration;

import com.google.inject.Singleton;
import com.ralnedor.android.api.common.ContextCommon;
import com.ralnedor.android.api.v1_1.DeviceSize;

import javax.inject.Inject;

@Singleton
public class EntryGridFactory {
    private ContextCommon contextCommon;
    private DeviceSize deviceSize;

    @Inject
    public EntryGridFactory(ContextCommon contextCommon, DeviceSize deviceSize) {
        this.contextCommon = contextCommon;
        this.deviceSize = deviceSize;
    }

    /**
     * Precondition: deviceSize must be SMALL, MEDIUM or LARGE. For any other value builder is
     * still null when build is called.
     */
    public EntryGrid newInstance(int numberOfEntries) {
        EntryGridBuilder builder = null;

        if (contextCommon.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (deviceSize == DeviceSize.SMALL) {
                builder = EntryGridBuilders.PHONE.port;
            }
            else if (deviceSize == DeviceSize.MEDIUM) {
                builder = EntryGridBuilders.SEVEN_INCH.port;
            }
            else if (deviceSize == DeviceSize.LARGE) {
                builder = EntryGridBuilders.TEN_INCH.port;
            }
        }
        else {
            if (deviceSize == DeviceSize.SMALL) {
                builder = EntryGridBuilders.PHONE.land;
            }
            else if (deviceSize == DeviceSize.MEDIUM) {
                builder = EntryGridBuilders.SEVEN_INCH.land;
            }
            else if (deviceSize == DeviceSize.LARGE) {
                builder = EntryGridBuilders.TEN_INCH.land;
            }
        }

        return builder.build(numberOfEntries);
    }
}
