/*
 * Builds a PartnersDetailViewModel from the partner detail labels and the GVL that the TC model
 * holds at creation time, which may be null.
 */
package com.belrafen.choicemobile.presentation.partnerdetail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.belrafen.choicemobile.ChoiceCmp
import com.belrafen.choicemobile.di.ServiceLocator

class PartnersDetailViewModelFactory : ViewModelProvider.Factory {
    /**
     * The cast is unchecked, so callers must request PartnersDetailViewModel or a supertype of it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = PartnersDetailViewModel(
        ChoiceCmp.tcModel.gvl,
        ServiceLocator.translationsTextRepository.getTexts().partnersDetailLabels
    ) as T
}
