package com.quadator.connatixplayersdk.external.models

import kotlinx.serialization.Serializable

/**
 * The player's settings for nonlinear (overlay) ads. Nothing here reads its fields, so it keeps none.
 */
@Serializable
class NonlinearPlayerSettings
