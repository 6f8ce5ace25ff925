/*
 * Shows a searchable list of vendors, with a consent toggle on each row, and a detail screen for a
 * tapped vendor. onCreate obtains the PartnersViewModel, and every setup step in onViewCreated
 * reads it, so it must be assigned first. onViewCreated then binds the toolbar views, wires the
 * search box and filter menu, builds the SwitchAdapter and applies styles. Search edits and filter
 * menu picks both call viewModel.getPartners again and push the result into the adapter. Flipping
 * a toggle forwards the row to the view model's consent update. Tapping a Vendor row opens a
 * PartnersDetailFragment built from that vendor's GVL data.
 */
package com.belrafen.choicemobile.presentation.partners

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belrafen.choicemobile.R
import com.belrafen.choicemobile.core.model.gvl.Vendor
import com.belrafen.choicemobile.presentation.components.BaseFragment
import com.belrafen.choicemobile.presentation.components.switchlist.SwitchAdapter
import com.belrafen.choicemobile.presentation.components.switchlist.SwitchItemData
import com.belrafen.choicemobile.presentation.partnerdetail.PartnersDetailDialogArgs
import com.belrafen.choicemobile.presentation.partnerdetail.PartnersDetailFragment

internal class PartnersFragment : BaseFragment(), SwitchAdapter.OnSwitchAdapterListener {
    /**
     * setUpPartnersRecyclerView assigns this after setUpToolbar has run. The search and menu
     * listeners only read it once the user types or picks a filter, and by then it is assigned.
     */
    private lateinit var switchAdapter: SwitchAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            val vmFactory = PartnersViewModelFactory()
            // The view model is keyed on this fragment's own viewModelStore, so it is scoped to
            // this fragment and not shared with the activity.
            viewModel = ViewModelProvider(
                viewModelStore,
                vmFactory
            ).get(PartnersViewModel::class.java)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_partners, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This runs on every view creation, so a recreated view reports the navigation again.
        viewModel.trackNavigation()

        partnersContainer = view.findViewById(R.id.partners_container)
        ivBackButton = view.findViewById(R.id.toolbar_icon)
        tvTitle = view.findViewById(R.id.toolbar_title)
        // The first title comes from partnersScreen. Picking a filter in the menu overwrites it
        // with a string resource.
        tvTitle.text = viewModel.partnersScreen.title

