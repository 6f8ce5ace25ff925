/*
 * Contract for controllers that fetch a Response, report entry progress, name themselves and can
 * be closed.
 */
package com.ralnedor.android.settings;

public interface CommonDataControllerInterface<Response> {

    Response requestData();

    void setEntryLoadedListener(OnEntryLoadedListener onEntryLoadedListener);

    String getSectionLabel();

    String getUniqueName();

    void close();
}
