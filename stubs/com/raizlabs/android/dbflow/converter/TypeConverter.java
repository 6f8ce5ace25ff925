// Stand-in for DBFlow 3.1 (com.raizlabs.android.dbflow, served by no registry), written from its callers in this tree.
// Converts a model value to the value stored in its column and back.
package com.raizlabs.android.dbflow.converter;

public abstract class TypeConverter<DataClass, ModelClass> {
    public abstract DataClass getDBValue(ModelClass model);

    public abstract ModelClass getModelValue(DataClass data);
}
