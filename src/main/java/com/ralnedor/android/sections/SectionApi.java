/*
 * Retrofit endpoints for section data: loadSection fetches one section at edition/type/section,
 * and loadSections fetches the section list at the edition path, filled from productId.
 */
package com.ralnedor.android.sections;

import com.ralnedor.android.sections.list.SectionListApiResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface SectionApi {

    @GET("{edition}/{type}/{section}")
    Call<SectionApiResponse> loadSection(@Path("edition") String edition, @Path("type") String type, @Path("section") String section);

    @GET("{edition}")
    Call<SectionListApiResponse> loadSections(@Path("edition") String productId);

}
