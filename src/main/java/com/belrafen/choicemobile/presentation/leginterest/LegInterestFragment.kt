/*
 * Shows a screen of vendors, each with a legitimate-interest switch, plus two bulk buttons (object
 * to all, remove objections), a toolbar search and, when available, a menu that filters by vendor
 * type. onCreate gets the view model, and onViewCreated binds the views and then runs the setup
 * steps, which wire listeners that all refresh the same SwitchAdapter from
 * viewModel.getLegInterestPartners. The view model owns the consent state. After every single or
 * bulk change, the fragment reads currentLegIntConsentsStates again to decide which bulk buttons
 * are enabled. Tapping a Vendor row opens a PartnersDetailFragment built from that vendor's data.
 */
package com.belrafen.choicemobile.presentation.leginterest

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentTransaction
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
import com.belrafen.choicemobile.presentation.partners.GvlContent
import com.belrafen.choicemobile.presentation.partners.PartnersOptionsMenu

class LegInterestFragment : BaseFragment(), SwitchAdapter.OnSwitchAdapterListener {

    /**
     * These lateinit views and the adapter are assigned only in onViewCreated, so no listener or
     * helper may touch them before that method has run.
     */
    private lateinit var legInterestContainer: ConstraintLayout
    private lateinit var ivBackButton: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var btnObjectToAll: Button
    private lateinit var btnRemoveObjections: Button
    private lateinit var switchAdapter: SwitchAdapter
    private lateinit var rvVendorsLegInterest: RecyclerView

