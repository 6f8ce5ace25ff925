// Stand-in for DBFlow 3.1 (com.raizlabs.android.dbflow, served by no registry), written from its callers in this tree.
package com.raizlabs.android.dbflow.runtime;

/**
 * Unlike DBFlow's, this does not extend ContentProvider.
 */
public abstract class BaseContentProvider {
    /** Maps column names to properties for a content provider; the tables here use none of it. */
    public interface PropertyConverter {
    }
}
