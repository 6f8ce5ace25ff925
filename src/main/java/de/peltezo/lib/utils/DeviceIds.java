/*
 * Exposes a private flag, initially false, through a read-only getter.
 */
package de.peltezo.lib.utils;

final class DeviceIds {
	private static boolean enabled = false;

	public static boolean getEnabled() {
		return enabled;
	}
}
