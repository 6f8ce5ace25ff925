// Stand-in for DBFlow 3.1 (com.raizlabs.android.dbflow, served by no registry), written from its callers in this tree.
// Marks a model class; the hand-written *_Adapter classes do the mapping, no annotation processor runs.
package com.raizlabs.android.dbflow.annotation;

public @interface Table {
    /**
     * DBFlow's Table also takes name and more; here it takes only database.
     */
    Class<?> database();
}
