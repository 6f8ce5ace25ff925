/*
 * Contract for models that carry a Modulous object and the URL it comes from.
 */
package com.ralnedor.android.api.v1_1.models;

import com.ralnedor.android.api.v1_1.models.modulous.Modulous;

public interface HasModulous {

    public abstract Modulous getModulous();

    public abstract String getModulousUrl();

    public abstract void setModulous(Modulous modulous);
}
