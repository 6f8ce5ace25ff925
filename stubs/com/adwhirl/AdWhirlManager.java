/*
 * Stand-in for AdWhirl's manager (no registry serves it): an ad service; it keeps the timeout of
 * its configuration that it was given.
 */
package com.adwhirl;

public class AdWhirlManager {
	public static long configExpireTimeout = 1800000;

	public static void setConfigExpireTimeout(long timeout) {
		configExpireTimeout = timeout;
	}
}
