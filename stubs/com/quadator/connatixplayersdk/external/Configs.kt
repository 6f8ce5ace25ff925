// Stand-in for the Connatix player SDK before 5.x: the settings of an Elements player and of a Playspace (story)
// player, decoded from the JSON that the app is given.
package com.quadator.connatixplayersdk.external

import kotlinx.serialization.Serializable

@Serializable
class ElementsConfig(
    val playerId: String,
    val customerId: String,
    val mediaId: String? = null,
    val playlistId: String? = null
)

@Serializable
class PlayspaceConfig(val playerId: String, val customerId: String, val storyId: String? = null)
