/*
 * Builds a StacksViewModel from the shared TC model and the stacks screen texts, whatever
 * modelClass asks for.
 */
package com.belrafen.choicemobile.presentation.stacks

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.belrafen.choicemobile.ChoiceCmp
import com.belrafen.choicemobile.di.ServiceLocator

class StacksViewModelFactory : ViewModelProvider.Factory {
    /**
     * The cast is unchecked, so callers must request StacksViewModel or a supertype of it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        StacksViewModel(ChoiceCmp.tcModel, ServiceLocator.translationsTextRepository.getTexts().stacksScreen) as T
}
