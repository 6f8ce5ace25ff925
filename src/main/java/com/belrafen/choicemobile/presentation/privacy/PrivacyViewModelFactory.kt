/*
 * Builds a PrivacyViewModel from global ChoiceCmp and ServiceLocator state for any modelClass it
 * is given and casts it to T, so it suits only requests for PrivacyViewModel.
 */
package com.belrafen.choicemobile.presentation.privacy

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.belrafen.choicemobile.ChoiceCmp
import com.belrafen.choicemobile.data.repository.ConsentRepository
import com.belrafen.choicemobile.di.ServiceLocator

class PrivacyViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
     return PrivacyViewModel(
         ChoiceCmp.tcModel,
         ServiceLocator.portalConfigRepository,
         ServiceLocator.consentRepository as ConsentRepository,
         ChoiceCmp.portalConfig.coreConfig.initScreenRejectButtonShowing,
         ServiceLocator.translationsTextRepository.getInitScreenTexts()
     ) as T
    }
}
