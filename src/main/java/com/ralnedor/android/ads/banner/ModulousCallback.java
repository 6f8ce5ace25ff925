/*
 * Callback that reports which HasModulous a Modulous was obtained for, together with that
 * Modulous.
 */
package com.ralnedor.android.ads.banner;

import com.ralnedor.android.api.v1_1.models.HasModulous;
import com.ralnedor.android.api.v1_1.models.modulous.Modulous;

public interface ModulousCallback {

    void onSuccess(HasModulous which, Modulous modulous);
}
