/*
 * Wraps the decoded cards payload: getResults unwraps results.entries and returns null when
 * results is absent, while the constructor builds the same nesting from a plain list.
 */
package com.ralnedor.android.widget;

import java.io.Serializable;
import java.util.List;

public class WidgetApiResponse implements Serializable {
    private WidgetResult results;

    public List<Entry> getResults() {
        return results == null ? null : results.entries;
    }

    public WidgetApiResponse(List<Entry> results) {
        this.results = new WidgetResult();
        this.results.entries = results;
    }

    @Override
    public String toString() {
        return "WidgetApiResponse{" +
                "results=" + results +
                '}';
    }
}
