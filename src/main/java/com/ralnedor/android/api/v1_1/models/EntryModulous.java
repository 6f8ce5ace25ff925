/*
 * Holds a Modulous object alone, for code that needs the HasModulous contract without a full
 * entry. It has no URL, so getModulousUrl always returns null.
 */
package com.ralnedor.android.api.v1_1.models;

import com.ralnedor.android.api.v1_1.models.modulous.Modulous;

public class EntryModulous implements HasModulous {

    private Modulous modulous;

    public EntryModulous() {
    }

    private static final long serialVersionUID = -8044185228829806000L;

    @Override
    public Modulous getModulous() {
        return modulous;
    }

    @Override
    public void setModulous(Modulous modulous) {
        this.modulous = modulous;
    }

    @Override
    public String getModulousUrl() {
        return null;
    }

}
