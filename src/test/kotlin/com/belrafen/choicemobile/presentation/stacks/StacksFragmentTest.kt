/*
 * Opens stack 1 and checks its name and the starting states of its two buttons. It then checks
 * that agree-all sets purposes 2 and 3 in ChoiceCmp.tcModel.purposeConsents and disables itself,
 * and that disagree-all clears both purposes again.
 */
package com.belrafen.choicemobile.presentation.stacks

import android.app.Application
import android.widget.Button
import android.widget.TextView
import com.belrafen.choicemobile.ChoiceCmp
import com.belrafen.choicemobile.R
import com.belrafen.choicemobile.show
import com.belrafen.choicemobile.startHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StacksFragmentTest {

    @Test
    fun agreeAndDisagreeToTheStacksPurposes() {
        val view = startHost().show(StacksFragment.newInstance(1), StacksFragment.TAG)
        val agree = view.findViewById<Button>(R.id.btn_agree_to_all)
        val disagree = view.findViewById<Button>(R.id.btn_disagree_to_all)
        // The set is fetched once, before any click. The later checks pass only if the clicks
        // change this same object in place.
        val purposes = ChoiceCmp.tcModel.purposeConsents
        assertEquals("Personalised ads", view.findViewById<TextView>(R.id.tv_stack_name).text.toString())
        assertEquals(listOf("Agree to all", "Disagree to all"), listOf(agree.text.toString(), disagree.text.toString()))
        // This is the starting state, with neither purpose consented: only agree-all can be
        // pressed.
        assertEquals(listOf(true, false), listOf(agree.isEnabled, disagree.isEnabled))

        agree.performClick()

        assertEquals(listOf(true, true), listOf(purposes.contains(2), purposes.contains(3)))
        assertEquals(listOf(false, true), listOf(agree.isEnabled, disagree.isEnabled))

        disagree.performClick()

        // After disagree-all, only the purposes are checked, not the buttons' enabled states.
        assertEquals(listOf(false, false), listOf(purposes.contains(2), purposes.contains(3)))
    }
}
