/*
 * Refreshes the stored translations, then always builds the texts from storage, so getTexts works
 * offline after one good download.
 */
package com.belrafen.choicemobile.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.belrafen.choicemobile.core.model.portalconfig.PortalConfig
import com.belrafen.choicemobile.data.model.InitScreen
import com.belrafen.choicemobile.data.model.TranslationsText
import com.belrafen.choicemobile.data.storage.SharedStorage
import com.belrafen.choicemobile.data.storage.SharedStorageKeys
import kotlinx.coroutines.Dispatchers

/**
 * The screens' texts in the portal config's language (at baseUrl/<lang>.json), with the publisher's own labels
 * put in; the last ones loaded are kept in storage for when the server cannot be had.
 */
class TranslationsTextRepository(private val baseUrl: String, private val storage: SharedStorage) {

    /**
     * Must be set before textTranslations is first observed, because the block reads lang_ when it
     * runs; it defaults to "en".
     */
    var portalConfig = PortalConfig()

    val textTranslations: LiveData<TranslationsText> = liveData(Dispatchers.IO) {
        // With lang_ "de" this fetches baseUrl + "de.json". Text that fails to decode is not
        // stored.
        download("$baseUrl${portalConfig.coreConfig.lang_}.json")?.decodeToString()
            ?.takeIf { decode<TranslationsText>(it) != null }
            ?.let { storage.setStringPreference(SharedStorageKeys.TRANSLATIONS_TEXT, it) }
        emit(getTexts())
    }

    fun getTexts(): TranslationsText {
        // Uses one key for all languages, so a failed fetch falls back to whichever language was
        // stored last.
        val texts = decode(storage.getStringPreference(SharedStorageKeys.TRANSLATIONS_TEXT).ifEmpty { null }) ?: TranslationsText()
        val labels = portalConfig.coreUiLabels
        // An empty label keeps the translation; only the title and body can be replaced.
        return texts.copy(initScreen = texts.initScreen.copy(
            title = labels.initScreenTitle.ifEmpty { texts.initScreen.title },
            body = labels.initScreenBodyText.ifEmpty { texts.initScreen.body }
        ))
    }

    fun getInitScreenTexts(): InitScreen = getTexts().initScreen
}
