/*
 * Loads the Global Vendor List when observed; a failure emits GVL() with version 0 and empty maps.
 */
package com.belrafen.choicemobile.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.belrafen.choicemobile.core.model.gvl.GVL
import kotlinx.coroutines.Dispatchers

class GvlRepository(url: String) {
    val gvl: LiveData<GVL> = liveData(Dispatchers.IO) { emit(load(url, GVL())) }
}
