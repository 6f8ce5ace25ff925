/*
 * Stand-in for AdWhirl's manager (no registry serves it): an ad service, so it asks no server for
 * a placement's rations; the ration it gives is a plain placeholder ad naming the placement. It
 * keeps the timeout of its configuration that it was given.
 */
package com.adwhirl;

import com.adwhirl.obj.Ration;

public class AdWhirlManager {
	public static long configExpireTimeout = 1800000;
	private final String placementId;

	public AdWhirlManager(String placementId) {
		this.placementId = placementId;
	}

	public static void setConfigExpireTimeout(long timeout) {
		configExpireTimeout = timeout;
	}

	/** A 320x50 banner that names the placement; none for a placement without id. */
	public Ration getRation() {
		if (placementId == null || placementId.isEmpty()) return null;
		Ration ration = new Ration();
		ration.width = 320;
		ration.height = 50;
		ration.baseURL = null;
		ration.html = "<html><body style=\"margin:0;background:#2e7d32;color:#ffffff;font:16px sans-serif;text-align:center\">"
				+ "Ad: " + placementId + "</body></html>";
		return ration;
	}

	/** Starts the rotation over the placement's networks again: here there is only the one ration. */
	public void resetRollover() {
	}
}
