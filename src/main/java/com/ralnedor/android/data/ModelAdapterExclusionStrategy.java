/*
 * Gson exclusion rule that drops any field whose declared type is exactly the DBFlow ModelAdapter
 * class, while never excluding a class as a whole.
 */
package com.ralnedor.android.data;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Keeps DBFlow model adapter fields out of the gson objects.
 */
final class ModelAdapterExclusionStrategy implements ExclusionStrategy {

  // ===========================================================
  // Fields
  // ===========================================================

  final RetrofitManager retrofitManager;

  // ===========================================================
  // Constructors
  // ===========================================================

  ModelAdapterExclusionStrategy(RetrofitManager retrofitManager) {
    this.retrofitManager = retrofitManager;
  }

  // ===========================================================
  // Methods for/from News=Superclass/Interface
  // ===========================================================

  @Override public boolean shouldSkipField(FieldAttributes f) {
    // The comparison uses equals, so a field typed as a ModelAdapter subclass is not skipped.
    return f.getDeclaredClass().equals(ModelAdapter.class);
  }

  @Override public boolean shouldSkipClass(Class<?> clazz) {
    return false;
  }

}
