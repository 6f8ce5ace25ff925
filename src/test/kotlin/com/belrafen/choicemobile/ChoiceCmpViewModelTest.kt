/*
 * Checks that the CMP asks to be shown on first start, writes the IAB TCF preferences it knows
 * before any consent, and stops asking once consent is saved. start runs startChoice against the
 * local content server and returns the first value the returned LiveData emits, waiting through
 * the main looper because loading happens on other threads.
 */
package com.belrafen.choicemobile

import android.app.Application
import androidx.preference.PreferenceManager
import com.belrafen.choicemobile.di.ServiceLocator
import contentserver.ContentServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChoiceCmpViewModelTest {

    private fun start(): Boolean {
        ContentServer.start()
        var show: Boolean? = null
        // observeForever needs no lifecycle owner, which a bare test lacks.
        ChoiceCmp.startChoice(RuntimeEnvironment.getApplication(), "package-id", "p-code", null).observeForever { show = it }
        return await { show }
    }

    @Test
    fun cmpShowsUntilConsentIsSavedAndWritesTheIabPreferences() {
        assertTrue(start())
        val prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        // Each key is read as an Int with -1 as the fallback, so a missing key fails the
        // comparison.
        assertEquals(listOf(10, 1, 2, 1, 0), listOf("IABTCF_CmpSdkID", "IABTCF_CmpSdkVersion", "IABTCF_PolicyVersion",
            "IABTCF_gdprApplies", "IABTCF_PurposeOneTreatment").map { prefs.getInt(it, -1) })
        assertEquals("DE", prefs.getString("IABTCF_PublisherCC", null))

        ServiceLocator.consentRepository.saveConsent()

        // A second start after saving consent must emit false.
        assertFalse(start())
    }
}
