/*
 * Supplies the options screen's data from the TC model and the portal config. It gives the
 * publisher's stacks with on or off labels, and as switches the GVL purposes and special features
 * that no shown stack contains, so each appears in one place only. Toggles are written to the TC
 * model at once. saveAndExit persists through the consent repository before logging.
 */
package com.belrafen.choicemobile.presentation.options

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belrafen.choicemobile.core.model.TCModel
import com.belrafen.choicemobile.core.model.portalconfig.PortalConfig
import com.belrafen.choicemobile.core.model.tracking.DataType
import com.belrafen.choicemobile.core.model.tracking.Regulation
import com.belrafen.choicemobile.core.model.tracking.UI
import com.belrafen.choicemobile.core.model.tracking.UIInteractions
import com.belrafen.choicemobile.data.model.OptionsScreen
import com.belrafen.choicemobile.data.model.StackInfo
import com.belrafen.choicemobile.data.repository.ConsentRepository
import com.belrafen.choicemobile.presentation.components.switchlist.SwitchItemData
import com.belrafen.choicemobile.presentation.components.switchlist.applyConsent
import com.belrafen.choicemobile.presentation.components.switchlist.switchItem
import kotlinx.coroutines.launch

/** The options screen: the publisher's stacks, the purposes and special features outside them, and saving */
class OptionsViewModel(
    private val tcModel: TCModel,
    private val portalConfig: PortalConfig,
    private val consentRepository: ConsentRepository,
    val optionsScreenTexts: OptionsScreen
) : ViewModel() {

    /** Set when another screen changed consents this one shows */
    val refreshScreen = MutableLiveData<Boolean>()

    fun trackNavigation() {
        // Runs in viewModelScope, so it is cancelled if the view model is cleared first.
        viewModelScope.launch { UI.trackNavigation(Regulation.GDPR, 2) }
    }

    /**
     * Looks up the publisher's configured stack ids in the GVL by string key. Ids the GVL lacks
     * drop out, and all of them drop out when the GVL is null.
     */
    private val shownStacks get() = portalConfig.coreConfig.stacks.mapNotNull { tcModel.gvl?.stacks?.get(it.toString()) }

    /** The publisher's stacks, each on when all its purposes and special features are agreed to */
    fun getStacks(): List<StackInfo> = shownStacks.map { stack ->
        val on = stack.purposes.all { tcModel.purposeConsents.contains(it) } &&
                stack.specialFeatures.all { tcModel.specialFeatureOptions.contains(it) }
        // For a stack with purposes [1, 2] and special feature [1], it is on only when
        // purposeConsents holds 1 and 2 and specialFeatureOptions holds 1. A stack with neither
        // purposes nor special features counts as on, since all is true for an empty list.
        StackInfo(stack.id, stack.name, if (on) optionsScreenTexts.on else optionsScreenTexts.off)
    }

    fun getSwitchItems(): List<SwitchItemData> {
        val gvl = tcModel.gvl ?: return emptyList()
        val inStacks = shownStacks
        // For example, if the shown stacks cover purposes 1 and 2, only the remaining purposes
        // become switches here.
        return gvl.purposes.values.filter { p -> inStacks.none { it.purposes.contains(p.id) } }.map { tcModel.switchItem(it, DataType.PURPOSES) } +
                gvl.specialFeatures.values.filter { f -> inStacks.none { it.specialFeatures.contains(f.id) } }.map { tcModel.switchItem(it, DataType.SPECIAL_FEATURES) }
    }

    fun updateConsents(item: SwitchItemData) = tcModel.applyConsent(item)

    fun getPublisherLinks() = portalConfig.coreConfig.publisherCustomLinks

    /** Saves the choices made; the result emits once they are logged */
    fun saveAndExit(): LiveData<String> {
        consentRepository.saveConsent()
        return UI.consentAllAcceptation(UIInteractions.SAVE_AND_EXIT, Regulation.GDPR)
    }
}
