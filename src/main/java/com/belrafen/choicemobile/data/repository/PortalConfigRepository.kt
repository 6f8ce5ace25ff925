/*
 * Serves the publisher config from storage after trying to refresh it from the network.
 * getPublisherLogo depends on portalConfig having run first.
 */
package com.belrafen.choicemobile.data.repository

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.belrafen.choicemobile.core.model.portalconfig.PortalConfig
import com.belrafen.choicemobile.data.storage.SharedStorage
import com.belrafen.choicemobile.data.storage.SharedStorageKeys
import kotlinx.coroutines.Dispatchers

/** The publisher's portal config; the last one loaded is kept in storage for when the portal cannot be had */
class PortalConfigRepository(url: String, private val storage: SharedStorage) {

    /**
     * Stays empty until portalConfig's block runs, then holds the config's logo address.
     */
    private var logoUrl = ""

    val portalConfig: LiveData<PortalConfig> = liveData(Dispatchers.IO) {
        // Keeps the download only if it decodes, so bad text never overwrites a good stored copy.
        val loaded = download(url)?.decodeToString()?.takeIf { decode<PortalConfig>(it) != null }
        loaded?.let { storage.setStringPreference(SharedStorageKeys.PORTAL_CONFIG, it) }
        // Reads back from storage, which apply() updates in memory at once. Empty storage decodes
        // to PortalConfig().
        val config = decode(storage.getStringPreference(SharedStorageKeys.PORTAL_CONFIG).ifEmpty { null }) ?: PortalConfig()
        logoUrl = config.coreConfig.publisherLogo
        emit(config)
    }

    /** The publisher's logo, or null when it has none or it cannot be loaded */
    fun getPublisherLogo(): LiveData<Bitmap?> = liveData(Dispatchers.IO) {
        // Each call returns a new LiveData that downloads again, and it emits null when the bytes
        // are not an image.
        emit(logoUrl.ifEmpty { null }?.let { download(it) }?.let { BitmapFactory.decodeByteArray(it, 0, it.size) })
    }
}
