/*
 * Holds a finished layout of entry cells as rows built by EntryGridBuilder, and answers the row
 * questions a list adapter asks. It knows only whether row 0 is a splash row, and uses that to
 * pick the row type and the row holder layout.
 */
package com.ralnedor.android.section2.grid;

import com.ralnedor.android.R;

public class EntryGrid {
    private final boolean hasSplash;
    public final EntryGridCell[][] cells;
    public final int count;

    public EntryGrid(boolean hasSplash, EntryGridCell[][] cells, int count) {
        this.hasSplash = hasSplash;
        this.cells = cells;
        this.count = count;
    }

    public static int getNumRowTypes() {
        return 2;
    }

    /**
     * Type 0 is used only for a splash row at position 0, so the value always falls within the two
     * types reported above.
     */
    public int getRowTypeId(int position) {
        return hasSplash && position == 0 ? 0 : 1;
    }

    public int getRowLayout(int row) {
        return hasSplash && row == 0 ? R.layout.entry_splash_row_holder : R.layout.entry_row_holder;
    }

    /**
     * The running count starts at -1 so that after adding a row's length it holds the last cell
     * index in that row. With rows of 1 and 2 cells, a target of 1 gives 0 after row 0 and 2 after
     * row 1, so the result is row 1.
     */
    public int getRowForIndex(int targetIndex) {
        int count = -1;

        for (int row = 0; row < cells.length; row++) {
            count += cells[row].length;
            if (count >= targetIndex) {
                return row;
            }
        }

        // Reached only when the target lies past every cell, for example a target of 5 with 3
        // cells in total, which yields the last row.
        return cells.length - 1;
    }
}
