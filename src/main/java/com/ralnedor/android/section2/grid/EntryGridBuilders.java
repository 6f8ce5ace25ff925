/*
 * Pairs a portrait builder with a landscape builder for each screen class, and EntryGridFactory
 * picks one of the two by orientation. These are shared static instances. SEVEN_INCH is the same
 * object as PHONE, so the two classes always lay out alike.
 */
package com.ralnedor.android.section2.grid;

import static com.ralnedor.android.section2.grid.EntryGridBuilder.FOUR_SQUARE_ROW;
import static com.ralnedor.android.section2.grid.EntryGridBuilder.SQUARE_SPLASH_ROW;
import static com.ralnedor.android.section2.grid.EntryGridBuilder.THREE_SQUARE_ROW;
import static com.ralnedor.android.section2.grid.EntryGridBuilder.TWO_SQUARE_ROW;
import static com.ralnedor.android.section2.grid.EntryGridBuilder.TWO_WIDE_ROW;
import static com.ralnedor.android.section2.grid.EntryGridBuilder.WIDE_ROW;
import static com.ralnedor.android.section2.grid.EntryGridBuilder.WIDE_SPLASH_ROW;

public class EntryGridBuilders {
    /**
     * In portrait, one square splash is followed by cycles of two squares and four single wides,
     * so 8 entries fill rows of 1, 2, 1, 1, 1 and 1 cells. In landscape, a wide splash is followed
     * by cycles of three squares and four rows of two wides.
     */
    public static final EntryGridBuilders PHONE = new EntryGridBuilders(
        new EntryGridBuilder(
            SQUARE_SPLASH_ROW,
            new CellType[][]{
                TWO_SQUARE_ROW,
                WIDE_ROW,
                WIDE_ROW,
                WIDE_ROW,
                WIDE_ROW
            }),
        new EntryGridBuilder(
            WIDE_SPLASH_ROW,
            new CellType[][]{
                THREE_SQUARE_ROW,
                TWO_WIDE_ROW,
                TWO_WIDE_ROW,
                TWO_WIDE_ROW,
                TWO_WIDE_ROW
            }
        )
    );

    public static final EntryGridBuilders SEVEN_INCH = PHONE;

    /**
     * The portrait pattern repeats a one-cell wide splash row at the start of each cycle, ahead of
     * the three rows of three squares. So splash-shaped cells appear again through the grid and
     * not only at the top.
     */
    public static final EntryGridBuilders TEN_INCH = new EntryGridBuilders(
        new EntryGridBuilder(
            SQUARE_SPLASH_ROW,
            new CellType[][]{
                WIDE_SPLASH_ROW,
                THREE_SQUARE_ROW,
                THREE_SQUARE_ROW,
                THREE_SQUARE_ROW
            }),
        new EntryGridBuilder(
            WIDE_SPLASH_ROW,
            new CellType[][]{
                FOUR_SQUARE_ROW
            }
        )
    );

    /**
     * Has no splash row, so every row is a single wide cell in both orientations and every row
     * reports row type 1.
     */
    public static final EntryGridBuilders WIDE = new EntryGridBuilders(
        new EntryGridBuilder(
            new CellType[][]{
                WIDE_ROW
            }),
        new EntryGridBuilder(
            new CellType[][]{
                WIDE_ROW
            }
        )
    );

    public final EntryGridBuilder port;
    public final EntryGridBuilder land;

    public EntryGridBuilders(EntryGridBuilder port, EntryGridBuilder land) {
        this.port = port;
        this.land = land;
    }
}
