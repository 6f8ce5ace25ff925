/*
 * Reads and writes CCPA consent held in SharedStorage, and supplies the consent screen with its
 * texts, link labels and link URLs from CCPAScreen and PortalConfig. Consent is read back as one
 * character sliced from the stored privacy string. setIABUSPrivacyString writes a new string, then
 * passes the stored value to the host callback and, on an IO coroutine, to tracking.
 */
package com.belrafen.choicemobile.presentation.ccpa

import androidx.lifecycle.ViewModel
import com.belrafen.choicemobile.ChoiceCmpCallback
import com.belrafen.choicemobile.core.model.portalconfig.PortalConfig
import com.belrafen.choicemobile.core.model.portalconfig.PrivacyAcceptance
import com.belrafen.choicemobile.core.model.tracking.Regulation
import com.belrafen.choicemobile.core.model.tracking.Tracking
import com.belrafen.choicemobile.data.model.CCPAScreen
import com.belrafen.choicemobile.data.storage.SharedStorage
import com.belrafen.choicemobile.data.storage.SharedStorageKeys
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CCPAPrivacyViewModel(
    private val sharedStorage: SharedStorage,
    private val callback: ChoiceCmpCallback?,
    private val screenTexts: CCPAScreen,
    private val portalConfig: PortalConfig,
    private val tracking: Tracking,
) : ViewModel() {

    companion object {
        private const val CCPA_VERSION = 1
        // Position of the opt-out flag inside the US privacy string
        private const val OPTED_OUT_START = 2
        /**
         * The end index is exclusive, so substring(2, 3) yields exactly the single character at
         * index 2.
         */
        private const val OPTED_OUT_END = 3
    }

    fun hasBeenConsentGiven(): Boolean =
        getOptedOutValue() == PrivacyAcceptance.YES.value

    fun getTitle(): String = screenTexts.title

    /**
     * Only the first body paragraph is shown, and an empty list gives an empty string instead of
     * throwing.
     */
    fun getBody(): String = if (screenTexts.body.isNotEmpty()) screenTexts.body.first() else ""

    fun getCCPAContainerLinksVisibility() = !portalConfig.coreConfig.suppressCcpaLinks

    fun getDeleteDataLinkText() = portalConfig.premiumUiLabels.uspDeleteDataLinkText

    fun getAccessDataLinkText() = portalConfig.premiumUiLabels.uspAccessDataLinkText

    fun getPrivacyPolicyLinkText() = portalConfig.premiumUiLabels.uspPrivacyPolicyLinkText

    /**
     * A link is shown only when both its label and its URL are non-empty; the access and policy
     * links below follow the same rule.
     */
    fun getDeleteDataLinkVisibility() = getDeleteDataLinkText().isNotEmpty() && portalConfig.coreConfig.uspDeleteDataLink.isNotEmpty()

    fun getAccessDataLinkVisibility() = getAccessDataLinkText().isNotEmpty() && portalConfig.coreConfig.uspAccessDataLink.isNotEmpty()

    fun getPrivacyPolicyLinkVisibility() = getPrivacyPolicyLinkText().isNotEmpty() && portalConfig.coreConfig.uspPrivacyPolicyLink.isNotEmpty()

    fun getDeleteDataLink() = portalConfig.coreConfig.uspDeleteDataLink

    fun getAccessDataLink() = portalConfig.coreConfig.uspAccessDataLink

    fun getPrivacyPolicyLink() = portalConfig.coreConfig.uspPrivacyPolicyLink

    /**
     * A non-empty stored string needs at least three characters for the slice, and an empty one
     * skips it.
     */
    private fun getOptedOutValue(): String {
        val privacyString = sharedStorage.getStringPreference(SharedStorageKeys.PRIVACY_STRING)
        return if (privacyString.isNotEmpty()) {
            privacyString.substring(OPTED_OUT_START, OPTED_OUT_END)
        } else {
            ""
        }
    }

    /**
     * The write comes first so that both later reads of PRIVACY_STRING, for the callback and for
     * tracking, see the new string; the third argument carries the user's choice and the fourth
     * the portal's uspLspact flag.
     */
    fun setIABUSPrivacyString(chxConsent: Boolean) {

        sharedStorage.setUSPrivacyPreference(
            CCPA_VERSION,
            PrivacyAcceptance.YES,
            PrivacyAcceptance.fromValue(chxConsent),
            PrivacyAcceptance.fromValue(portalConfig.coreConfig.uspLspact)
        )

        callback?.onCCPAConsentGiven(
            sharedStorage.getStringPreference(SharedStorageKeys.PRIVACY_STRING),
        )

        // GlobalScope is not tied to the ViewModel, so the done log is still sent after the screen
        // is cleared.
        GlobalScope.launch(Dispatchers.IO) {
            val usPrivacyString = sharedStorage.getStringPreference(SharedStorageKeys.PRIVACY_STRING)
            tracking.sendDoneLog(chxConsent, null, null, usPrivacyString, Regulation.CCPA)
        }
    }
}
