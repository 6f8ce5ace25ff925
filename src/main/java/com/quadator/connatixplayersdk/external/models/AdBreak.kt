package com.quadator.connatixplayersdk.external.models

import kotlinx.serialization.Serializable

/**
 * An ad break of the player's advertising settings. Nothing here reads its fields, so it keeps none.
 */
@Serializable
class AdBreak
