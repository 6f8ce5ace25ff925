/*
 * Shows the options screen as a dismissible fragment bound to an activity-scoped OptionsViewModel.
 * onViewCreated builds three lists (stacks, purpose and special feature switches, and publisher
 * links) and three buttons. Switch changes go straight to the view model, which writes them into
 * the TC model. Row taps, stack details and the two list buttons open further fragments through
 * open. When refreshScreen emits, both adapters re-read their data. Saving dismisses this screen
 * together with the privacy dialog once the save is logged.
 */
package com.belrafen.choicemobile.presentation.options

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belrafen.choicemobile.R
import com.belrafen.choicemobile.core.model.gvl.LegalContent
import com.belrafen.choicemobile.data.model.StackInfo
import com.belrafen.choicemobile.di.ServiceLocator
import com.belrafen.choicemobile.presentation.components.BaseFragment
import com.belrafen.choicemobile.presentation.components.LegalDetailDialog
import com.belrafen.choicemobile.presentation.components.PublisherCustomLinksAdapter
import com.belrafen.choicemobile.presentation.components.StacksAdapter
import com.belrafen.choicemobile.presentation.components.switchlist.SwitchAdapter
import com.belrafen.choicemobile.presentation.components.switchlist.SwitchItemData
import com.belrafen.choicemobile.presentation.leginterest.LegInterestFragment
import com.belrafen.choicemobile.presentation.partners.PartnersFragment
import com.belrafen.choicemobile.presentation.privacy.PrivacyDialog
import com.belrafen.choicemobile.presentation.stacks.StacksFragment

/**
 * The options screen: the publisher's stacks, the purposes and special features outside them as switches, the
 * publisher's links, the ways to the partners and legitimate interest lists, and saving the choices.
 */
internal class OptionsFragment : BaseFragment(), SwitchAdapter.OnSwitchAdapterListener,
    StacksAdapter.OnStacksAdapterListener {

    private lateinit var viewModel: OptionsViewModel
    private lateinit var stacksAdapter: StacksAdapter
    /**
     * Built in onViewCreated, and the refreshScreen observer is registered after it, so the
     * observer never sees it uninitialised.
     */
    private lateinit var switchAdapter: SwitchAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, where the stacks screen asks it to refresh
        viewModel = ViewModelProvider(requireActivity().viewModelStore, OptionsViewModelFactory())
            .get(OptionsViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_options, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tracked each time the view is created, not once per fragment.
        viewModel.trackNavigation()
        val texts = viewModel.optionsScreenTexts
        toolbarTitle?.text = texts.title
        toolbarIcon?.setOnClickListener { dismiss() }
        styles?.globalBackgroundColor?.let { view.setBackgroundColor(it) }
        view.findViewById<TextView>(R.id.tv_options_body).text = texts.body

        stacksAdapter = StacksAdapter(viewModel.getStacks(), this)
        // With neither headerText nor offStateText given, there is no header row and no off label.
        switchAdapter = SwitchAdapter(
            switchItemsList = viewModel.getSwitchItems(),
            onSwitchAdapterListener = this,
            primaryTextColor = styles?.bodyTextColor,
            secondaryTextColor = styles?.toggleActiveColor,
            tertiaryTextColor = styles?.toggleInactiveColor,
            regularFont = regularFont
        )
        list(view, R.id.rv_stacks_list, stacksAdapter)
        list(view, R.id.rv_options_list, switchAdapter)
        list(view, R.id.rv_publisher_links, PublisherCustomLinksAdapter(
            viewModel.getPublisherLinks(), requireContext(), styles?.linkTextColor, regularFont
        ))

        button(view, R.id.btn_partners, texts.partnersLink) { open(PartnersFragment(), PartnersFragment.TAG) }
        button(view, R.id.btn_leg_interest, texts.legIntLink) { open(LegInterestFragment(), LegInterestFragment.TAG) }
        button(view, R.id.btn_save_and_exit, texts.saveAndExit) {
            // Observed with the fragment itself as owner. When the result emits, the privacy
            // dialog is dismissed if it is found by its tag and is a DialogFragment, and then this
            // screen is dismissed.
            viewModel.saveAndExit().observe(this) {
                (parentFragmentManager.findFragmentByTag(PrivacyDialog.TAG) as? DialogFragment)?.dismiss()
                dismiss()
            }
        }
        // Any emitted value triggers the refresh, and the value itself is ignored. A value set
        // earlier is delivered as soon as this observer starts, so the lists are rebuilt then as
        // well.
        viewModel.refreshScreen.observe(viewLifecycleOwner) {
            stacksAdapter.updateStacksItems(viewModel.getStacks())
            switchAdapter.updateSwitchItems(viewModel.getSwitchItems())
        }
    }

    private fun list(view: View, id: Int, listAdapter: RecyclerView.Adapter<*>) {
        view.findViewById<RecyclerView>(id).run {
            layoutManager = LinearLayoutManager(context)
            adapter = listAdapter
        }
    }

    /**
     * Sets the label, applies the regular font when there is one, and runs onClick on every tap.
     */
    private fun button(view: View, id: Int, label: String, onClick: () -> Unit) {
        view.findViewById<Button>(id).run {
            text = label
            regularFont?.let { typeface = it }
            setOnClickListener { onClick() }
        }
    }

    /**
     * Adds the fragment without a container, and only if no fragment with that tag is already in
     * the fragment manager, so repeated taps open one copy.
     */
    private fun open(fragment: Fragment, tag: String) {
        if (parentFragmentManager.findFragmentByTag(tag) == null) {
            parentFragmentManager.beginTransaction().add(fragment, tag).commit()
        }
    }

    override fun onMoreInfoClick(item: StackInfo) = open(StacksFragment.newInstance(item.id), StacksFragment.TAG)

    /**
     * Each toggle is written to the TC model at once.
     */
    override fun onChangeStateNotify(item: SwitchItemData) = viewModel.updateConsents(item)

    override fun onItemClick(item: SwitchItemData) {
        // Only rows built from GVL content open a detail dialog. The stacks screen texts are
        // fetched at tap time for its labels.
        if (item.value is LegalContent) {
            val texts = ServiceLocator.translationsTextRepository.getTexts().stacksScreen
            open(
                LegalDetailDialog.newInstance(
                    item.value.name, item.value.description, item.value.descriptionLegal,
                    texts.legalDescriptionTextLabel, texts.closeLabel, item.value.id, item.itemType
                ), LegalDetailDialog.TAG
            )
        }
    }

    companion object {
        /**
         * The fully qualified class name, unlike PartnersDisclosuresFragment, which uses the
         * simple name.
         */
        val TAG: String = OptionsFragment::class.java.name
    }
}
