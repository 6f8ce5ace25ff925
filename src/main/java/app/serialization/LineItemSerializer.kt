/*
 * Converts LineItem to and from LineItemSurrogate, which the framework reads and writes in its
 * place. deserialize decodes the surrogate, turns priority, resetCapType, skipMode,
 * pauseAdOutOfView and each excludedSlots entry from ints into their enum types, and copies every
 * other field across unchanged. serialize does the reverse, using each enum's value. Both methods
 * list fields by name, so a field added to both classes must be mapped in each method for it to
 * survive a round trip.
 */
package app.serialization

import com.quadator.connatixplayersdk.external.models.AdViewabilityPolicy
import com.quadator.connatixplayersdk.external.models.ExcludedSlots
import com.quadator.connatixplayersdk.external.models.LineItem
import com.quadator.connatixplayersdk.external.models.Priority
import com.quadator.connatixplayersdk.external.models.ResetCapType
import com.quadator.connatixplayersdk.external.models.SkipMode

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

// Serializes LineItem through its surrogate, storing enum fields as their int values.
internal object LineItemSerializer : KSerializer<LineItem> {
    /**
     * The surrogate's descriptor is reused, so the schema the framework sees is exactly the
     * surrogate's field set.
     */
    override val descriptor: SerialDescriptor = LineItemSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): LineItem {
        val surrogate = decoder.decodeSerializableValue(LineItemSurrogate.serializer())

        // The safe call keeps an absent int as null, so fromInt runs only on values that were
        // actually encoded.
        val priority = surrogate.priority?.let { Priority.fromInt(it) }
        // The list is converted element by element, keeping order and duplicates. A null list
        // stays null, and an empty list becomes an empty list.
        val excludedSlots = surrogate.excludedSlots?.map { ExcludedSlots.fromInt(it) }
        val resetCapType = surrogate.resetCapType?.let { ResetCapType.fromInt(it) }
        val skipMode = surrogate.skipMode?.let { SkipMode.fromInt(it) }
        // pauseAdOutOfView is an AdViewabilityPolicy on LineItem but a plain int in the surrogate,
        // although its name does not show this.
        val pauseAdOutOfView = surrogate.pauseAdOutOfView?.let { AdViewabilityPolicy.fromInt(it) }

        // Named arguments tie each surrogate field to its LineItem parameter regardless of order.
        // Non-enum fields such as adBreakSettings and prebidJsBidParamsJSONString are passed
        // through as is.
        return LineItem(
            id = surrogate.id,
            title = surrogate.title,
            cpm = surrogate.cpm,
            url = surrogate.url,
            priority = priority,
            contentRequestCap = surrogate.contentRequestCap,
            contentImpressionCap = surrogate.contentImpressionCap,
            ignoreFilledRequests = surrogate.ignoreFilledRequests,
            excludedSlots = excludedSlots,
            viewability = surrogate.viewability,
            sound = surrogate.sound,
            externalHlsFile = surrogate.externalHlsFile,
            externalMediaFile = surrogate.externalMediaFile,
            useVastUrlOnDemand = surrogate.useVastUrlOnDemand,
            timeBetweenRequests = surrogate.timeBetweenRequests,
            headerBidderTimeout = surrogate.headerBidderTimeout,
            resetRequestsCapTime = surrogate.resetRequestsCapTime,
            resetImpressionsCapTime = surrogate.resetImpressionsCapTime,
            resetCapType = resetCapType,
            skipMode = skipMode,
            adBreakSettings = surrogate.adBreakSettings,
            pauseAdOutOfView = pauseAdOutOfView,
            nonlinearLineItemSettings = surrogate.nonlinearLineItemSettings,
            prebidJsBidParamsJSONString = surrogate.prebidJsBidParamsJSONString
        )
    }

    /**
     * Mirrors deserialize: each nullable enum becomes its int value, or null when absent. A round
     * trip therefore returns equal enum fields, provided fromInt maps each value back to its
     * constant.
     */
    override fun serialize(encoder: Encoder, value: LineItem) {
        val rawPriority = value.priority?.value
        // For example, an excludedSlots list of two constants becomes a two-element int list in
        // the same order.
        val excludedSlots = value.excludedSlots?.map { it.value }
        val resetCapType = value.resetCapType?.value
        val skipMode = value.skipMode?.value
        val pauseAdOutOfView = value.pauseAdOutOfView?.value

        val surrogate = LineItemSurrogate(
            id = value.id,
            title = value.title,
            cpm = value.cpm,
            url = value.url,
            priority = rawPriority,
            contentRequestCap = value.contentRequestCap,
            contentImpressionCap = value.contentImpressionCap,
            ignoreFilledRequests = value.ignoreFilledRequests,
            excludedSlots = excludedSlots,
            viewability = value.viewability,
            sound = value.sound,
            externalHlsFile = value.externalHlsFile,
            externalMediaFile = value.externalMediaFile,
            useVastUrlOnDemand = value.useVastUrlOnDemand,
            timeBetweenRequests = value.timeBetweenRequests,
            headerBidderTimeout = value.headerBidderTimeout,
            resetRequestsCapTime = value.resetRequestsCapTime,
            resetImpressionsCapTime = value.resetImpressionsCapTime,
            resetCapType = resetCapType,
            skipMode = skipMode,
            adBreakSettings = value.adBreakSettings,
            pauseAdOutOfView = pauseAdOutOfView,
            nonlinearLineItemSettings = value.nonlinearLineItemSettings,
            prebidJsBidParamsJSONString = value.prebidJsBidParamsJSONString
        )

        // Only the surrogate reaches the encoder, so the output format is governed entirely by
        // LineItemSurrogate's serializer.
        encoder.encodeSerializableValue(LineItemSurrogate.serializer(), surrogate)
    }
}
