/*
 * Loads a vendor's device storage disclosure file on the IO dispatcher. It turns each entry into a
 * DisclosureInfo with a readable maximum age and the names of the entry's purposes. It also holds
 * the last disclosure list it was given through setDisclosureInfo, and only that method can
 * replace it.
 */
package com.belrafen.choicemobile.presentation.partnerdetail

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.belrafen.choicemobile.core.model.gvl.GVL
import com.belrafen.choicemobile.core.model.tracking.DataType
import com.belrafen.choicemobile.data.model.PartnersDetailLabels
import com.belrafen.choicemobile.data.repository.load
import com.belrafen.choicemobile.presentation.components.DisclosureInfo
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.Serializable

class PartnersDetailViewModel(private val gvl: GVL?, val partnersDetailLabels: PartnersDetailLabels) : ViewModel() {

    var disclosuresInfo: List<DisclosureInfo> = emptyList()
        private set

    fun getDataType(itemType: DataType) = itemType.value

    fun setDisclosureInfo(info: List<DisclosureInfo>) {
        disclosuresInfo = info
    }

    /** The items the vendor's device storage disclosure file lists; none when it cannot be had */
    fun getDisclosures(url: String): LiveData<List<DisclosureInfo>> = liveData(Dispatchers.IO) {
        // maxAgeSeconds is truncated to whole days, so 100000 seconds becomes "1" followed by the
        // days label, and a missing age becomes an empty string. Purpose ids the GVL lacks are
        // left out of the newline-joined names.
        emit(load(url, Disclosures()).disclosures.map { disclosure ->
            DisclosureInfo(
                disclosure.identifier,
                disclosure.type,
                disclosure.maxAgeSeconds?.let { "${TimeUnit.SECONDS.toDays(it)} ${partnersDetailLabels.days}" } ?: "",
                disclosure.domain,
                disclosure.purposes.mapNotNull { gvl?.purposes?.get(it.toString())?.name }.joinToString("\n")
            )
        })
    }

    /**
     * Properties with defaults are optional when decoding, so a file missing a field still yields
     * an entry.
     */
    @Serializable
    private class Disclosures(val disclosures: List<Disclosure> = emptyList())

    @Serializable
    private class Disclosure(
        val identifier: String = "",
        val type: String = "",
        val maxAgeSeconds: Long? = null,
        val domain: String = "",
        val purposes: List<Int> = emptyList()
    )
}
