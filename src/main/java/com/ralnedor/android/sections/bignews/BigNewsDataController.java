/*
 * Loads one big-news section from the API for a given news id and edition. Each instance is keyed
 * by a unique name built from both ids. The static lookups return the controller registered under
 * that name or construct a fresh one. The fetcher it creates enqueues a single section request
 * whose result goes to the base class callback.
 */
package com.ralnedor.android.sections.bignews;

import android.content.Context;
import android.util.Pair;

import com.ralnedor.android.data.ApiDataFetcher;
import com.ralnedor.android.data.DataControllerManager;
import com.ralnedor.android.data.DataFetcher;
import com.ralnedor.android.sections.BaseSectionDataController;
import com.ralnedor.android.sections.SectionApi;
import com.ralnedor.android.sections.SectionApiResponse;

public class BigNewsDataController extends BaseSectionDataController {
    /**
     * Returned by getIntentFilterString.
     */
    public static final String FILTER_BIG_NEWS = "Filter:BigNews";
    private final String newsId;
    private final String editionId;

    /**
     * For news id "42" and edition "us" this gives "BigNewsDataController:42:us".
     */
    static String getUniqueName(String newsId, String editionId) {
        return "BigNewsDataController" + ":" + newsId + ":" + editionId;
    }

    /**
     * Reverses getUniqueName by splitting on ':' and taking parts 1 and 2;
     * "BigNewsDataController:42:us" yields ("42", "us"). The round trip only holds when neither id
     * contains a colon.
     */
    static Pair<String, String> getUniqueValues(String uniqueName) {
        String[] values = uniqueName.split(":");
        String newsId = values[1];
        String edition = values[2];
        return new Pair<>(newsId, edition);
    }

    public BigNewsDataController(Context context,
                                 String baseUrl, String newsId, String editionId) {
        super(context, baseUrl, getUniqueName(newsId, editionId));
        this.newsId = newsId;
        this.editionId = editionId;
    }

    public static BigNewsDataController getDataController(Context context, String uniqueName) {
        Pair<String, String> values = getUniqueValues(uniqueName);
        return getDataController(context, values.first, values.second);
    }

    /**
     * Looks the name up in DataControllerManager first, so repeated calls with the same ids share
     * one controller while it is registered; otherwise a new one is built with the manager's base
     * URL.
     */
    public static BigNewsDataController getDataController(Context context, String newsId, String editionId) {
        BigNewsDataController bigNewsDataController = (BigNewsDataController) DataControllerManager.
                getDataControllerByName(getUniqueName(newsId, editionId));
        if (bigNewsDataController == null) {
            bigNewsDataController = new BigNewsDataController(context, DataControllerManager.getBaseUrl(), newsId, editionId);
        }

        return bigNewsDataController;
    }

    @Override
    protected DataFetcher<SectionApiResponse> createDataFetcher() {
        //noinspection ConstantConditions
        return new ApiDataFetcher<SectionApiResponse>(getBaseUrl(), getCallback()) {
            protected SectionApi api;

            @Override
            protected final void createApi() {
                api = restAdapter.create(SectionApi.class);
            }

            @Override
            public final void call() {
                // Requests the section with this controller's edition, the fixed kind "news" and
                // its news id, with the response delivered through retrofitCallback.
                api.loadSection(BigNewsDataController.this.editionId, "news", BigNewsDataController.this.newsId)
                        .enqueue(retrofitCallback);
            }
        };
    }

    @Override
    protected String getIntentFilterString() {
        return FILTER_BIG_NEWS;
    }

    public boolean isFavorited() {
        return true;
    }
}
