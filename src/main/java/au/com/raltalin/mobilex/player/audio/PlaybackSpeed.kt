/*
 * Lists the playback speeds with the rate each passes to the player; only normal speed is defined.
 */
package au.com.raltalin.mobilex.player.audio

/**
 * Playback rate handed to the player, 1.0 being normal speed.
 */
enum class PlaybackSpeed(val speed: Float) {
    SPEED_1_0(1.0f)
}
