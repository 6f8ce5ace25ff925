/*
 * Asynchronous data source contract. Results arrive through Volley success and error listeners
 * rather than as return values.
 */
package com.pelsatro.lib.data;

import com.android.volley.Response;
import com.pelsatro.lib.data.model.VrExperienceTitleList;

public interface IDataProvider {
    void getVideoTitleList(int start, int end, Response.Listener<VrExperienceTitleList> listener, Response.ErrorListener errorListener);
    void getVrExperienceJsonByUuid(String uuid, Response.Listener<String> listener, Response.ErrorListener errorListener);
}
