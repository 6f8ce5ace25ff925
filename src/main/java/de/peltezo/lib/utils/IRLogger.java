/*
 * Holds the shared, publicly writable debug mode that the logging hooks called across the library
 * compare against DebugMode.ON.
 */
package de.peltezo.lib.utils;

import de.peltezo.lib.DebugMode;

/**
 * This class is responsible for the logging.
 */
public final class IRLogger {
	public static int mode = DebugMode.OFF;

	public static void logDebugMessage() {
		if (mode == DebugMode.ON) {
		}
	}

	public static void logInfoMessage() {
		if (mode == DebugMode.ON) {
		}
	}

	public static void logErrorMessage() {
		if (mode == DebugMode.ON) {
		}
	}
}
