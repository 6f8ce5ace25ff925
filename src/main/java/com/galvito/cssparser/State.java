/*
 * Integer codes for five CSS parser states, from selector to a round bracket inside a value.
 */
package com.galvito.cssparser;

final class State {
    public static final int INSIDE_SELECTOR = 1;
    public static final int INSIDE_COMMENT = 2;
    public static final int INSIDE_PROPERTY_NAME = 3;
    public static final int INSIDE_VALUE = 4;
    public static final int INSIDE_VALUE_ROUND_BRACKET = 5;
    private static final int[] VALUES = {INSIDE_SELECTOR, INSIDE_COMMENT, INSIDE_PROPERTY_NAME, INSIDE_VALUE,
            INSIDE_VALUE_ROUND_BRACKET};

    /**
     * Returns a clone, so a caller writing into the result leaves VALUES unchanged.
     */
    public static int[] values() {
        return VALUES.clone();
    }
}
