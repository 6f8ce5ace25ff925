/*
 * Defines a serializable form of a line item in which only id is required. Every other property
 * defaults to null, so input that leaves a property out still decodes. The nonlinear settings are
 * handled by NonlinearLineItemSettingsSerializer, so they take the shape of that serializer's
 * integer-coded surrogate.
 */
package app.serialization

import com.quadator.connatixplayersdk.external.models.NonlinearLineItemSettings

/**
 * Because every property except id has a default, the generated serializer treats those properties
 * as optional elements, and decoding fails only when id is missing.
 */
@kotlinx.serialization.Serializable
internal data class LineItemSurrogate(
    val id: String,
    val title: String? = null,
    val cpm: String? = null,
    val url: String? = null,
    val priority: Int? = null,
    val contentRequestCap: Int? = null,
    val contentImpressionCap: Int? = null,
    val ignoreFilledRequests: Boolean? = null,
    val excludedSlots: List<String>? = null,
    val viewability: Boolean? = null,
    val sound: Boolean? = null,
    val externalHlsFile: String? = null,
    val externalMediaFile: String? = null,
    val useVastUrlOnDemand: Boolean? = null,
    val timeBetweenRequests: Int? = null,
    val headerBidderTimeout: Int? = null,
    val resetRequestsCapTime: Int? = null,
    val resetImpressionsCapTime: Int? = null,
    val resetCapType: Int? = null,
    val skipMode: Int? = null,
    val adBreakSettings: List<String>? = null,
    val pauseAdOutOfView: Int? = null,
    @kotlinx.serialization.Serializable(with = NonlinearLineItemSettingsSerializer::class)
    val nonlinearLineItemSettings: NonlinearLineItemSettings? = null,
    val prebidJsBidParamsJSONString: String? = null
)