        ivBackButton.setOnClickListener { dismiss() }
        // The toolbar is set up before the adapter exists, which is fine because its listeners
        // only touch switchAdapter later, when the user acts.
        setUpToolbar()
        setUpPartnersRecyclerView(view)
        setUpStyles()
    }

    companion object {
        /**
         * The fully qualified class name serves as a fragment tag.
         */
        val TAG: String = PartnersFragment::class.java.name
    }

    private lateinit var viewModel: PartnersViewModel
    private lateinit var rvPartners: RecyclerView
    private lateinit var partnersContainer: ConstraintLayout
    private lateinit var ivBackButton: ImageView
    private lateinit var tvTitle: TextView

    private fun setUpPartnersRecyclerView(view: View) {
        rvPartners = view.findViewById(R.id.rv_partners_list)

        // With no argument, getPartners gives the starting list. The search listener passes the
        // typed query instead.
        var switchItems = viewModel.getPartners()
        val bodyText = viewModel.partnersScreen.bodyText
        val enableHeader = null

        val bodyTextColorStyle = styles?.bodyTextColor
        val stateActiveColorStyle = styles?.toggleActiveColor
        val stateInActiveColorStyle = styles?.toggleInactiveColor
        // Body text uses the bold font from BaseFragment, and option rows use the regular font.
        val bodyTextTypefaceStyle = boldFont
        val optionTextTypefaceStyle = regularFont

        switchAdapter = SwitchAdapter(
            switchItems,
            this,
            bodyText,
            enableHeader,
            bodyTextColorStyle,
            stateActiveColorStyle,
            stateInActiveColorStyle,
            bodyTextTypefaceStyle,
            optionTextTypefaceStyle
        )

        rvPartners.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = switchAdapter
        }
    }

    private fun setUpToolbar() {
        setUpOptionMenu()

        // toolbarSearch is nullable, so when there is no search view each of these calls is
        // skipped and search filtering is never wired.
        toolbarSearch?.visibility = View.VISIBLE
        toolbarSearch?.queryHint = viewModel.partnersScreen.searchBarHint
        toolbarSearch?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning true consumes the submit, since filtering already happens on every text
            // change.
            override fun onQueryTextSubmit(query: String?): Boolean {
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // The flag is true only for a non-empty query. Typing "go" sends the filtered list
                // with true, and clearing the box sends getPartners("") with false.
                switchAdapter.updateSwitchItems(
                    viewModel.getPartners(newText),
                    newText.isNotEmpty()
                )
                return true
            }
        }
        )
    }

    private fun setUpOptionMenu() {
        // The filter menu appears only when the view model allows it. The non-IAB and Google
        // entries are then removed one by one, each by its own flag.
        if (viewModel.shouldShowOptionsMenu()) {
            toolbar?.inflateMenu(R.menu.menu_partners)

            if (viewModel.shouldHideNonIabFilter()) {
                toolbar?.menu?.removeItem(R.id.menu_non_iab_vendors)
            }
            if (viewModel.shouldHideGoogleFilter()) {
                toolbar?.menu?.removeItem(R.id.menu_google_vendors)
            }

            toolbar?.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    // Each branch sets both the title and the vendor type. An unmatched id changes
                    // neither, but the query below still runs again.
                    R.id.menu_all_vendors -> {
                        tvTitle.text = getString(R.string.all_partners_toolbar_title)
                        viewModel.setShowingVendorsType(PartnersOptionsMenu.ALL_VENDORS)
                    }
                    R.id.menu_iab_vendors -> {
                        tvTitle.text = getString(R.string.iab_partners_toolbar_title)
                        viewModel.setShowingVendorsType(PartnersOptionsMenu.IAB_VENDORS)
                    }
                    R.id.menu_non_iab_vendors -> {
                        tvTitle.text = getString(R.string.non_iab_partners_toolbar_title)
                        viewModel.setShowingVendorsType(PartnersOptionsMenu.NON_IAB_VENDORS)
                    }

                    R.id.menu_google_vendors -> {
                        tvTitle.text = getString(R.string.google_partners_toolbar_title)
                        viewModel.setShowingVendorsType(PartnersOptionsMenu.GOOGLE_VENDORS)
                    }
                }

                // Re-apply the current search query to the newly selected vendor filter
                val query = toolbarSearch?.query
                // The query is null only when there is no search view, and then the list is not
                // refreshed. An empty query still refreshes, with hasQuery false.
                query?.let {
                    val hasQuery = it.isNotEmpty()
                    switchAdapter.updateSwitchItems(
                        viewModel.getPartners(it.toString()),
                        hasQuery
                    )
                }

                // Returning false reports the menu click as not handled.
                false
            }
        }
    }

    private fun setUpStyles() {
        // The background changes only when both the styles and globalBackgroundColor are non-null.
        // The color value goes through toInt() first.
        styles?.let { styles ->
            styles.globalBackgroundColor?.let { color ->
                partnersContainer.setBackgroundColor(color.toInt())
            }
        }
    }

    override fun onChangeStateNotify(item: SwitchItemData) {
        // Fired when a row's toggle changes. The row is handed to the view model unchanged.
        viewModel.updateVendorConsent(item)
    }

    override fun onItemClick(item: SwitchItemData) {
        // With no attached activity there is no fragment manager to use, so the tap does nothing.
        val activity = activity ?: return

        if (item.value !is Vendor) {
            return
        }

        // If a detail fragment is already added under its tag, the tap is ignored, which keeps a
        // second copy from stacking on top.
        val fragment = activity.supportFragmentManager
            .findFragmentByTag(PartnersDetailFragment.TAG)
        if (fragment != null) {
            return
        }

        // The builder returns null for a non-Vendor row, so nothing is added. The fragment is
        // added by tag only, with no container view.
        createPartnersDetailFragment(item)?.apply {
            activity.supportFragmentManager
                .beginTransaction()
                .add(this, PartnersDetailFragment.TAG)
                .commit()
        }
    }

    /**
     * Builds the detail arguments from a Vendor row and returns null for any other value.
     */
    private fun createPartnersDetailFragment(item: SwitchItemData): PartnersDetailFragment? {
        var fragment: PartnersDetailFragment? = null
        if ((item.value is Vendor)) {
            val dialogData: PartnersDetailDialogArgs
            val name = item.value.name
            // getGvlContentString turns a vendor's id list into display text. Purposes and
            // legitimate-interest purposes use its default content type, while special purposes,
            // features and special features pass a GvlContent kind.
            val purposes =
                viewModel.getGvlContentString((item.value as Vendor).purposes)
            val showLegitimateInterest =
                viewModel.getGvlContentString((item.value as Vendor).legIntPurposes)
            val specialPurposes = viewModel.getGvlContentString(
                (item.value as Vendor).specialPurposes,
                GvlContent.SPECIAL_PURPOSE
            )
            val features =
                viewModel.getGvlContentString((item.value as Vendor).features, GvlContent.FEATURE)
            val specialFeatures = viewModel.getGvlContentString(
                (item.value as Vendor).specialFeatures,
                GvlContent.SPECIAL_FEATURE
            )
            val policyUrl = (item.value as Vendor).policyUrl
            // The cookie max age and the non-cookie access flag are both formatted as display text
            // by the view model.
            val cookieMaxAgeSecondsValue =
                viewModel.getCookieMaxAgeString((item.value as Vendor).cookieMaxAgeSeconds)
            val usesNonCookieAccessValue =
                viewModel.getUsesNonCookieAccessString((item.value as Vendor).usesNonCookieAccess)
            val value = item.value.id
            // The row's itemType is passed as the current state, so the detail screen opens with
            // the same state the list row shows.
            val currentState = item.itemType
            val deviceStorageUrl = (item.value as Vendor).deviceStorageDisclosureUrl
            // A fixed message is passed along for the detail screen to use.
            val errorMessage = "Error: cannot load vendor file"
            dialogData = PartnersDetailDialogArgs(
                name,
                purposes,
                showLegitimateInterest,
                specialPurposes,
                features,
                specialFeatures,
                policyUrl,
                cookieMaxAgeSecondsValue,
                usesNonCookieAccessValue,
                value,
                currentState,
                deviceStorageUrl,
                errorMessage
            )
            fragment = PartnersDetailFragment.newInstance(
                dialogData
            )
        }
        return fragment
    }
}
