package com.ralnedor.android.data;

/**
 * Basic class for keeping track of whether the user wants a refresh of the data objects to be
 * set.
 * @see com.ralnedor.android.data.DataController
 */
public final class SimpleRefreshStrategy implements IRefreshStrategy {

  // ===========================================================
  // Fields
  // ===========================================================

  public boolean shouldRefresh;

  // ===========================================================
  // Constructors
  // ===========================================================

  {
    // Always true by default.
    // Because create the item means we want it to get data.
    shouldRefresh = true;
  }

  // ===========================================================
  // Methods for/from SuperClass/Interfaces
  // ===========================================================

  @Override
  public boolean shouldRefresh() {
    // Public and mutable, and true from construction. Nothing in this class ever resets it once a
    // caller clears it.
    return shouldRefresh;
  }

}
