/*
 * Supplies PrivacyDialog with init-screen texts, the publisher logo and the disagree button's
 * visibility, and turns agree or disagree clicks into changes on the shared TCModel. Each click
 * handler changes tcModel, saves through consentRepository and returns the LiveData from the UI
 * tracking call. The dialog waits on that LiveData before it closes.
 */
package com.belrafen.choicemobile.presentation.privacy

import android.view.View

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.belrafen.choicemobile.core.model.TCModel
import com.belrafen.choicemobile.core.model.Vector
import com.belrafen.choicemobile.core.model.tracking.Regulation
import com.belrafen.choicemobile.core.model.tracking.UI
import com.belrafen.choicemobile.core.model.tracking.UIInteractions
import com.belrafen.choicemobile.data.model.InitScreen
import com.belrafen.choicemobile.data.repository.ConsentRepository
import com.belrafen.choicemobile.data.repository.PortalConfigRepository

class PrivacyViewModel(
    private val tcModel: TCModel,
    private val portalConfigRepository: PortalConfigRepository,
    private val consentRepository: ConsentRepository,
    private val disagreeButtonShowing: Boolean,
    private val initScreen: InitScreen
) : ViewModel() {

    fun getTitle() = initScreen.title

    fun getBody() = initScreen.body

    fun getAgreeButtonText() = initScreen.accept

    fun getDisagreeButtonText() = initScreen.reject

    fun getOptionButtonText() = initScreen.settings

    fun getConsentLink() = initScreen.consentLink

    fun getPublisherLogo() = portalConfigRepository.getPublisherLogo()

    /**
     * For example, disagreeButtonShowing false gives View.GONE, which removes the button from the
     * layout.
     */
    fun getDisagreeButtonVisibility() = if (disagreeButtonShowing) {View.VISIBLE} else {View.GONE}

    fun agreeButtonClick(): LiveData<String>{
        tcModel.setAll()
        // Saving comes after setAll so that the stored consent includes the accept-all change.
        consentRepository.saveConsent()
        return UI.consentAllAcceptation(UIInteractions.ACCEPT_ALL, Regulation.GDPR)
    }

    fun disagreeButtonClick() : LiveData<String>{
        // Every consent and special feature opt-in is cleared before saving, so the stored state
        // reflects reject-all. Legitimate interests are kept.
        tcModel.purposeConsents = Vector()
        tcModel.specialFeatureOptions = Vector()
        tcModel.vendorConsents = Vector()
        tcModel.nonIabVendorConsents = Vector()
        tcModel.googleVendorConsents = Vector()
        // Saved only after all five vectors are replaced, so the stored state keeps none of the
        // old opt-ins.
        consentRepository.saveConsent()
        return UI.consentAllAcceptation(UIInteractions.REJECT_ALL, Regulation.GDPR)
    }
}
