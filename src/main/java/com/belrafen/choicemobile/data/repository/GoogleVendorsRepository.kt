/*
 * Downloads the Google vendor list on first observation; unreachable or malformed data gives an
 * empty GoogleVendorList().
 */
package com.belrafen.choicemobile.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.belrafen.choicemobile.core.model.GoogleVendorList
import kotlinx.coroutines.Dispatchers

class GoogleVendorsRepository(url: String) {
    val googleVendorList: LiveData<GoogleVendorList> = liveData(Dispatchers.IO) { emit(load(url, GoogleVendorList())) }
}
