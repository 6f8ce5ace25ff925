/*
 * Keeps the consent screen's tracking state in a shared singleton and turns UI actions into events
 * on a Tracking module from ServiceLocator. displayConsentUi opens a session: it sets the display
 * type, logs the first page, renews the session ID and sends the display log in the background.
 * handleConsent, trackNavigation and trackEvent push events during the session.
 * consentAllAcceptation logs the final choice and returns a LiveData carrying the stored consent
 * string.
 */
package com.belrafen.choicemobile.core.model.tracking

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.liveData
import com.belrafen.choicemobile.ChoiceCmp
import com.belrafen.choicemobile.data.storage.SharedStorageKeys
import com.belrafen.choicemobile.di.ServiceLocator
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal object UI {
	/**
	 * Replaced on each displayConsentUi call and read through sessionId.
	 */
	private var sessionID: UUID = UUID.randomUUID()

	var tracking: Tracking = ServiceLocator.getTrackingModule()

	/**
	 * Maps from numeric id to a granted flag; in this object only purposesConsents and
	 * specialFeatures are written, by handleStackConsent.
	 */
	val legitimatePurposesConsents = mutableMapOf<Int, Boolean>()

	val vendorLegitimateInterest = mutableMapOf<Int, Boolean>()

	val purposesConsents = mutableMapOf<Int, Boolean>()

	val specialFeatures = mutableMapOf<Int, Boolean>()

	val vendorConsents = mutableMapOf<Int, Boolean>()

	val nonIabConsents = mutableMapOf<Int, Boolean>()

	var currentDisplayType = DisplayType.CHANGE_OF_CONSENT

	val displayType: String
		get() = currentDisplayType.value

	val sessionId: String
		get() = sessionID.toString()

	// Records the state of each purpose and special feature of the stack
	fun handleStackConsent(id: Int) {
		// Returns without recording anything if the vendor list or the stack with this id (looked
		// up by its string form) is missing.
		val stack = ChoiceCmp.tcModel.gvl?.stacks?.get(id.toString()) ?: return
		stack.purposes.forEach { purposesConsents[it] = ChoiceCmp.tcModel.purposeConsents.contains(it) }
		stack.specialFeatures.forEach { specialFeatures[it] = ChoiceCmp.tcModel.specialFeatureOptions.contains(it) }
	}

	/**
	 * Builds an event name from the type's UI tag and the id, e.g. PURPOSES with id 3 gives the
	 * PURPOSE tag plus "_3" and the value "_purposesConsents_3"; only STACKS also records state,
	 * through handleStackConsent.
	 */
	fun handleConsent(id: Int, type: DataType) {
		val identifier: String?
		var operation: String? = null
		when (type) {
			DataType.STACKS -> {
				identifier = UIInteractions.STACK.toString() + "_${id}"
				handleStackConsent(id)
				operation = "_stacksConsents"
			}
			DataType.PURPOSES -> {
				identifier = UIInteractions.PURPOSE.toString() + "_${id}"
				operation = "_purposesConsents"
			}
			DataType.SPECIAL_FEATURES -> {
				identifier = UIInteractions.SPECIAL_FEATURE.toString() + "_${id}"
				operation = "_specialFeaturesConsents"
			}
			DataType.SPECIAL_PURPOSES -> {
				identifier = UIInteractions.SPECIAL_PURPOSE.toString() + "_${id}"
				operation = "_specialPurposesConsents"
			}
			DataType.VENDORS -> {
				identifier = UIInteractions.VENDOR.value + "_${id}"
				operation = "_vendorConsents"
			}
			DataType.LEGITIMATE_PURPOSES -> {
				identifier = UIInteractions.LEGITIMATE_PURPOSE.toString() + "_${id}"
				operation = "_legitimatePurposesConsents"
			}
			DataType.LEGITIMATE_VENDORS -> {
				identifier = UIInteractions.LEGITIMATE_VENDOR.toString() + "_${id}"
				operation = "_vendorLegitimateInterest"
			}
			DataType.GOOGLE -> {
				ChoiceCmp.tcModel.googleVendorConsents
				identifier = UIInteractions.GOOGLE_PARTNER.toString() + "_${id}"
				operation = "_googleConsents"
			}
			DataType.NON_IAB -> {
				ChoiceCmp.portalConfig.nonIabVendorsInfo.nonIabVendorList
				identifier = UIInteractions.NON_IAB_VENDOR.value + "_${id}"
				operation = "_nonIabConsents"
			}
			else -> identifier = null
		}

		if (operation != null) {
			// operation is set in exactly the branches that set identifier, so any other type
			// pushes nothing.
			tracking.pushEvent(identifier ?: "", operation + "_${id}")
		}
	}

	fun displayConsentUi(regulation: Regulation, isMandatory: Boolean = false) {
		if (regulation == Regulation.GDPR) {
			// isMandatory only matters for GDPR; regulations other than GDPR and CCPA keep the
			// previous display type.
			currentDisplayType = when (isMandatory) {
				true -> DisplayType.MANDATORY
				false -> DisplayType.CHANGE_OF_CONSENT
			}
		} else if (regulation == Regulation.CCPA) {
			currentDisplayType = DisplayType.CCPA
		}

		tracking.pushEvent(UIInteractions.START_ON_PAGE.value, "${regulation}_1")
		sessionID = UUID.randomUUID()

		// The display log is sent on the IO dispatcher without being awaited, so this method
		// returns at once.
		GlobalScope.launch (Dispatchers.IO) {
			displayConsentUiTask(regulation)
		}
	}

	fun handleAllLegitimate(navigationTag: UIInteractions) {
		ChoiceCmp.tcModel.vendorLegitimateInterests

		tracking.pushEvent(navigationTag.toString(), "_legitimatePurposesConsents")
	}

	fun consentAllAcceptation(actionTag: UIInteractions, regulation: Regulation): LiveData<String> {
		var isConsentGranted: Boolean? = null;

		// ACCEPT_ALL maps to true, REJECT_ALL to false and SAVE_AND_EXIT to null; any other tag
		// maps to false and is logged as PARTIAL_CONSENT.
		val identifier = when (actionTag) {
			UIInteractions.ACCEPT_ALL -> {
				isConsentGranted = true
				UIInteractions.ACCEPT_ALL
			}
			UIInteractions.REJECT_ALL -> {
				isConsentGranted = false
				UIInteractions.REJECT_ALL
			}
			UIInteractions.SAVE_AND_EXIT -> {
				UIInteractions.SAVE_AND_EXIT
			}
			else -> {
				isConsentGranted = false
				UIInteractions.PARTIAL_CONSENT
			}
		}

		tracking.pushEvent(identifier.toString(), "click")

		// The block runs once the LiveData gets an active observer, so the done log is sent then
		// and not at this call.
		return liveData {
			consentAllTask(isConsentGranted, regulation)
		}
	}

	private fun displayConsentUiTask(regulation: Regulation) {
		tracking.sendDisplayLog(regulation)
	}

	// Logs the choice with the strings saved for it and hands on the TC string (or the US privacy string)
	private suspend fun LiveDataScope<String>.consentAllTask(isConsentGranted: Boolean?, regulation: Regulation) {
		val storage = ServiceLocator.sharedStorage
		val tcString = storage.getStringPreference(SharedStorageKeys.TC_STRING)
		val usPrivacyString = storage.getStringPreference(SharedStorageKeys.PRIVACY_STRING)
		tracking.sendDoneLog(isConsentGranted, tcString, storage.getStringPreference(SharedStorageKeys.ADDTL_CONSENT), usPrivacyString, regulation)
		// CCPA gets the US privacy string; every other regulation gets the TC string.
		emit(if (regulation == Regulation.CCPA) usPrivacyString else tcString)
	}

	fun trackEvent(identifier: String, value: String) {
		tracking.pushEvent(identifier, value)
	}

	/**
	 * The page number is pushed as text before the navigation log is sent.
	 */
	suspend fun trackNavigation(regulation: Regulation, page: Int) {
		tracking.pushEvent(UIInteractions.GO_TO_PAGE.value, "$page")
		tracking.sendNavigationLog(regulation)
	}
}
