// Stand-in for the Connatix player SDK 5.x: what the player tells its host.
package com.quadator.connatixplayersdk.external.interfaces

import com.quadator.connatixplayersdk.external.models.PlayerEvent

interface ConnatixPlayerListener {
    fun receivedConnatixEvent(playerEvent: PlayerEvent)

    fun receivedHTMLString(html: String)

    fun onConnectionChange(isConnected: Boolean)
}
