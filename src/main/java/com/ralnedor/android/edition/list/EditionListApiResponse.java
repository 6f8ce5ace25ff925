/*
 * Wraps a list of editions in a nested results object, so the generic API response type can expose
 * them through getResults.
 */
package com.ralnedor.android.edition.list;

import com.ralnedor.android.api.ApiResponse;
import com.ralnedor.android.edition.EditionInfo;

import java.io.Serializable;
import java.util.List;

public final class EditionListApiResponse extends ApiResponse<EditionInfo> implements Serializable {

    EditionListResult results;

    @Override
    public final List<EditionInfo> getResults() {
        // Returns null, not an empty list, when no results object is set.
        return results == null ? null : results.editions;
    }

    public EditionListApiResponse(List<EditionInfo> listItems) {
        results = new EditionListResult();
        results.editions = listItems;
    }

    public EditionListApiResponse() {}
}
