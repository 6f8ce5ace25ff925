/*
 * Retrofit declarations that fetch one entry by edition and id, as a parsed response, as an HTML
 * string, or as a content response.
 */
package com.ralnedor.android.entry.interfaces;

import com.ralnedor.android.entry.EntryApiResponse;
import com.ralnedor.android.entry.nativecontent.EntryContentApiResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface EntryApi {

    @GET("{edition}/entry/{id}")
    Call<EntryApiResponse> getEntry(@Path("edition") String edition, @Path("id") String id);

    @GET("{edition}/entry/{id}.html")
    Call<String> getEntryHTML(@Path("edition") String edition, @Path("id") String id);

    /**
     * Uses the same path as getEntry, for example "us/entry/42", but parses the body into the
     * content response type.
     */
    @GET("{edition}/entry/{id}")
    Call<EntryContentApiResponse> getRawContent(@Path("edition") String edition, @Path(
            "id") String id);
}
