/*
 * Section response that wraps the entry list in a SectionResult and uses custom Java
 * serialization. results is transient, is written after the default fields through CacheUtils, and
 * is restored by readObject in the same order.
 */
package com.ralnedor.android.sections;

import com.ralnedor.android.ads.Modulous;
import com.ralnedor.android.api.ApiResponse;
import com.ralnedor.android.entry.Entry;
import com.ralnedor.android.metrics.TrackingObject;
import com.ralnedor.android.utils.CacheUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This is the response object for when a section api call is executed. Storing and retrieving data
 * to caching is done here and entries can be retrieved.
 */
public class SectionApiResponse extends ApiResponse<Entry> implements Serializable {

	public transient SectionResult results;
	boolean isOffline = false;

	public SectionApiResponse(){}

	public SectionApiResponse(List<Entry> entries, Modulous modulous, TrackingObject tracking) {
		this.modulous = modulous;
		this.tracking = tracking;
		results = new SectionResult();
		results.entries = entries;
	}

	@Override
	public final List<Entry> getResults() {
		return results == null ? null : results.entries;
	}

	/**
	 * Keeps non-link-out entries in their original order, skipping any entry equal to one already
	 * kept.
	 */
	public final List<Entry> getResultsWithoutLinkouts() {
		List<Entry> removedLinkouts = new ArrayList<Entry>();
		for (Entry e : results.entries) {
			if (!e.isLinkOut() && !removedLinkouts.contains(e)) {
				removedLinkouts.add(e);
			}
		}
		return removedLinkouts;
	}

	/**
	 * Replaces any existing SectionResult with a new one holding the given list.
	 */
	public final void setResults(List<Entry> results) {
		this.results = new SectionResult();
		this.results.entries = results;
	}

	// Methods for implementing Serializable
	private void writeObject(final ObjectOutputStream stream) throws IOException {
		// Default fields must be written before results, to match the read order in readObject.
		stream.defaultWriteObject();
		CacheUtils.saveInstanceState(results, stream, SectionApiResponse.class);
	}

	private void readObject(final ObjectInputStream stream) throws IOException, ClassNotFoundException {
		// Reads mirror writeObject: default fields first, then the results restored by CacheUtils.
		stream.defaultReadObject();
		results = (SectionResult) CacheUtils.restoreInstanceState(SectionApiResponse.class, stream);
	}

	@Override
	public String toString() {
		return "SectionApiResponse{" +
				"results=" + results +
				", isOffline=" + isOffline +
				'}';
	}
}
