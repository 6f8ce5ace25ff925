/*
 * Emits the user's location once observed; a failure emits GeoIP() with both codes null.
 */
package com.belrafen.choicemobile.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.belrafen.choicemobile.core.model.geo.GeoIP
import kotlinx.coroutines.Dispatchers

class GeoIPRepository(url: String) {
    val geoIP: LiveData<GeoIP> = liveData(Dispatchers.IO) { emit(load(url, GeoIP())) }
}
