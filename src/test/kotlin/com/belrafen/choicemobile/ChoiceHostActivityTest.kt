/*
 * Walks through the privacy dialog as a user would in the example host: checks its title, message
 * and logo, opens the options screen, then agrees to everything. Agreeing must close the dialog
 * and write purpose consents, vendor consents and a TC string into the default shared preferences.
 */
package com.belrafen.choicemobile

import android.app.Application
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.belrafen.choicemobile.presentation.options.OptionsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChoiceHostActivityTest {

    @Test
    fun hostShowsPrivacyDialogAndUserAgrees() {
        val activity = startHost()
        val dialog = activity.screen("PrivacyDialog")
        assertEquals("We value your privacy", dialog.findViewById<TextView>(R.id.tv_title).text.toString())
        assertTrue(dialog.findViewById<TextView>(R.id.tv_message).text.startsWith("We and our partners"))
        // The logo appears only after loading, so the test waits until it is visible.
        await { dialog.findViewById<ImageView>(R.id.iv_cmp_logo).takeIf { it.visibility == View.VISIBLE } }

        dialog.findViewById<View>(R.id.btn_more_options).performClick()
        // screen waits until the options fragment has a view, failing after the timeout if it
        // never opens.
        activity.screen(OptionsFragment.TAG)

        dialog.findViewById<View>(R.id.btn_agree).performClick()
        // await stops on any non-null value, so the lambda returns Unit once the dialog fragment
        // is gone and null while it remains.
        await { if (activity.supportFragmentManager.findFragmentByTag("PrivacyDialog") == null) Unit else null }
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        // One digit per purpose or vendor, all set after agreeing to all.
        assertEquals("1111", prefs.getString("IABTCF_PurposeConsents", null))
        assertEquals("111", prefs.getString("IABTCF_VendorConsents", null))
        assertTrue(prefs.getString("IABTCF_TCString", "")!!.isNotEmpty())
    }
}
