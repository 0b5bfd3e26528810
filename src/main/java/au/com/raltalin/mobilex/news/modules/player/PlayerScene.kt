/*
 * Declares the display and user-action callbacks that a player screen must provide: showing the
 * player, mute state, resizing, quality options, controls visibility, popups and sharing.
 * Implementers may skip showUpdate, because it has an empty default body.
 */
package au.com.raltalin.mobilex.news.modules.player

import au.com.raltalin.mobilex.news.modules.common.Scene
import au.com.raltalin.mobilex.player.MediaData

interface PlayerScene: Scene {

    fun showPlayer()
    fun showMuteState(isMute: Boolean)
    fun showResize(expanded: Boolean)
    fun showQualities(options: List<String>, current: Int)
    fun preparePlayer(forLive: Boolean)
    fun updateMediaControlsVisibility(isVisible: Boolean)
    fun showPopup(message: String, buttonText: String)
    fun share(desc: String, url: String)
    fun showUpdate(mediaData: MediaData, timeLabel: String, durationLabel: String) {}

}
