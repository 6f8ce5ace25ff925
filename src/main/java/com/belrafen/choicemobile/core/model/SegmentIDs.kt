/*
 * The ids run from 0 to 3, which fits the 3-bit segment type width in BitLength.
 */
package com.belrafen.choicemobile.core.model

/** The segment type ids that prefix each segment but the core one */
object SegmentIDs {
    val KEY_TO_ID: Map<Segment, Int> = mapOf(
        Segment.CORE to 0,
        Segment.VENDORS_DISCLOSED to 1,
        Segment.VENDORS_ALLOWED to 2,
        Segment.PUBLISHER_TC to 3
    )
}
