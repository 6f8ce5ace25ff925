/*
 * Builds a LegInterestViewModel from the shared ChoiceCmp state and the current translated texts,
 * whatever modelClass asks for.
 */
package com.belrafen.choicemobile.presentation.leginterest

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.belrafen.choicemobile.ChoiceCmp
import com.belrafen.choicemobile.di.ServiceLocator

class LegInterestViewModelFactory : ViewModelProvider.Factory {
    /**
     * The cast is unchecked, so callers must request LegInterestViewModel or a supertype of it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = LegInterestViewModel(
        ChoiceCmp.tcModel,
        ChoiceCmp.portalConfig,
        ChoiceCmp.googleVendorList,
        ServiceLocator.translationsTextRepository.getTexts()
    ) as T
}
