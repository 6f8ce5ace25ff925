/*
 * Holds the CMP's wiring for the whole process. init builds SharedStorage, then the repositories
 * on top of it, then the view model that receives them. The lateinit fields throw
 * UninitializedPropertyAccessException until init runs, and each call to init replaces all of
 * them.
 */
package com.belrafen.choicemobile.di

import android.content.Context
import com.belrafen.choicemobile.ChoiceCmpViewModel
import com.belrafen.choicemobile.R
import com.belrafen.choicemobile.core.model.tracking.Tracking
import com.belrafen.choicemobile.data.model.ChoiceFonts
import com.belrafen.choicemobile.data.model.ChoiceStyleSheet
import com.belrafen.choicemobile.data.repository.ChoiceStyleSheetRepository
import com.belrafen.choicemobile.data.repository.CmpRepository
import com.belrafen.choicemobile.data.repository.ConsentRepository
import com.belrafen.choicemobile.data.repository.GeoIPRepository
import com.belrafen.choicemobile.data.repository.GoogleVendorsRepository
import com.belrafen.choicemobile.data.repository.GvlRepository
import com.belrafen.choicemobile.data.repository.PortalConfigRepository
import com.belrafen.choicemobile.data.repository.TranslationsTextRepository
import com.belrafen.choicemobile.data.storage.SharedStorage

/**
 * Holds the CMP's storage, repositories and view model, built for the publisher's app by [init], and the fonts
 * and style sheet the screens use. The CMP server's address is the string resource choice_server.
 */
object ServiceLocator {

    /**
     * These stay null until assigned from outside; init neither sets nor resets them.
     */
    var choiceFonts: ChoiceFonts? = null
    var choiceStyleSheet: ChoiceStyleSheet? = null

    /**
     * Created once with the object, so tracking carries across repeated init calls.
     */
    private val tracking = Tracking()

    lateinit var sharedStorage: SharedStorage
    lateinit var portalConfigRepository: PortalConfigRepository
    lateinit var translationsTextRepository: TranslationsTextRepository
    lateinit var consentRepository: ConsentRepository
    lateinit var choiceCmpViewModel: ChoiceCmpViewModel

    fun getTrackingModule() = tracking

    fun init(context: Context, packageId: String, pCode: String) {
        // Addresses are joined by plain concatenation, so choice_server must end with a slash. For
        // example, pCode "p1" and packageId "com.app" give server + "p1/com.app/config.json".
        val server = context.getString(R.string.choice_server)
        val publisher = "$server$pCode/$packageId/"
        // Storage is built first because the config and translation repositories and the view
        // model all take it.
        sharedStorage = SharedStorage(context)
        portalConfigRepository = PortalConfigRepository("${publisher}config.json", sharedStorage)
        // Passes the shared translations folder; the language file name is added when the texts
        // load.
        translationsTextRepository = TranslationsTextRepository("${server}translations/", sharedStorage)
        consentRepository = ConsentRepository(sharedStorage)
        choiceCmpViewModel = ChoiceCmpViewModel(
            sharedStorage,
            GvlRepository("${server}vendor-list.json"),
            CmpRepository("${server}cmp-list.json"),
            portalConfigRepository,
            translationsTextRepository,
            GeoIPRepository("${server}geoip"),
            GoogleVendorsRepository("${server}google-vendors.json"),
            ChoiceStyleSheetRepository("${publisher}stylesheet.json")
        )
    }
}
