/*
 * Declares the Retrofit search call, with the edition as a path segment and the term as query
 * parameter q.
 */
package com.ralnedor.android.search;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SearchApi {

    @GET("{edition}/search")
    Call<SearchApiResponse> searchEntries(@Path("edition") String edition, @Query("q") String searchTerm);

}
