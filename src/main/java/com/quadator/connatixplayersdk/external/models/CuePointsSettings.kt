package com.quadator.connatixplayersdk.external.models

import kotlinx.serialization.Serializable

/**
 * The cue points at which the player plays its mid-roll ads. Nothing here reads its fields, so it keeps none.
 */
@Serializable
class CuePointsSettings
