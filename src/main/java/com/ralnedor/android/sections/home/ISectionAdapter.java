/*
 * Declares only a nested listener for adapter data being received and changed.
 */
package com.ralnedor.android.sections.home;

public interface ISectionAdapter {

    public interface SingleFireAdapterDataChangeListener {
        public boolean onAdapterDataSetChanged();

        public void onAdapterDataSetReceived();
    }
}
