/*
 * Shows the switch list for one stack, where the user can toggle items one by one or all at once
 * with two bulk buttons. StacksViewModel supplies the texts, the switch items and the consent
 * states for the stack id read from the fragment arguments. OptionsViewModel is shared with the
 * hosting activity and is told to refresh when the back icon closes this screen. Each change, from
 * a switch or a bulk button, goes to the view model first, and then the enabled state of both bulk
 * buttons is recomputed from the resulting consent states.
 */
package com.belrafen.choicemobile.presentation.stacks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belrafen.choicemobile.R
import com.belrafen.choicemobile.core.model.gvl.LegalContent
import com.belrafen.choicemobile.presentation.components.BaseFragment
import com.belrafen.choicemobile.presentation.components.LegalDetailDialog
import com.belrafen.choicemobile.presentation.components.switchlist.SwitchAdapter
import com.belrafen.choicemobile.presentation.components.switchlist.SwitchItemData
import com.belrafen.choicemobile.presentation.options.OptionsViewModel
import com.belrafen.choicemobile.presentation.options.OptionsViewModelFactory

internal class StacksFragment : BaseFragment(), SwitchAdapter.OnSwitchAdapterListener {

    private lateinit var viewModel: StacksViewModel
    private lateinit var optionsViewModel: OptionsViewModel

    private lateinit var tvTitle: TextView
    private lateinit var tvStackName: TextView
    private lateinit var ivBackButton: ImageView
    private lateinit var btnDisagreeToAll: Button
    private lateinit var btnAgreeToAll: Button
    private lateinit var rvSwitchItems: RecyclerView

    private lateinit var switchAdapter: SwitchAdapter

    private var stackId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            // Built on the fragment's own store, so this view model lives and dies with this
            // fragment.
            viewModel = ViewModelProvider(
                viewModelStore,
                StacksViewModelFactory()
            ).get(StacksViewModel::class.java)

            // Built on the activity's store, so other fragments that ask the activity store for
            // OptionsViewModel get this same instance.
            optionsViewModel = ViewModelProvider(
                it.viewModelStore,
                OptionsViewModelFactory()
            ).get(OptionsViewModel::class.java)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_stacks, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        // stackId is assigned inside initViews, so initViews must run before this lookup or the
        // default id 0 would be used.
        tvStackName.text = viewModel.getStackName(stackId)
        tvTitle.text = viewModel.stacksScreenTexts.title
        ivBackButton.setOnClickListener {
            dismiss()
            // postValue delivers the value on the main thread after this click returns, letting
            // the options screen re-read the consents that were changed here.
            optionsViewModel.refreshScreen.postValue(true)
        }
        setUpSwitchItemsRecyclerView(view)
        setUpButtons()
    }

    private fun initViews(view: View) {
        tvTitle = view.findViewById(R.id.toolbar_title)
        tvStackName = view.findViewById(R.id.tv_stack_name)
        ivBackButton = view.findViewById(R.id.toolbar_icon)
        btnDisagreeToAll = view.findViewById(R.id.btn_disagree_to_all)
        btnAgreeToAll = view.findViewById(R.id.btn_agree_to_all)
        // Missing arguments fall back to stack id 0, the same default that newInstance uses.
        stackId = arguments?.getInt(STACK_ID) ?: 0
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home item is forwarded to the activity's back handling, but the result still comes
        // from super, so this method does not itself mark the event as consumed.
        if (item.itemId == android.R.id.home) {
            activity?.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setUpSwitchItemsRecyclerView(view: View) {
        rvSwitchItems = view.findViewById(R.id.rv_switch_item_list)
        // The adapter gets the initial list for this stack, and the three colors stay null when
        // styles is null.
        switchAdapter = SwitchAdapter(
            switchItemsList = viewModel.getAllSwitchItemsList(stackId),
            onSwitchAdapterListener = this,
            primaryTextColor = styles?.bodyTextColor,
            secondaryTextColor = styles?.toggleActiveColor,
            tertiaryTextColor = styles?.toggleInactiveColor,
            regularFont = regularFont
        )
        rvSwitchItems.run {
            layoutManager = LinearLayoutManager(context)
            adapter = switchAdapter
        }
    }

    private fun setUpButtons() {
        btnDisagreeToAll.text = getString(R.string.disagree_to_all)
        // The buttons are first set from the starting consent states, before either click listener
        // is attached.
        validateButtons(viewModel.getCurrentConsentsStates(stackId))
        btnDisagreeToAll.setOnClickListener {
            viewModel.rejectAllConsents(stackId)
            itemButtonOnClickListener()
        }
        btnAgreeToAll.run {
            text = viewModel.stacksScreenTexts.agreeToAllButton
            setOnClickListener {
                viewModel.acceptAllConsents(stackId)
                itemButtonOnClickListener()
            }
        }
    }

    private fun itemButtonOnClickListener() {
        // After a bulk change every switch may have flipped, so the whole list is fetched again
        // from the view model instead of patching single rows.
        switchAdapter.updateSwitchItems(viewModel.getAllSwitchItemsList(stackId), true)
        validateButtons(viewModel.getCurrentConsentsStates(stackId))
    }

    // Disagree is enabled while any consent is given, agree while any is missing
    private fun validateButtons(itemConsentsStates: Set<Boolean>) {
        // With states {true, false}, both buttons are enabled; with {true}, only disagree is
        // enabled; an empty set disables both.
        btnDisagreeToAll.isEnabled = itemConsentsStates.any { it }
        btnAgreeToAll.isEnabled = itemConsentsStates.any { !it }
    }

    override fun onChangeStateNotify(item: SwitchItemData) {
        // The toggled row already shows its new state, so only the view model and the buttons are
        // updated here, with no reload of the list.
        viewModel.updateConsents(item)
        validateButtons(viewModel.getCurrentConsentsStates(stackId))
    }

    override fun onItemClick(item: SwitchItemData) {
        activity?.let {
            // Only LegalContent values open a detail dialog, and the tag lookup in the activity's
            // fragment manager stops a second dialog being added while one is already present.
            if (item.value is LegalContent && it.supportFragmentManager.findFragmentByTag(
                    LegalDetailDialog.TAG
                ) == null
            ) {
                it.supportFragmentManager
                    .beginTransaction()
                    .add(
                        LegalDetailDialog.newInstance(
                            title = item.value.name,
                            description = item.value.description,
                            moreInformation = item.value.descriptionLegal,
                            moreInformationTitle = viewModel.stacksScreenTexts.legalDescriptionTextLabel,
                            closeButtonText = viewModel.stacksScreenTexts.closeLabel,
                            id = item.value.id,
                            itemType = item.itemType
                        ), LegalDetailDialog.TAG
                    )
                    .commit()
            }
        }
    }

    companion object {
        /**
         * The tag is the fully qualified class name.
         */
        val TAG: String = StacksFragment::class.java.name

        private const val STACK_ID = "stack_id"

        /**
         * The id is kept in the arguments bundle, which the framework restores when it recreates
         * the fragment, unlike a plain field.
         */
        fun newInstance(stackId: Int = 0): StacksFragment =
            StacksFragment().apply { arguments = Bundle().apply { putInt(STACK_ID, stackId) } }
    }
}
