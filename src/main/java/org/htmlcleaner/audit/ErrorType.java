package org.htmlcleaner.audit;

/**
 * This class contains constants which can be used for describing type of errors detected at audition.
 */

public final class ErrorType {

    public static final int FatalTagMissing = 1;

	public static final int NotAllowedTag = 2;

    public static final int RequiredParentMissing = 3;

    public static final int UnclosedTag = 4;

    public static final int UniqueTagDuplicated = 5;

	public static final int Deprecated = 6;

	public static final int UnpermittedChild = 7;

    public static final int Unknown = 8;

    /**
     * The codes run from 1 to 8. The class is final, so only this package can construct it.
     */
    protected ErrorType() {
    }
}
