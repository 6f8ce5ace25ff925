/*
 * Loads the publisher's stylesheet once, off the main thread, when first observed; a failure emits
 * an empty sheet.
 */
package com.belrafen.choicemobile.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.belrafen.choicemobile.data.model.ChoiceStyleSheet
import kotlinx.coroutines.Dispatchers

class ChoiceStyleSheetRepository(url: String) {
    val styleSheet: LiveData<ChoiceStyleSheet> = liveData(Dispatchers.IO) { emit(load(url, ChoiceStyleSheet())) }
}
