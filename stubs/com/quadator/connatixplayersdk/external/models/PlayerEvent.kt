// Stand-in for the Connatix player SDK 5.x: an event of the player, its type and its payload (JSON).
package com.quadator.connatixplayersdk.external.models

class PlayerEvent(val type: String, val payload: String?)
