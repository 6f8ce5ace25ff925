// Stand-in for Fabric (io.fabric.sdk.android, served by no registry), written from its callers in this tree.
// Keeps the kits it was started with; no service is reached.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public final class Fabric {
    public static List<Kit> kits = Arrays.asList();

    /**
     * Returns void here; Fabric's own with returns the Fabric instance.
     */
    public static void with(Context context, Kit... kits) {
        Fabric.kits = Arrays.asList(kits);
    }
}
