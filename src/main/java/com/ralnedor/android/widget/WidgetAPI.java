/*
 * Retrofit endpoint: GET {edition}/popular/cards under the base URL, decoded into a
 * WidgetApiResponse.
 */
package com.ralnedor.android.widget;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface WidgetAPI {

    @GET("{edition}/popular/cards")
    Call<WidgetApiResponse> loadWidgetUrl(@Path("edition") String edition);
}
