/*
 * Retrofit endpoint that fetches one author's response by edition and author name, for example
 * us/author/x.
 */
package com.ralnedor.android.author;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface AuthorApi {

    @GET("{edition}/author/{author_name}")
    Call<AuthorApiResponse> getAuthor(@Path("edition") String editionId, @Path("author_name") String authorId);
}