    private lateinit var viewModel: LegInterestViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.run {
            // The view model is scoped to this fragment's own viewModelStore, not the activity's.
            // It is assigned only when activity is non-null at onCreate.
            viewModel = ViewModelProvider(this@LegInterestFragment.viewModelStore, LegInterestViewModelFactory()).get(
                LegInterestViewModel::class.java
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_leg_interest, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.trackNavigation()
        legInterestContainer = view.findViewById(R.id.leg_interest_container)
        ivBackButton = view.findViewById(R.id.toolbar_icon)
        tvTitle = view.findViewById(R.id.toolbar_title)
        btnObjectToAll = view.findViewById(R.id.btn_object_to_all)
        btnRemoveObjections = view.findViewById(R.id.btn_remove_objections)

        // This is the initial title; choosing an item in the options menu replaces it with a
        // string resource for the chosen vendor type.
        tvTitle.text = viewModel.legInterestScreenTexts.title
        ivBackButton.setOnClickListener {
            dismiss()
        }

        // The toolbar and menu listeners use switchAdapter, but they fire only after user input,
        // by which time the next call has already assigned it.
        setUpToolbar()
        setUpVendorsLegInterestRecyclerView(view)
        setUpButtons()
        setUpStyles()
        setUpFonts()
    }

    private fun setUpToolbar() {
        setUpOptionsMenu()
        toolbarSearch?.visibility = View.VISIBLE
        toolbarSearch?.queryHint = viewModel.legInterestScreenTexts.searchBarHint
        // Each keystroke re-queries the view model with the full current text. For example, typing
        // "ad" calls getLegInterestPartners("ad") with true, and clearing the box calls it with ""
        // and false.
        toolbarSearch?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean = true

            override fun onQueryTextChange(newText: String): Boolean {
                switchAdapter.updateSwitchItems(
                    viewModel.getLegInterestPartners(newText),
                    newText.isNotEmpty()
                )
                return true
            }

        })
    }

    private fun setUpOptionsMenu() {
        // The type-filter menu is inflated only when a non-IAB vendor list exists; otherwise the
        // toolbar offers search alone.
        if (viewModel.isNonIabVendorListAvailable) {
            toolbar?.inflateMenu(R.menu.menu_leg_interest)
            toolbar?.setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.menu_all_vendors -> {
                        tvTitle.text = getString(R.string.leg_interest_all_partners_toolbar_title)
                        viewModel.setShowingVendorsType(PartnersOptionsMenu.ALL_VENDORS)
                    }
                    R.id.menu_iab_vendors -> {
                        tvTitle.text = getString(R.string.leg_interest_iab_partners_toolbar_title)
                        viewModel.setShowingVendorsType(PartnersOptionsMenu.IAB_VENDORS)
                    }
                    R.id.menu_non_iab_vendors -> {
                        tvTitle.text =
                            getString(R.string.leg_interest_non_iab_partners_toolbar_title)
                        viewModel.setShowingVendorsType(PartnersOptionsMenu.NON_IAB_VENDORS)
                    }
                }
                // After the vendor type changes, the current search text is applied again so the
                // list reflects both the new type and the query. If query is null, the list is
                // left as it was.
                toolbarSearch?.let { searchView ->
                    searchView.query?.let { query ->
                        switchAdapter.updateSwitchItems(
                            viewModel.getLegInterestPartners(query.toString()),
                            query.isNotEmpty()
                        )
                    }
                }
                // Returning false reports the menu click as not consumed.
                false
            }
        }

    }

    private fun setUpVendorsLegInterestRecyclerView(view: View) {
        rvVendorsLegInterest = view.findViewById(R.id.rv_vendors_leg_interest_list)
        // The initial list is requested without a query argument.
        val allPartners = viewModel.getLegInterestPartners()

        switchAdapter = SwitchAdapter(
            allPartners,
            this,
            viewModel.legInterestScreenTexts.body,
            viewModel.legInterestScreenTexts.objected,
            styles?.bodyTextColor,
            styles?.toggleActiveColor,
            styles?.toggleInactiveColor,
            boldFont,
            regularFont,
        )

        val context = rvVendorsLegInterest.context
        rvVendorsLegInterest.layoutManager = LinearLayoutManager(context)
        rvVendorsLegInterest.adapter = switchAdapter
    }

    private fun setUpButtons() {
        btnObjectToAll.text = viewModel.legInterestScreenTexts.objectAllButton
        // The enabled state is set before any click so the buttons already match the stored
        // consents when the screen opens.
        validateButtons(viewModel.currentLegIntConsentsStates)
        btnObjectToAll.setOnClickListener {
            viewModel.rejectAllLegIntVendorsConsent()
            legIntButtonOnClickListener()
        }
        btnRemoveObjections.text = viewModel.legInterestScreenTexts.accept
        btnRemoveObjections.setOnClickListener {
            viewModel.acceptAllLegIntVendorsConsent()
            legIntButtonOnClickListener()
        }
    }

    private fun setUpStyles() {
        val bgColor = styles?.globalBackgroundColor
        if (bgColor != null) {
            legInterestContainer.setBackgroundColor(bgColor)
        }

        // Each colour list is built only when both its enabled and disabled colours are styled;
        // otherwise the layout's default colours stay in place.
        getButtonTextColorStateList()?.let { btnObjectToAll.setTextColor(it) }
        getButtonBgColorStateList()?.let { btnObjectToAll.backgroundTintList = it }

        getButtonTextColorStateList()?.let { btnRemoveObjections.setTextColor(it) }
        getButtonBgColorStateList()?.let { btnRemoveObjections.backgroundTintList = it }
    }

    private fun getButtonBgColorStateList(): ColorStateList? {
        val buttonEnabledColor = styles?.buttonBackgroundColor
        val buttonDisabledColor = styles?.buttonDisabledBackgroundColor
        // The first state set matches enabled buttons and the negated attribute matches disabled
        // ones, so the disabled colour shows whenever validateButtons turns a button off.
        return if (buttonEnabledColor != null && buttonDisabledColor != null) {
            ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_enabled),
                    intArrayOf(-android.R.attr.state_enabled)
                ),
                intArrayOf(
                    buttonEnabledColor,
                    buttonDisabledColor
                )
            )
        } else {
            null
        }
    }

    private fun getButtonTextColorStateList(): ColorStateList? {
        val buttonEnabledColor = styles?.buttonTextColor
        val buttonDisabledColor = styles?.buttonDisabledTextColor
        return if (buttonEnabledColor != null && buttonDisabledColor != null) {
            ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_enabled),
                    intArrayOf(-android.R.attr.state_enabled)
                ),
                intArrayOf(
                    buttonEnabledColor,
                    buttonDisabledColor
                )
            )
        } else {
            null
        }
    }

    private fun setUpFonts() {
        // Only the two bulk buttons get the regular font here; the list rows receive both fonts
        // through the adapter constructor.
        regularFont?.let { regular ->
            btnObjectToAll.typeface = regular
            btnRemoveObjections.typeface = regular
        }
    }

    /**
     * After a bulk change, the whole list is reloaded without a filter and the search text is
     * cleared without submitting, so the rows show every vendor with its new state. Then the
     * buttons are checked again.
     */
    private fun legIntButtonOnClickListener() {
        switchAdapter.updateSwitchItems(viewModel.getLegInterestPartners())
        toolbarSearch?.setQuery("", false)
        validateButtons(viewModel.currentLegIntConsentsStates)
    }

    /**
     * The set holds only the distinct switch values. For example, {true, false} enables both
     * buttons, {true} enables only "object to all", {false} enables only "remove objections", and
     * an empty set disables both.
     */
    private fun validateButtons(legIntConsentsStates: Set<Boolean>) {
        btnObjectToAll.isEnabled = legIntConsentsStates.any { it }
        btnRemoveObjections.isEnabled = legIntConsentsStates.any { !it }
    }

    /**
     * Called by the adapter when one switch flips. The view model records the change first, so the
     * button check below sees the updated states.
     */
    override fun onChangeStateNotify(item: SwitchItemData) {
        viewModel.updateVendorConsent(item)
        validateButtons(viewModel.currentLegIntConsentsStates)
    }

    /**
     * Only Vendor items open a detail view. The tag lookup stops a second detail fragment from
     * being added while one is already attached, for example after a double tap.
     */
    override fun onItemClick(item: SwitchItemData) {
        activity?.let { activity ->
            if (item.value  is Vendor &&  activity.supportFragmentManager.findFragmentByTag(PartnersDetailFragment.TAG) == null) {
                createPartnersDetailFragment(item)?.let {
                    val transaction: FragmentTransaction =
                        activity.supportFragmentManager.beginTransaction()
                    // The fragment is added with a tag but no container id, so it gets no parent
                    // view here and is found again later by its TAG.
                    transaction.add(
                        it,
                        PartnersDetailFragment.TAG
                    )
                    transaction.commit()
                }
            }
        }
    }

    /**
     * Returns null for any item whose value is not a Vendor. For a Vendor, each purpose or feature
     * id list becomes display text through getGvlContentString, and the legitimate-interest
     * purposes use that method's default content kind.
     */
    private fun createPartnersDetailFragment(item: SwitchItemData): PartnersDetailFragment? {
        return if (item.value  is Vendor) {
            val vendor = item.value as Vendor
            PartnersDetailFragment.newInstance(
                PartnersDetailDialogArgs(
                    name = item.value.name,
                    legitimateInterests = viewModel.getGvlContentString(vendor.legIntPurposes),
                    specialPurposes = viewModel.getGvlContentString(
                        vendor.specialPurposes,
                        GvlContent.SPECIAL_PURPOSE
                    ),
                    features = viewModel.getGvlContentString(
                        vendor.features,
                        GvlContent.FEATURE
                    ),
                    specialFeatures = viewModel.getGvlContentString(
                        vendor.specialFeatures,
                        GvlContent.SPECIAL_FEATURE
                    ),
                    privacyPolicy = vendor.policyUrl,
                    cookieMaxAge = viewModel.getCookieMaxAgeString(vendor.cookieMaxAgeSeconds),
                    usesNonCookieAccess = viewModel.getUsesNonCookieAccessString(vendor.usesNonCookieAccess),
                    vendorId = item.value.id,
                    switchItemType = item.itemType,
                    disclosuresUrl = vendor.deviceStorageDisclosureUrl,
                    disclosuresErrorLabel = "Error: cannot load vendor file"
                )
            )
        } else {
            null
        }
    }

  companion object {
        /**
         * The fully qualified class name serves as a stable tag for finding this fragment in a
         * FragmentManager.
         */
        val TAG: String = LegInterestFragment::class.java.name
    }
}
