/*
 * Retrofit endpoint that fetches the edition list as an EditionListApiResponse with a GET request.
 */
package com.ralnedor.android.edition;

import com.ralnedor.android.edition.list.EditionListApiResponse;

import retrofit2.Call;
import retrofit2.http.GET;

public interface EditionApi {

    @GET(" ")
    Call<EditionListApiResponse> loadEditions();
}
