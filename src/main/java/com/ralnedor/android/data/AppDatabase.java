/*
 * Holds only two constants, the database's name and its version number, with no methods or state.
 */
package com.ralnedor.android.data;

/**
 * The app's DBFlow database. Its tables are registered by
 * com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder with the hand-written *_Adapter classes.
 */
public final class AppDatabase {
    public static final String NAME = "AppDatabase";
    public static final int VERSION = 1;
}
