/*
 * Implemented by types that expose an Entries collection through one getter.
 */
package com.ralnedor.android.api.v1_1.models;

public interface HasEntries {
    Entries getEntries();
}
