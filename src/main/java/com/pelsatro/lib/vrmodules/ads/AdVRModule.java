/*
 * Ties ads into a VR experience. On each experience update it decides whether ads are enabled and
 * records the experience uuid. It also adds a show-ad behavior to the video's time events and
 * links every BehaviorShowAd to this module. createRequest combines adConfig with the recorded
 * uuid, so adConfig must be set and an experience update must have happened before requests are
 * built. Display-mode changes switch which list of ad units is active, and drawing and updating
 * are delegated to the scene.
 */
package com.pelsatro.lib.vrmodules.ads;

import com.pelsatro.lib.activity.BaseVRModule;
import com.pelsatro.lib.activity.IDisplayModeListener;
import com.pelsatro.lib.activity.VRPlayerActivity;
import com.pelsatro.lib.data.AdRepository;
import com.pelsatro.lib.data.model.VrExperience;
import com.pelsatro.lib.data.model.behaviors.BaseBehavior;
import com.pelsatro.lib.data.model.behaviors.BehaviorShowAd;
import com.pelsatro.lib.data.model.events.EventOnTimeInVideo;
import com.pelsatro.lib.graphics.cardboard.Pipeline;
import com.pelsatro.lib.graphics.cardboard.VRContext;
import com.pelsatro.lib.graphics.scene.Scene;

import java.util.ArrayList;

public class AdVRModule extends BaseVRModule {
	private String experienceUuid;

	private ArrayList<AdGroup> adGroups;

	public AdRepository dataRepository;
	private Scene scene;
	public VRPlayerActivity activity;
	public VRContext vrContext;

	public boolean adsEnabled;
	public boolean vrMode;

	private ArrayList<AdUnit> flatAdUnits;
	private ArrayList<AdUnit> vrAdUnits;
	private ArrayList<AdUnit> pausedAdUnits;

	@Override
	public final void onVrExperienceUpdated(VrExperience experience) {

		// Ads stay enabled unless the experience explicitly disables them
		if ("true".equalsIgnoreCase(experience.getIsAdsChecked()) || !"false".equalsIgnoreCase(experience.getIsAdsChecked())) {
			adsEnabled = true;
		} else if ("false".equalsIgnoreCase(experience.getIsAdsChecked())) {
			adsEnabled = false;
		}
		experienceUuid = experience.getUuid();


		// The behavior targets four fixed names and is attached to a time event in the video
		// element.
		BehaviorShowAd showVr = new BehaviorShowAd();
		showVr.setTargets(new ArrayList<String>());
		showVr.getTargets().add("banner_hdpi");
		showVr.getTargets().add("banner_ldpi");
		showVr.getTargets().add("rectangle_com");
		showVr.getTargets().add("banner_vr_show_always");

		EventOnTimeInVideo timeInVideoEvent = new EventOnTimeInVideo(1f, true);
		timeInVideoEvent.setBehaviors(new ArrayList<BaseBehavior>());
		timeInVideoEvent.getBehaviors().add(showVr);
		// The event is appended to the experience's own list, so each call with the same
		// experience adds one more such event.
		experience.getVideoElement().getOnTimeInVideoList().add(timeInVideoEvent);
		BaseBehavior.addBehaviorManual(showVr);

		// This covers the behavior just added and every other registered BehaviorShowAd, each of
		// which then refers to this module.
		for (BaseBehavior baseBehavior : BaseBehavior.getAllBehaviors()) {
			if (baseBehavior instanceof BehaviorShowAd) {
				((BehaviorShowAd)baseBehavior).setAdVrModule(this);
			}
		}

	}

	private static void setListActive(ArrayList<AdUnit> list, boolean active) {
		for (AdUnit adUnit : list) {
			adUnit.setActive(active);
		}
	}

	public final AdRepository.AdEventData createRequest(String placement) {
		// It reads adConfig, so it throws if adConfig has not been assigned yet.
		return new AdRepository.AdEventData(placement, adConfig.getConfigId(), experienceUuid);
	}

	/**
	 * It returns the first group whose name equals the argument exactly, or null if there is none.
	 * adGroups must be non-null.
	 */
	public final AdGroup findAdGroup(String group) {
		for (AdGroup adGroup : adGroups) {
			if (adGroup.name.equals(group)) {
				return adGroup;
			}
		}

		return null;
	}

	@Override
	public final void onDisplayModeChanged(int displayMode) {
		// Deactivates paused units, then activates only the set for the new mode. The other mode's
		// set is deactivated.
		setListActive(pausedAdUnits, false);

		// Exactly one of the two lists ends up active. For DisplayMode.VR that is vrAdUnits; for
		// every other mode it is flatAdUnits.
		vrMode = (displayMode == IDisplayModeListener.DisplayMode.VR);

		if (displayMode == IDisplayModeListener.DisplayMode.VR) {
			setListActive(flatAdUnits, false);
			setListActive(vrAdUnits, true);
		} else {
			setListActive(vrAdUnits, false);
			setListActive(flatAdUnits, true);
		}
	}

	@Override
	public final void onDraw(Pipeline pipeline) {
		scene.draw(pipeline);
	}

	@Override
	public final void onUpdate(Pipeline pipeline, final float timeDelta) {
		scene.update(timeDelta);
	}


	public AdConfig2 adConfig;
}
