// Stand-in for the Connatix player SDK before 5.x: what a player tells its host.
package com.quadator.connatixplayersdk.external

interface ConnatixPlayerListener {
    fun receivedConnatixEvent(playerEvent: PlayerEvent)

    fun onConnectionChange(isConnected: Boolean)

    fun receivedHTMLString(html: String)
}
