/*
 * Lays a count of entries into rows of typed cells and wraps them in an EntryGrid. The optional
 * splash row comes first. After it, build cycles through the repeating row patterns in order, one
 * whole cycle per addRepeatingRows call, until every entry has a cell. The last row is padded with
 * blank cells of a matching shape, so a row is never left short. Every cell, blank ones included,
 * takes the next index in sequence.
 */
package com.ralnedor.android.section2.grid;

import java.util.ArrayList;
import java.util.List;

public class EntryGridBuilder {
    public static final CellType[] EMPTY = {};

    public static final CellType[] WIDE_SPLASH_ROW = {CellType.WIDE_SPLASH};
    public static final CellType[] SQUARE_SPLASH_ROW = {CellType.SQUARE_SPLASH};

    public static final CellType[] WIDE_ROW = {CellType.WIDE};
    public static final CellType[] TWO_WIDE_ROW = {CellType.WIDE, CellType.WIDE};
    public static final CellType[] THREE_WIDE_ROW = {CellType.WIDE, CellType.WIDE, CellType.WIDE};

    public static final CellType[] TWO_SQUARE_ROW = {CellType.SQUARE, CellType.SQUARE};
    public static final CellType[] THREE_SQUARE_ROW = {CellType.SQUARE, CellType.SQUARE, CellType.SQUARE};
    public static final CellType[] FOUR_SQUARE_ROW = {CellType.SQUARE, CellType.SQUARE, CellType.SQUARE, CellType.SQUARE};

    private final CellType[] splashRow;
    private final CellType[][] repeatingRows;

    public EntryGridBuilder(CellType[] splashRow, CellType[][] repeatingRows) {
        this.splashRow = splashRow;
        this.repeatingRows = repeatingRows;
    }

    /**
     * A single repeating pattern is wrapped into a one-row pattern array by the varargs overload
     * of toArray.
     */
    public EntryGridBuilder(CellType[] splashRow, CellType[] repeatingRow) {
        this(splashRow, toArray(repeatingRow));
    }

    public EntryGridBuilder(CellType[][] repeatingRows) {
        this(null, repeatingRows);
    }

    public EntryGridBuilder(CellType[] repeatingRow) {
        this(null, toArray(repeatingRow));
    }

    private static CellType[][] toArray(CellType row) {
        return new CellType[][]{{row}};
    }

    private static CellType[][] toArray(CellType[] ... rows) {
        return rows;
    }

    public EntryGrid build(int numberOfEntries) {
        List<EntryGridCell[]> rows = new ArrayList<>();

        int entryNum = 0;

        if (hasSplash()) {
            entryNum = addSplashRow(rows, numberOfEntries);
        }

        // Each pass may stop partway through the pattern once the entries run out, and the next
        // pass starts again at its first row. With a square splash, repeating rows {TWO_SQUARE,
        // WIDE} and 4 entries, the cell indexes run 0, then 1 and 2, then 3.
        while (entryNum < numberOfEntries) {
            entryNum = addRepeatingRows(rows, numberOfEntries, entryNum);
        }

        // The grid's count is the real number of entries and not the number of cells, so any blank
        // cells hold indexes at or above count.
        return new EntryGrid(hasSplash(), rows.toArray(new EntryGridCell[0][0]), numberOfEntries);
    }

    private int addSplashRow(List<EntryGridCell[]> rows, int numberOfEntries) {
        // With no entries, no splash row is added and the repeating loop in build does not run,
        // which leaves an empty grid.
        if (numberOfEntries == 0) return 0;

        EntryGridCell[] row = new EntryGridCell[splashRow.length];
        CellType blank = splashRow[0] == CellType.SQUARE_SPLASH ? CellType.SQUARE_BLANK : CellType.WIDE_BLANK;

        int entryNum = 0;

        for (int cellNum = 0; cellNum < splashRow.length; cellNum++) {
            // The comparison uses the cell position because the splash row always starts at entry
            // 0.
            CellType type = cellNum < numberOfEntries ? splashRow[cellNum] : blank;

            row[cellNum] = new EntryGridCell(entryNum++, type);
        }

        rows.add(row);

        return entryNum;
    }

    private boolean hasSplash() {
        return splashRow != null && splashRow.length > 0;
    }

    private int addRepeatingRows(List<EntryGridCell[]> rows, int numberOfEntries, int entryNum) {
        for (int rowNum = 0; entryNum < numberOfEntries && rowNum < repeatingRows.length; rowNum++) {
            // The blank shape follows only the row's first cell: a row that starts with SQUARE
            // pads with SQUARE_BLANK, and any other row pads with WIDE_BLANK.
            CellType blank = repeatingRows[rowNum][0] == CellType.SQUARE ? CellType.SQUARE_BLANK : CellType.WIDE_BLANK;
            EntryGridCell[] row = new EntryGridCell[repeatingRows[rowNum].length];
            for (int cellNum = 0; cellNum < row.length; cellNum++) {
                // A row is started only while entries remain, so it holds at least one real cell.
                // With 2 entries after a one-cell splash, a TWO_SQUARE row gets index 1 as SQUARE
                // and index 2 as SQUARE_BLANK.
                CellType type = entryNum < numberOfEntries ? repeatingRows[rowNum][cellNum] : blank;
                row[cellNum] = new EntryGridCell(entryNum++, type);
            }
            rows.add(row);
        }
        return entryNum;
    }
}
