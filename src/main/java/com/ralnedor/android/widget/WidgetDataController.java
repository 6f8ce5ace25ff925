/*
 * Requests the widget cards of the edition selected in Preferences through a Retrofit WidgetAPI
 * and, on a response with results, sends them as a local broadcast for
 * HighlightsWidgetService.DATA_FETCHED. A response without results or a failed call only writes a
 * log line and broadcasts nothing, so the rows keep their old data.
 */
package com.ralnedor.android.widget;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ralnedor.android.Preferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches the widget cards of the selected edition and hands them to the widget rows, as a
 * DATA_FETCHED local broadcast with the entries under "list". A failed fetch leaves the rows as
 * they are.
 */
public class WidgetDataController {
    private final Context context;
    private final WidgetAPI widgetAPI;

    public WidgetDataController(Context context, String baseUrl) {
        // Stored as the application context because the callback can run after the caller is gone.
        this.context = context.getApplicationContext();
        widgetAPI = RetrofitMaanger.sInstance.build(baseUrl).create(WidgetAPI.class);
    }

    public void forceRequestData() {
        // The edition is read on every call, and every call enqueues a new request.
        widgetAPI.loadWidgetUrl(Preferences.getInstance().getPrefSelectedEdition()).enqueue(new Callback<WidgetApiResponse>() {
            @Override
            public void onResponse(Call<WidgetApiResponse> call, Response<WidgetApiResponse> response) {
                // Retrofit gives a null body for non-2xx responses, so these end here with the
                // status code logged.
                List<Entry> entries = response.body() == null ? null : response.body().getResults();
                if (entries == null) {
                    Log.d("WidgetDataController", "no cards: " + response.code());
                    return;
                }
                Intent intent = new Intent(HighlightsWidgetService.DATA_FETCHED);
                // Copied into an ArrayList, which is Serializable, to match putExtra(String,
                // Serializable).
                intent.putExtra("list", new ArrayList<>(entries));
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }

            @Override
            public void onFailure(Call<WidgetApiResponse> call, Throwable t) {
                Log.d("WidgetDataController", "fetch failed", t);
            }
        });
    }
}
