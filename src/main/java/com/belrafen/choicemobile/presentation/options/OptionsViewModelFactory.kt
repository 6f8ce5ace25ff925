/*
 * Builds an OptionsViewModel from the shared ChoiceCmp state, the consent repository and the
 * options screen texts, whatever modelClass asks for.
 */
package com.belrafen.choicemobile.presentation.options

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.belrafen.choicemobile.ChoiceCmp
import com.belrafen.choicemobile.di.ServiceLocator

class OptionsViewModelFactory : ViewModelProvider.Factory {
    /**
     * The cast is unchecked, so callers must request OptionsViewModel or a supertype of it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = OptionsViewModel(
        ChoiceCmp.tcModel,
        ChoiceCmp.portalConfig,
        ServiceLocator.consentRepository,
        ServiceLocator.translationsTextRepository.getTexts().optionsScreen
    ) as T
}
