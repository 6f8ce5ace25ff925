/*
 * Starts the consent library and exposes its live state. startChoice stores the host's callback,
 * sets up ServiceLocator and returns a LiveData that runs the whole start-up in a fixed order,
 * then emits a single Boolean. The tcModel, portalConfig and googleVendorList properties read
 * ServiceLocator's view model on every access, so they always show whatever startChoice has loaded
 * so far.
 */
package com.belrafen.choicemobile

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.liveData
import com.belrafen.choicemobile.core.error.ErrorLogger
import com.belrafen.choicemobile.core.model.Segment
import com.belrafen.choicemobile.core.model.encoder.SegmentEncoder
import com.belrafen.choicemobile.core.model.tracking.Regulation
import com.belrafen.choicemobile.core.model.tracking.UI
import com.belrafen.choicemobile.data.storage.SharedStorageKeys
import com.belrafen.choicemobile.di.ServiceLocator
import com.belrafen.choicemobile.model.ChoiceError
import kotlinx.coroutines.flow.first

/**
 * The CMP as the host app starts it. The consent screens read and change its TC model and portal config.
 */
object ChoiceCmp {

    /**
     * Only startChoice sets this; it stays null before start or when the host passes none.
     */
    var callback: ChoiceCmpCallback? = null
        private set

    val tcModel get() = ServiceLocator.choiceCmpViewModel.tcModel

    val portalConfig get() = ServiceLocator.choiceCmpViewModel.portalConfig

    val googleVendorList get() = ServiceLocator.choiceCmpViewModel.googleVendorList

    /**
     * Restores the saved consent, loads the publisher's portal config and style sheet, the texts, the CMP and
     * vendor lists and the user's location, sets the default consents, writes the IAB's CMP preferences, and
     * emits whether the consent screen (PrivacyDialog) is to be shown.
     */
    fun startChoice(app: Application, packageId: String, pCode: String, callback: ChoiceCmpCallback?): LiveData<Boolean> {
        this.callback = callback
        // This must run before the storage read below, because that read goes through
        // ServiceLocator.
        ServiceLocator.init(app, packageId, pCode)
        // The saved string is read once, before the coroutine starts, so the same value drives
        // both the decode and the first-screen flag below.
        val tcString = ServiceLocator.sharedStorage.getStringPreference(SharedStorageKeys.TC_STRING)
        // The builder runs its block once the returned LiveData has an active observer. Each step
        // waits for the first value of its loader's LiveData, so the loads run one after another
        // in this order.
        return liveData {
            with(ServiceLocator.choiceCmpViewModel) {
                try {
                    // Only the core segment, the text before the first dot, is decoded into
                    // tcModel. A bad string is logged, and start-up goes on with whatever the
                    // model already holds.
                    if (tcString.isNotEmpty()) SegmentEncoder.decode(tcString.substringBefore('.'), tcModel, Segment.CORE.value)
                } catch (e: Exception) {
                    ErrorLogger.log(ChoiceError.INVALID_TC_STRING, e.toString())
                }
                updatePortalConfig(loadPortalConfig().asFlow().first())
                ServiceLocator.choiceStyleSheet = loadChoiceStyleSheet().asFlow().first()
                loadTranslationsText().asFlow().first()
                updateCmpList(getCmpList().asFlow().first())
                updateGeoIp(loadGeoIP().asFlow().first())
                updateTcModel(getGvl().asFlow().first())
                updateGoogleVendorList(loadGooglePartners().asFlow().first())
                setDefaultConsentValues()
                setDefaultCCPAPreference()
                setCmpInfoPreferences()
                isStarted = true
                val show = shouldShowCmp()
                // The second argument is true when no TC string was saved.
                if (show) UI.displayConsentUi(Regulation.GDPR, tcString.isEmpty())
                emit(show)
            }
        }
    }
}
