/*
 * Writes and reads a one-byte presence flag: 1 for a non-null object and 0 for null, read back as
 * true only for 1.
 */
package com.ralnedor.android.api.v1_1.models.modulous;

import android.os.Parcel;

public class ParcelUtils {

    public static void writeBooleanNotNull(Parcel p, Object o) {
        p.writeByte((byte)(o != null ? 1 : 0));
    }

    public static boolean getBoolean(Parcel p) {
        return p.readByte() == 1;
    }
}
