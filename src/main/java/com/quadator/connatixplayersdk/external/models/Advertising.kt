/*
 * Holds the player's advertising configuration as one immutable value, covering ad demand, the
 * placement and spacing of breaks, skip and nonlinear behaviour, cue points and loading switches.
 * Every field is nullable, so an unset setting stays distinct from one set to false or zero.
 */
package com.quadator.connatixplayersdk.external.models

import app.serialization.AdvertisingSerializer
import kotlinx.serialization.Serializable

/**
 * AdvertisingSerializer is used instead of a generated serializer, so its rules decide the encoded
 * form.
 */
@Serializable(with = AdvertisingSerializer::class)
data class Advertising(
    val lineItems: List<LineItem>?,
    val blockConnatixDemand: Boolean?,
    val timeBetweenAds: Int?,
    val macros: Map<String, String>?,
    val preRollBreak: Int?,
    val postRollBreak: Int?,
    val maxNumberOfMidRolls: Int?,
    val slidesBeforeFirstAd: Int?,
    val slidesBetweenAds: Int?,
    val timeBeforeFirstAd: Int?,
    val skipAdSettings: SkipAdSettings?,
    val adBreaks: List<AdBreak>?,
    val midRollOnlyOnLongContent: Boolean?,
    val nonlinearPlayerSettings: NonlinearPlayerSettings?,
    val disablePrefetch: Boolean?,
    val disableAdsInBackground: Boolean?,
    val disableImaAdSlotsPreload: Boolean?,
    val cuePoints: CuePointsSettings?
) {
    // Serialization goes through the hand-written AdvertisingSerializer: the serialization plugin
    // gives this companion its serializer(), which returns that shared instance.
    companion object
}
