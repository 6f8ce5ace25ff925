/*
 * Retrofit service whose loadEditions issues a GET and parses the body into an
 * EditionListApiResponse.
 */
package com.ralnedor.android.edition;

import com.ralnedor.android.edition.list.EditionListApiResponse;

import retrofit2.Call;
import retrofit2.http.GET;

public interface StagingEditionApi {

    @GET(" ")
    Call<EditionListApiResponse> loadEditions();
}
