/*
 * Loads a recirculation section as a SectionApiResponse of entries for the selected edition.
 * Callers get the shared instance from getDataController, then call setRecircUrl, which cuts a
 * full URL down to an edition-relative path and starts the first request. The fetcher requests
 * that path against the base URL plus the edition, and the broadcast filter name includes the same
 * path.
 */
package com.ralnedor.android.entry.nativecontent;

import android.content.Context;
import android.content.IntentFilter;

import com.fuzz.android.util.FZLog;
import com.ralnedor.android.ads.Modulous;
import com.ralnedor.android.api.ApiDataStore;
import com.ralnedor.android.data.ApiDataController;
import com.ralnedor.android.data.ApiDataFetcher;
import com.ralnedor.android.data.DataController;
import com.ralnedor.android.data.DataControllerManager;
import com.ralnedor.android.data.DataFetcher;
import com.ralnedor.android.data.IDataCallback;
import com.ralnedor.android.edition.SelectedEditionDataController;
import com.ralnedor.android.entry.Entry;
import com.ralnedor.android.metrics.TrackingObject;
import com.ralnedor.android.sections.SectionApiResponse;

import java.util.List;

public class RecircDataController extends ApiDataController<SectionApiResponse, Entry> {

  public static RecircDataController getDataController(Context appContext) {
    String name = RecircDataController.class.getSimpleName();
    // Looked up by class simple name, the same name the constructor passes to the base class; a
    // new controller is built only when none is found.
    RecircDataController controller = (RecircDataController) DataControllerManager.getDataControllerByName(name);
    if (controller == null) {
      controller = new RecircDataController(appContext, DataControllerManager.getBaseUrl());
    }
    return controller;
  }

  public static final String FILTER_RECIRC = "Filter:Recirc";

  private String recircUrl;

  public RecircDataController(Context context, String baseUrl) {
    super(context, baseUrl, RecircDataController.class.getSimpleName(), false);
  }

  public void setRecircUrl(String recircUrl) {
    String editionToken = SelectedEditionDataController.getEdition();
    this.recircUrl = recircUrl.split("/" + editionToken + "/")[1].split("\\?")[0];

    // Only the first URL triggers a request here; later calls only change the path used by the
    // next fetch and by the filter.
    if(getCurrentState() == DataController.State.NONE) {
      requestData();
    }
  }

  @Override
  protected DataFetcher<SectionApiResponse> createDataFetcher() {
    // Ends in the edition and a slash, so the path stripped by setRecircUrl can be appended
    // directly.
    return new RecircDataFetcher(getBaseUrl() + SelectedEditionDataController.getEdition() + "/", getCallback());
  }

  @Override
  protected String getIntentFilterString() {
    return FILTER_RECIRC + ":" + recircUrl;
  }

  @Override
  protected IntentFilter getIntentFilter() {
    // Made anew on each registration: the filter names the path, which setRecircUrl sets later
    return createBroadcastIntentFilter();
  }

  @Override
  protected ApiDataStore<SectionApiResponse, Entry> createDataStore() {
    return new ApiDataStore<SectionApiResponse, Entry>() {
      @Override
      protected final SectionApiResponse createInstance(List<Entry> entries, Modulous modulous, TrackingObject trackingObject) {
        return new SectionApiResponse(entries, modulous, trackingObject);
      }
    };
  }

  private final class RecircDataFetcher extends ApiDataFetcher<SectionApiResponse> {

    protected RecircDataFetcher(String baseUrl, IDataCallback<SectionApiResponse> callback) {
      super(baseUrl, callback);

      FZLog.d(RecircDataController.class.getSimpleName(), "Base URL: " + baseUrl);
    }

    private RecircApi api;

    @Override
    protected final void createApi() {
      api = restAdapter.create(RecircApi.class);
    }

    @Override
    public final void call() {
      // Reads recircUrl from the outer controller at call time, so the latest path is used;
      // createApi must have run first, or api is null.
      api.loadRecirc(recircUrl).enqueue(retrofitCallback);
    }
  }
}
