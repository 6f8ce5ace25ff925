/*
 * Drives the legitimate-interest screen inside the example host: checks its vendor list and
 * buttons, objects to all, then removes the objections. The clicks must act directly on
 * ChoiceCmp.tcModel, covering IAB vendors 1 and 2 and non-IAB vendor 1. They must also flip which
 * of the two buttons is enabled.
 */
package com.belrafen.choicemobile.presentation.leginterest

import android.app.Application
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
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
class LegInterestFragmentTest {

    @Test
    fun objectingToAllAndRemovingTheObjections() {
        // The fragment is added on top of the host once its privacy dialog is showing, and show
        // waits for its view.
        val view = startHost().show(LegInterestFragment(), LegInterestFragment.TAG)
        val objectToAll = view.findViewById<Button>(R.id.btn_object_to_all)
        val removeObjections = view.findViewById<Button>(R.id.btn_remove_objections)
        val list = view.findViewById<RecyclerView>(R.id.rv_vendors_leg_interest_list)
        val tcModel = ChoiceCmp.tcModel
        // The list must show four rows for the content server's vendor data.
        assertEquals(4, list.adapter!!.itemCount)
        // Before any objection only object-to-all is enabled.
        assertEquals(listOf(true, false), listOf(objectToAll.isEnabled, removeObjections.isEnabled))

        objectToAll.performClick()

        // Objecting must clear legitimate interest for both IAB vendors and the non-IAB vendor.
        assertEquals(listOf(false, false, false), listOf(1, 2).map { tcModel.vendorLegitimateInterests.contains(it) } +
                tcModel.nonIabVendorLegitimateInterests.contains(1))
        assertEquals(listOf(false, true), listOf(objectToAll.isEnabled, removeObjections.isEnabled))
        // The RecyclerView has no child views until it is measured and laid out, so getChildAt
        // would return null without this.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        // The second row must show its state label once the objection is made.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById<View>(R.id.tv_switch_item_state).visibility)

        removeObjections.performClick()

        // Removing the objections must set all three legitimate interests again.
        assertEquals(listOf(true, true, true), listOf(1, 2).map { tcModel.vendorLegitimateInterests.contains(it) } +
                tcModel.nonIabVendorLegitimateInterests.contains(1))
    }
}
