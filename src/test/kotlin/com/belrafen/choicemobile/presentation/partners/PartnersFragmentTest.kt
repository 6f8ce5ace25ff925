/*
 * Robolectric tests that drive the partners list screen through its toolbar menu, search field and
 * row switches, then open a partner's detail and disclosures screens. Each test starts a host
 * activity with startHost and shows PartnersFragment under its TAG. Assertions read the rendered
 * RecyclerView rows and the shared ChoiceCmp.tcModel. The RecyclerView has to be measured and laid
 * out again after each filter change before its rows are read.
 */
package com.belrafen.choicemobile.presentation.partners

import android.app.Application
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.belrafen.choicemobile.ChoiceCmp
import com.belrafen.choicemobile.R
import com.belrafen.choicemobile.presentation.parnersdisclosure.PartnersDisclosuresFragment
import com.belrafen.choicemobile.presentation.partnerdetail.PartnersDetailFragment
import com.belrafen.choicemobile.screen
import com.belrafen.choicemobile.show
import com.belrafen.choicemobile.startHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PartnersFragmentTest {

    /**
     * Reads only the children currently attached to the RecyclerView, so the result reflects the
     * last layout pass. The header row's text counts as the first title.
     */
    private fun RecyclerView.titles() = (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.tv_switch_item_title).text.toString() }

    @Test
    fun partnersAreFilteredAndToggled() {
        // show returns the fragment's view, so list lookups need no separate fragment reference.
        val view = startHost().show(PartnersFragment(), PartnersFragment.TAG)
        val list = view.findViewById<RecyclerView>(R.id.rv_partners_list)
        assertEquals(listOf("Allow or refuse each partner.", "Northwind Ads", "Contoso Measurement", "Fabrikam Media",
            "Woodgrove Newsletter", "Adventure Works Exchange", "Litware Bidding"), list.titles())

        // Flag 0 runs the menu item's action as if the user had tapped it, switching the list to
        // the Google partners filter.
        view.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_google_vendors, 0)
        // An unspecified measure followed by a 1000x2000 layout makes the filtered rows bind
        // before titles() runs. Without it, childCount would still show the old rows.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        assertEquals("Google partners", view.findViewById<TextView>(R.id.toolbar_title).text.toString())
        assertEquals(listOf("Allow or refuse each partner.", "Adventure Works Exchange", "Litware Bidding"), list.titles())

        // Passing false changes the query without submitting it, so the filter has to react to
        // text changes alone. With a non-empty query the header row drops out of the list.
        view.findViewById<SearchView>(R.id.toolbar_search).setQuery("lit", false)
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        assertEquals(listOf("Litware Bidding"), list.titles())

        list.getChildAt(0).findViewById<android.widget.Switch>(R.id.switch_item).performClick()
        // The switch writes into the process-wide ChoiceCmp.tcModel rather than into
        // fragment-local state.
        assertTrue(ChoiceCmp.tcModel.googleVendorConsents.contains(2316))
    }

    @Test
    fun vendorDetailShowsItsPurposesAndDisclosures() {
        val activity = startHost()
        val list = activity.show(PartnersFragment(), PartnersFragment.TAG).findViewById<RecyclerView>(R.id.rv_partners_list)

        // Index 1 is the first partner row, because index 0 is the header.
        list.getChildAt(1).performClick()

        val detail = activity.screen(PartnersDetailFragment.TAG)
        assertEquals("Northwind Ads", detail.findViewById<TextView>(R.id.toolbar_title).text.toString())
        // the publisher's restriction moves its flexible purpose 2 to legitimate interest
        assertEquals("Store and read information on your device\nBuild a personalised ads profile",
            detail.findViewById<TextView>(R.id.tv_purposes).text.toString())
        assertEquals("Measure ad performance\nChoose basic ads",
            detail.findViewById<TextView>(R.id.tv_legitimate_interests).text.toString())
        assertEquals("Cookie maximum age: 30 days", detail.findViewById<TextView>(R.id.tv_cookie_max_age).text.toString())

        // Tapping the disclosures text opens a separate fragment, found by its TAG on the same
        // activity.
        detail.findViewById<TextView>(R.id.tv_disclosures).performClick()

        val disclosures = activity.screen(PartnersDisclosuresFragment.TAG).findViewById<RecyclerView>(R.id.rv_disclosures)
        assertEquals(2, disclosures.adapter!!.itemCount)
    }
}
