/*
 * Robolectric tests check that the privacy dialog's disagree button dismisses it and saves only
 * the default choices to the default SharedPreferences. The tests assume startHost already has
 * PrivacyDialog attached under its TAG.
 */
package com.belrafen.choicemobile.presentation.privacy

import android.app.Application
import android.view.View
import androidx.preference.PreferenceManager
import com.belrafen.choicemobile.ChoiceCmp
import com.belrafen.choicemobile.R
import com.belrafen.choicemobile.await
import com.belrafen.choicemobile.startHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PrivacyDialogTest {

    @Test
    fun disagreeSavesOnlyTheDefaults() {
        val activity = startHost()
        val dialog = activity.supportFragmentManager.findFragmentByTag(PrivacyDialog.TAG)!!

        dialog.requireView().findViewById<View>(R.id.btn_disagree).performClick()

        // The block returns Unit only once the dialog is no longer in the fragment manager, so the
        // preferences are read after dismissal.
        await { if (activity.supportFragmentManager.findFragmentByTag(PrivacyDialog.TAG) == null) Unit else null }
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        // An empty string, not null, shows that the key was written with no vendor consents.
        assertEquals("", prefs.getString("IABTCF_VendorConsents", null))
        assertEquals("11", prefs.getString("IABTCF_VendorLegitimateInterests", null))
    }

    @Test
    fun disagreeClearsConsentsGivenBefore() {
        val activity = startHost()
        val dialog = activity.supportFragmentManager.findFragmentByTag(PrivacyDialog.TAG)!!
        // Granting everything on the shared model first shows that disagreeing clears earlier
        // consents and does not just skip adding new ones.
        ChoiceCmp.tcModel.setAll()

        dialog.requireView().findViewById<View>(R.id.btn_disagree).performClick()

        await { if (activity.supportFragmentManager.findFragmentByTag(PrivacyDialog.TAG) == null) Unit else null }
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        assertEquals("", prefs.getString("IABTCF_VendorConsents", null))
        assertEquals("", prefs.getString("IABTCF_PurposeConsents", null))
    }
}
