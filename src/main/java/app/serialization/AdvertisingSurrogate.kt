package app.serialization

import com.quadator.connatixplayersdk.external.models.AdBreak
import com.quadator.connatixplayersdk.external.models.CuePointsSettings
import com.quadator.connatixplayersdk.external.models.LineItem
import com.quadator.connatixplayersdk.external.models.NonlinearPlayerSettings
import com.quadator.connatixplayersdk.external.models.SkipAdSettings

/**
 * The wire form of Advertising. Every field is optional and decodes to null when its key is absent.
 */
@kotlinx.serialization.Serializable
internal data class AdvertisingSurrogate(
    val lineItems: List<LineItem>? = null,
    val blockConnatixDemand: Boolean? = null,
    val timeBetweenAds: Int? = null,
    val macros: Map<String, String>? = null,
    val preRollBreak: Int? = null,
    val postRollBreak: Int? = null,
    val maxNumberOfMidRolls: Int? = null,
    val slidesBeforeFirstAd: Int? = null,
    val slidesBetweenAds: Int? = null,
    val timeBeforeFirstAd: Int? = null,
    val skipAdSettings: SkipAdSettings? = null,
    val adBreaks: List<AdBreak>? = null,
    val midRollOnlyOnLongContent: Boolean? = null,
    val nonlinearPlayerSettings: NonlinearPlayerSettings? = null,
    val disablePrefetch: Boolean? = null,
    val disableAdsInBackground: Boolean? = null,
    val disableImaAdSlotsPreload: Boolean? = null,
    val cuePoints: CuePointsSettings? = null
)
