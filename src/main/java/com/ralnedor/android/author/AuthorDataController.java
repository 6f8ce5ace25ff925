/*
 * Fetches and caches one author's response, sharing a single controller per author through a
 * unique name of the form class name plus author name. getDataControllerForAuthor looks up an
 * existing controller by that name and builds a new one only when none is found. The fetcher calls
 * AuthorApi with the edition id and author name, and results pass into AuthorDataStore. That store
 * keeps the author beside the entry list so it can rebuild a full AuthorApiResponse. The author
 * name is saved and restored with instance state.
 */
package com.ralnedor.android.author;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralnedor.android.ads.Modulous;
import com.ralnedor.android.api.ApiDataStore;
import com.ralnedor.android.api.ApiResponse;
import com.ralnedor.android.data.ApiDataController;
import com.ralnedor.android.data.ApiDataFetcher;
import com.ralnedor.android.data.DataControllerManager;
import com.ralnedor.android.data.DataFetcher;
import com.ralnedor.android.entry.Entry;
import com.ralnedor.android.metrics.TrackingObject;

import java.util.List;

public class AuthorDataController extends ApiDataController<AuthorApiResponse, Entry> {

    private String authorName;

    private String editionId;

    private static final String AUTHOR_NAME = "AUTHOR_NAME";

    private static final String FILTER_AUTHOR = "Filter:AuthorDataController";

    /* ****************************************************************************************** */
    /* Static Helper Methods */
    /* ****************************************************************************************** */

    static String getUniqueName(String pAuthorName) {
        // For an author named "abc" this returns "AuthorDataController:abc"; the same string is
        // used to look the controller up again.
        return AuthorDataController.class.getSimpleName() + ":" + pAuthorName;
    }

    static String getAuthorName(String pUniqueDCId) {
        // Reverses getUniqueName by taking the part after the first colon, so
        // "AuthorDataController:abc" gives "abc".
        return pUniqueDCId.split(":")[1];
    }

    /* ****************************************************************************************** */
    /* Constructor */
    /* ****************************************************************************************** */

    public AuthorDataController(
            Context pContext, String pBaseUrl, String pAuthorName, String pEditionId) {
        // The unique name is passed up so the controller can be found again by name.
        super(pContext, pBaseUrl, getUniqueName(pAuthorName), false);
        this.authorName = pAuthorName;
        this.editionId = pEditionId;
    }

    /* ****************************************************************************************** */
    /* Static Factory Methods */
    /* ****************************************************************************************** */

    public static AuthorDataController getDataController(Context pContext, String pUniqueDCId,
            String pEditionId) {
        // Lets callers that hold only a unique controller name reach the same per-author
        // controller.
        return getDataControllerForAuthor(pContext, getAuthorName(pUniqueDCId), pEditionId);
    }

    public static AuthorDataController getDataControllerForAuthor(
            Context pContext, String pAuthorName, String pEditionId) {
        AuthorDataController dataController = (AuthorDataController) (
                DataControllerManager.getDataControllerByName(getUniqueName(pAuthorName)));
        // A new controller is made only when no controller is registered under this author's name;
        // an existing one keeps its original edition id.
        if (dataController == null) {
            dataController = new AuthorDataController(
                    pContext, DataControllerManager.getBaseUrl(), pAuthorName, pEditionId);
        }
        return dataController;
    }

    /* ****************************************************************************************** */
    /* Inherited Methods */
    /* ****************************************************************************************** */

    @NonNull
    @Override
    protected ApiDataStore<AuthorApiResponse, Entry> createDataStore() {
        return new AuthorDataStore();
    }

    @NonNull
    @Override
    protected DataFetcher<AuthorApiResponse> createDataFetcher() {
        // createApi builds the Retrofit interface from the fetcher's rest adapter, and call
        // enqueues the author request with the fetcher's Retrofit callback.
        return new ApiDataFetcher<AuthorApiResponse>(getBaseUrl(), getCallback()) {
            private AuthorApi api;

            @Override
            protected final void createApi() {
                api = restAdapter.create(AuthorApi.class);
            }

            @Override
            public final void call() {
                api.getAuthor(editionId, authorName).enqueue(retrofitCallback);
            }
        };
    }

    @NonNull
    @Override
    protected String getIntentFilterString() {
        return FILTER_AUTHOR;
    }

    @Override
    public boolean isEmpty(AuthorApiResponse pAuthorApiResponse) {
        // A response with no author counts as empty even when the base check passes, so the header
        // always has an author to show.
        return super.isEmpty(pAuthorApiResponse) || ( pAuthorApiResponse.getAuthor() == null );
    }

    @NonNull
    @Override
    public Bundle onSaveInstanceState(@NonNull Bundle pOutState) {
        super.onSaveInstanceState(pOutState);
        // The author name is written after the base state so it overrides any value the base
        // restore might leave.
        pOutState.putString(AUTHOR_NAME, authorName);
        return pOutState;
    }

    @Override
    public void onRestoreInstanceState(@Nullable Bundle pBundle) {
        super.onRestoreInstanceState(pBundle);
        // The name is replaced only when the bundle has the key, so a null or older bundle keeps
        // the constructor's value.
        if (pBundle != null && pBundle.containsKey(AUTHOR_NAME)) {
            authorName = pBundle.getString(AUTHOR_NAME);
        }
    }

    /* ****************************************************************************************** */
    /* Private Static Classes  */
    /* ****************************************************************************************** */

    private static final class AuthorDataStore extends ApiDataStore {

        /**
         * Kept because createInstance receives only entries, ads and tracking data, so the author
         * must come from the last stored response.
         */
        private Author author;

        @NonNull
        @Override
        protected final ApiResponse createInstance(@NonNull List pEntryList,
                @NonNull Modulous pModulous, TrackingObject pTrackingObject) {
            return new AuthorApiResponse(pEntryList, author);
        }

        @Override
        public final void store(ApiResponse pResponse) {
            // Both public overloads cast to AuthorApiResponse and funnel into the private store;
            // any other type throws ClassCastException.
            store((AuthorApiResponse) pResponse);
        }

        @Override
        public final void store(Object pObject) {
            store((AuthorApiResponse) pObject);
        }

        private void store(AuthorApiResponse pAuthorApiResponse) {
            // The base store runs first, then the author is captured for later calls to
            // createInstance.
            super.store(pAuthorApiResponse);
            this.author = pAuthorApiResponse.getAuthor();
        }
    }
}
