/*
 * Checks that opting out in the CCPA view model writes a US privacy string and hands it to the
 * host's callback. The view model is built directly with real shared storage, an empty screen
 * model, a portal config that sets only uspLspact, and a fresh Tracking.
 */
package com.belrafen.choicemobile.presentation.ccpa

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.belrafen.choicemobile.ChoiceCmpCallback
import com.belrafen.choicemobile.core.model.portalconfig.CoreConfig
import com.belrafen.choicemobile.core.model.portalconfig.PortalConfig
import com.belrafen.choicemobile.core.model.tracking.Tracking
import com.belrafen.choicemobile.data.model.CCPAScreen
import com.belrafen.choicemobile.data.storage.SharedStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CCPAPrivacyViewModelTest {

    @Test
    fun optingOutWritesAndHandsOnTheUSPrivacyString() {
        var given: String? = null
        // Only onCCPAConsentGiven is overridden, so the interface's other callbacks must have
        // default bodies.
        val callback = object : ChoiceCmpCallback {
            override fun onCCPAConsentGiven(consentString: String) {
                given = consentString
            }
        }
        val config = PortalConfig(coreConfig = CoreConfig(uspLspact = true))
        val viewModel = CCPAPrivacyViewModel(SharedStorage(RuntimeEnvironment.getApplication()), callback, CCPAScreen(), config, Tracking())

        // true is the opt-out choice this test makes.
        viewModel.setIABUSPrivacyString(true)

        // The callback must receive exactly this string.
        assertEquals("1YYY", given)
        assertTrue(viewModel.hasBeenConsentGiven())
    }
}
