/*
 * Retrofit endpoint that loads a section response from a relative path substituted into the
 * request URL.
 */
package com.ralnedor.android.entry.nativecontent;

import com.ralnedor.android.sections.SectionApiResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface RecircApi {
  @GET("{recirc_path}")
  Call<SectionApiResponse> loadRecirc(@Path("recirc_path") String recirculation_url_path);
}
