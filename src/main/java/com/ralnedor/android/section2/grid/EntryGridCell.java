/*
 * Pairs an entry index with the cell shape shown at that grid position.
 */
package com.ralnedor.android.section2.grid;

public class EntryGridCell {
    public final int index;
    public final CellType type;

    public EntryGridCell(int index, CellType type) {
        this.index = index;
        this.type = type;
    }
}
