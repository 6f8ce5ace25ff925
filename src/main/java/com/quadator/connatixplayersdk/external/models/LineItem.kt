package com.quadator.connatixplayersdk.external.models

import app.serialization.LineItemSerializer
import kotlinx.serialization.Serializable

/**
 * An ad line item of the player's advertising settings: where its ads come from and how often they
 * play. Every property but id is nullable; null marks a setting not given.
 */
@Serializable(with = LineItemSerializer::class)
data class LineItem(
    val id: String,
    val title: String?,
    val cpm: String?,
    val url: String?,
    val priority: Priority?,
    val contentRequestCap: Int?,
    val contentImpressionCap: Int?,
    val ignoreFilledRequests: Boolean?,
    val excludedSlots: List<ExcludedSlots>?,
    val viewability: Boolean?,
    val sound: Boolean?,
    val externalHlsFile: String?,
    val externalMediaFile: String?,
    val useVastUrlOnDemand: Boolean?,
    val timeBetweenRequests: Int?,
    val headerBidderTimeout: Int?,
    val resetRequestsCapTime: Int?,
    val resetImpressionsCapTime: Int?,
    val resetCapType: ResetCapType?,
    val skipMode: SkipMode?,
    val adBreakSettings: List<String>?,
    val pauseAdOutOfView: AdViewabilityPolicy?,
    val nonlinearLineItemSettings: NonlinearLineItemSettings?,
    val prebidJsBidParamsJSONString: String?
)
