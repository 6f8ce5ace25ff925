/*
 * Holds the entries of a widget cards response; toString lists them for logging.
 */
package com.ralnedor.android.widget;

import java.io.Serializable;
import java.util.List;

/**
 * The "results" object of a widget cards response.
 */
public class WidgetResult implements Serializable {
    List<Entry> entries;

    @Override
    public String toString() {
        return "WidgetResult{" +
                "entries=" + entries +
                '}';
    }
}
