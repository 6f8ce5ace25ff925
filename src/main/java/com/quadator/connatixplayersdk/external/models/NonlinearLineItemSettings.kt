package com.quadator.connatixplayersdk.external.models

/**
 * A line item's nonlinear (overlay) ads: their kind and how long each shows.
 */
data class NonlinearLineItemSettings(
    val nonLinearRequestType: NonlinearAdType?,
    val nonLinearAdTimeSeconds: Int?
)
