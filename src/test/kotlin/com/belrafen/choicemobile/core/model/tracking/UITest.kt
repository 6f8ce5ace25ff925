/*
 * Tests UI.handleConsent for a stack and for a special purpose. The consent state must be copied
 * from ChoiceCmp.tcModel into UI's maps, and a tracking event must be recorded. The first test
 * initialises ServiceLocator and loads a GVL with a single stack before changing the shared TC
 * model.
 */
package com.belrafen.choicemobile.core.model.tracking

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.belrafen.choicemobile.ChoiceCmp
import com.belrafen.choicemobile.core.model.gvl.GVL
import com.belrafen.choicemobile.core.model.gvl.LegalContent
import com.belrafen.choicemobile.di.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UITest {

    @Test
    fun stackConsentRecordsItsPurposesAndIsTracked() {
        ServiceLocator.init(RuntimeEnvironment.getApplication(), "package-id", "p-code")
        // Stack 1 groups purposes 2 and 3 and special feature 1.
        ChoiceCmp.tcModel.updateGvl(GVL(stacks = mapOf("1" to LegalContent(1, purposes = listOf(2, 3), specialFeatures = listOf(1)))))
        ChoiceCmp.tcModel.purposeConsents.set(2)
        // Only purpose 2 and special feature 1 are consented, so purpose 3 must come out false.
        ChoiceCmp.tcModel.specialFeatureOptions.set(1)

        UI.handleConsent(1, DataType.STACKS)

        // The map is filtered to 2..3 because it may hold other purposes.
        assertEquals(mapOf(2 to true, 3 to false), UI.purposesConsents.filterKeys { it in 2..3 })
        assertEquals(true, UI.specialFeatures[1])
        // Each event pairs a name with a key, and the newest event must be this stack's.
        assertEquals("stack_1" to "_stacksConsents_1", UI.tracking.events.last())
    }

    @Test
    fun specialPurposeConsentIsTrackedAsSpecialPurpose() {
        UI.handleConsent(1, DataType.SPECIAL_PURPOSES)

        // The special purpose id goes into both parts of the event.
        assertEquals("specialPurpose_1" to "_specialPurposesConsents_1", UI.tracking.events.last())
    }
}
