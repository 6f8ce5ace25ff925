/*
 * Retrofit endpoint that fetches section data for a comma-separated list of entry ids.
 */
package com.ralnedor.android.entry.bookmarkrecent;

import com.ralnedor.android.sections.SectionApiResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BookmarkApi {
    @GET("bookmarks")
    Call<SectionApiResponse> getBookmarks(@Query("entry_ids") String query);
}
