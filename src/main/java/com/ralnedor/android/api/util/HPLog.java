/*
 * Gives the robo code a logger built from a class and hands that class on to the library logger
 * unchanged.
 */
package com.ralnedor.android.api.util;

/** The logger of the robo code: the feedapp library's logger under this package's name. */
public class HPLog extends com.ralnedor.android.library.common.HPLog {
	public HPLog(Class<?> c) {
		super(c);
	}
}
