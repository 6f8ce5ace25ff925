package org.htmlcleaner;

/**
 * Constants describing how optional output is treated.
 */

public final class OptionalOutput {

    /**
     * Omit optional output
     */
    public static final int omit = 1;

    /**
     * Preserve optional output
     */
    public static final int preserve = 2;

    /**
     * Always output
     */
    public static final int alwaysOutput = 3;

    /**
     * The class is final, so this constructor is reachable only within this package.
     */
    protected OptionalOutput() {
    }
}
