/*
 * Fetches the approved CMP list on the IO dispatcher when observed; any network or JSON failure
 * yields IabApprovedCmpList().
 */
package com.belrafen.choicemobile.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.belrafen.choicemobile.core.model.IabApprovedCmpList
import kotlinx.coroutines.Dispatchers

class CmpRepository(url: String) {
    val cmpList: LiveData<IabApprovedCmpList> = liveData(Dispatchers.IO) { emit(load(url, IabApprovedCmpList())) }
}
