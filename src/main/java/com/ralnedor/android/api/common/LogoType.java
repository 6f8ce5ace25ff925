/*
 * Reordering or inserting constants would change the ordinals that parcels already store.
 */
package com.ralnedor.android.api.common;

/**
 * The logo a section shows; parcelled by ordinal.
 */
public enum LogoType {
    HUFFPOST,
}
