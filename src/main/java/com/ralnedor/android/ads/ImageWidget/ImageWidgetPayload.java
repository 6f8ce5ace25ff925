/*
 * Builds an ad view model from an AdPayload by copying its alt text, click text, link, images,
 * poll interval and provider, and turning its position array into an ordered set of integers. A
 * null payload leaves every copied field at its default and the set empty, so positions is never
 * null.
 */
package com.ralnedor.android.ads.ImageWidget;

import com.ralnedor.android.ads.flights.AdPayload;
import com.ralnedor.android.ads.flights.AdPayloadPosition;
import com.ralnedor.android.ads.flights.WidgetImages;
import com.ralnedor.android.base.BaseViewModel;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

final public class ImageWidgetPayload extends BaseViewModel<AdPayload> implements Serializable{

	//Alt key for Alternate Text to visually impaired users
	private String altText;

	public String clickToText;

	public String linkURL;

	/**
	 * Keeps first-seen order and drops repeats: positions 3, 1, 3 become [3, 1].
	 */
	final Set<Integer> positions;

	public WidgetImages widgetImages;

	public int pollInterval;

	private String provider;

	public ImageWidgetPayload(final AdPayload payload) {
		super(payload);

		if (payload != null) {

			altText = payload.altText;

			clickToText = payload.clickToText;

			linkURL = payload.linkURL;

			widgetImages = payload.images;

			pollInterval = payload.pollInterval;

			provider = payload.provider;

		}


		final AdPayloadPosition[] pos = payload != null ? payload.positions : null;
		if (pos != null) {
			positions = new LinkedHashSet<Integer>();
			for (int i = 0; i < pos.length; i++) {
				AdPayloadPosition p = pos[i];
				positions.add(Integer.valueOf(p.position));
			}
		} else {
			positions = new LinkedHashSet<Integer>();
		}

	}
}
