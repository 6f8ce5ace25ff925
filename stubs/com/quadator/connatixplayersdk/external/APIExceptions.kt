// Stand-in for the Connatix player SDK before 5.x: the failures of a player's calls, of any player, of an Elements
// player and of a Playspace player.
package com.quadator.connatixplayersdk.external

open class BaseAPIException(message: String) : Exception(message)

class ElementsAPIException(message: String) : BaseAPIException(message)

class PlayspaceAPIException(message: String) : BaseAPIException(message)
