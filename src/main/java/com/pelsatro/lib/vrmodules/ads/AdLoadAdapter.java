/*
 * Adapts ad repository responses to an AdLoadCallback. On success it builds an AdEvent from the
 * module's request data and passes it to the callback. Errors are forwarded unchanged.
 */
package com.pelsatro.lib.vrmodules.ads;

import com.pelsatro.lib.data.AdRepository;

public final class AdLoadAdapter implements AdRepository.AdListener2 {
	final AdVRModule module;
	final AdRepository.AdLoadCallback callback;

	public AdLoadAdapter(AdVRModule module, AdRepository.AdLoadCallback callback) {
		this.module = module;
		this.callback = callback;
	}

	@Override
	public void onSuccess(String name, String placement) {
		AdRepository.AdEventData eventData = module.createRequest(placement);
		AdEvent event = AdEvent.create(name, module.dataRepository, eventData);
		// The event is passed on even if AdEvent.create returns null.
		callback.onLoaded(event);
	}

	@Override
	public void onError() {
		callback.onError();
	}
}
