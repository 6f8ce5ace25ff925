/*
 * Builds switch rows for one stack's purposes and special features by looking their ids up in the
 * GVL, and writes changes to the TC model. Single toggles go through applyConsent. The bulk
 * methods write each row's vector directly and send one tracking event for the whole stack.
 */
package com.belrafen.choicemobile.presentation.stacks

import androidx.lifecycle.ViewModel
import com.belrafen.choicemobile.core.model.TCModel
import com.belrafen.choicemobile.core.model.tracking.DataType
import com.belrafen.choicemobile.core.model.tracking.UI
import com.belrafen.choicemobile.data.model.StacksScreen
import com.belrafen.choicemobile.presentation.components.switchlist.SwitchItemData
import com.belrafen.choicemobile.presentation.components.switchlist.applyConsent
import com.belrafen.choicemobile.presentation.components.switchlist.switchItem
import com.belrafen.choicemobile.presentation.components.switchlist.vectorOf

/** The purposes and special features a GVL stack groups */
class StacksViewModel(private val tcModel: TCModel, val stacksScreenTexts: StacksScreen) : ViewModel() {

    /**
     * Stacks are keyed by their id as a string.
     */
    private fun stack(stackId: Int) = tcModel.gvl?.stacks?.get(stackId.toString())

    fun getStackName(stackId: Int) = stack(stackId)?.name ?: ""

    fun getAllSwitchItemsList(stackId: Int): List<SwitchItemData> {
        val gvl = tcModel.gvl ?: return emptyList()
        val stack = stack(stackId) ?: return emptyList()
        // Ids the GVL lacks are dropped, and purposes come before special features.
        return stack.purposes.mapNotNull { gvl.purposes[it.toString()] }.map { tcModel.switchItem(it, DataType.PURPOSES) } +
                stack.specialFeatures.mapNotNull { gvl.specialFeatures[it.toString()] }.map { tcModel.switchItem(it, DataType.SPECIAL_FEATURES) }
    }

    /**
     * {true} means all on and {false} all off. Both values mean a mixed stack, and an empty set
     * means an unknown or empty stack.
     */
    fun getCurrentConsentsStates(stackId: Int) = getAllSwitchItemsList(stackId).map { it.state }.toSet()

    fun acceptAllConsents(stackId: Int) = setAll(stackId, true)

    fun rejectAllConsents(stackId: Int) = setAll(stackId, false)

    private fun setAll(stackId: Int, state: Boolean) {
        getAllSwitchItemsList(stackId).forEach { item -> tcModel.vectorOf(item)?.let { if (state) it.set(item.id) else it.unset(item.id) } }
        UI.handleConsent(stackId, DataType.STACKS)
    }

    fun updateConsents(item: SwitchItemData) = tcModel.applyConsent(item)
}
