/*
 * Lets the audio player ask for the current media without knowing where it comes from; either
 * value may be null.
 */
package au.com.raltalin.mobilex.player.audio

import au.com.raltalin.mobilex.player.MediaData

/**
 * What the app plays through AudioPlayer: the item now active, and for a live stream what is on air.
 */
interface MediaSource {
    val active: MediaData?
    val onAirMediaData: MediaData?
}
