/*
 * Stand-in for AdWhirl's adapter base class (no registry serves it): an adapter shows one ration of
 * its ad network in an AdWhirlLayout. The fork's rations are ORMMA (HTML) ads, whose adapter is the
 * app's com.adwhirl.adapters.ORMMAAdapter, loaded by name as AdWhirl loads its adapters.
 */
package com.adwhirl.adapters;

import com.adwhirl.AdWhirlLayout;
import com.adwhirl.obj.Ration;

import java.lang.ref.WeakReference;

public abstract class AdWhirlAdapter {
	protected final WeakReference<AdWhirlLayout> adWhirlLayoutReference;
	protected final Ration ration;

	public AdWhirlAdapter(AdWhirlLayout adWhirlLayout, Ration ration) {
		adWhirlLayoutReference = new WeakReference<>(adWhirlLayout);
		this.ration = ration;
	}

	/** The adapter of a ration, or null when there is none or no adapter is built in. */
	public static AdWhirlAdapter getAdapter(AdWhirlLayout adWhirlLayout, Ration ration) {
		if (ration == null) return null;
		try {
			return (AdWhirlAdapter) Class.forName("com.adwhirl.adapters.ORMMAAdapter")
					.getConstructor(AdWhirlLayout.class, Ration.class).newInstance(adWhirlLayout, ration);
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}

	public abstract void handle();

	public void close() {
	}

	public boolean isExpanded() {
		return false;
	}
}
