/*
 * Builds JavaScript statement strings that call methods on the page's window.player object; each
 * function splices its argument unescaped into the call text.
 */
package com.quadator.connatixplayersdk.internal.jsapi

class JSBaseAPI {
    companion object {
        const val player = "window.player"

        /**
         * Kotlin's Float formatting decides the text, so 0.5f yields window.player.setVolume(0.5);
         */
        fun setVolume(volume: Float) = "$player.setVolume($volume);"
        fun setQuality(quality: Int) = "$player.setQuality($quality);"
        /**
         * Inserted raw, so macros must already be a valid JavaScript expression, such as an object
         * literal or a quoted string.
         */
        fun setMacros(macros: String) = "$player.setMacros($macros);"
        fun setPreRollBreak(seconds: Int) = "$player.setPreRollBreak($seconds);"
        fun setPostRollBreak(seconds: Int) = "$player.setPostRollBreak($seconds);"
        fun updateConnectionType(type: Int) = "$player.updateConnectionType($type);"
        fun disableAdvertising() = "$player.disableAdvertising();"
        fun enableAdvertising() = "$player.enableAdvertising();"

        fun getQuality() = "$player.getQuality();"
        fun getVolume() = "$player.getVolume();"

        fun pause() = "$player.pause();"
        fun play() = "$player.play();"
    }
}
