/*
 * Turns a successful ad response into an AdEvent and sends it to every unit of one named ad group
 * of the module. The group is looked up by name on each success, so it is found even if groups
 * change after the listener is created.
 */
package com.pelsatro.lib.vrmodules.ads;

import com.pelsatro.lib.data.AdRepository;

public final class AdEventListener implements AdRepository.AdListener2 {
	final String groupName;
	final AdVRModule module;

	public AdEventListener(AdVRModule module, String groupName) {
		this.module = module;
		this.groupName = groupName;
	}

	@Override
	public void onSuccess(String name, String placement) {
		AdRepository.AdEventData eventData = module.createRequest(placement);
		AdEvent event = AdEvent.create(name, module.dataRepository, eventData);
		AdGroup adGroup = module.findAdGroup(groupName);
		// If the event is null or no group has that name, nothing is delivered.
		if (event  != null && adGroup != null) {
			for (AdUnit adUnit : adGroup.units) {
				// Every unit gets the same event, together with the group's placement rather than
				// the response's placement.
				adUnit.handleEvent(event, adGroup.placement);
			}
		}
	}

	@Override
	public void onError() {
	}
}
