// Stand-in for the Connatix player SDK 5.x (com.quadator.connatixplayersdk): the settings of an Elements player,
// decoded from the JSON that the app is given; its advertising and customization through the app's models.
package com.quadator.connatixplayersdk.external.models

import kotlinx.serialization.Serializable

@Serializable
class ElementsConfig(
    val playerId: String,
    val customerId: String,
    val mediaId: String? = null,
    val playlistId: String? = null,
    val advertising: Advertising? = null,
    val customization: ElementsCustomization? = null
)
