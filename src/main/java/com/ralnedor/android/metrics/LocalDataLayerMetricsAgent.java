/*
 * Subclasses the library's data layer agent and changes only how page views go out.
 */
package com.ralnedor.android.metrics;

import android.content.Context;

import com.garrobex.metrics.DataLayerMetricsAgent;

import java.util.Map;

/**
 * The program's data layer agent: a page view goes out as a beacon that carries the page's data layer (the map of
 * its tracking object, with the edition), where the library's page view carries the page name alone.
 */
public final class LocalDataLayerMetricsAgent extends DataLayerMetricsAgent {

    public LocalDataLayerMetricsAgent(Context context) {
        super(context);
    }

    @Override
    public void pageview(String pageViewName, Map<String, String> metaData) {
        // Routes the page view through the event path, with the page name as the event name and
        // the metadata map as given.
        event(pageViewName, metaData);
    }
}
