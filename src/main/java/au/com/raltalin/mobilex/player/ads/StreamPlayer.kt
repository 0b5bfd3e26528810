/*
 * Acts as the IMA stream player on behalf of DaiSource. A URL from IMA is passed to
 * DaiSource.startStreaming, content progress is read from its video player, and user text goes out
 * to every callback IMA registers here. DaiSource is held through WeakRetain, and calls made once
 * get() returns null fall back to a default or do nothing. Break, period and playback-control
 * calls are accepted and ignored.
 */
package au.com.raltalin.mobilex.player.ads

import android.content.Context
import android.media.AudioManager

import au.com.raltalin.mobilex.foundation.utils.WeakRetain
import au.com.raltalin.mobilex.foundation.utils.androidContext

import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import com.google.ads.interactivemedia.v3.api.player.VideoStreamPlayer
import com.google.ads.interactivemedia.v3.api.player.VideoStreamPlayer.VideoStreamPlayerCallback

import java.util.HashMap

internal class StreamPlayer(daiSource: DaiSource?) : VideoStreamPlayer {

    private val retainedDaiSource by lazy { daiSource?.let { WeakRetain(it) } }
    private val callbacks by lazy { mutableListOf<VideoStreamPlayerCallback>() }

    override fun getVolume(): Int {
        // Without a context or AudioManager the result is 0.
        val audioManager: AudioManager? =
            androidContext?.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        return audioManager?.let {
            val curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            // Music stream volume is scaled to 0–100 with integer division, so a volume of 7 out
            // of 15 gives 700 / 15 = 46.
            return (curVolume * 100) / maxVolume
        } ?: 0
    }

    override fun loadUrl(url: String, subtitles: List<HashMap<String, String>>) {
        // Subtitles are ignored, and nothing happens if DaiSource is gone.
        retainedDaiSource?.get()?.startStreaming(url)
    }

    override fun addCallback(callback: VideoStreamPlayerCallback) {
        callbacks.add(callback)
    }

    override fun removeCallback(callback: VideoStreamPlayerCallback) {
        callbacks.remove(callback)
    }

    override fun onAdBreakEnded() {}
    override fun onAdBreakStarted() {}
    override fun onAdPeriodEnded() {}
    override fun onAdPeriodStarted() {}
    override fun pause() {}
    override fun resume() {}
    override fun seek(position: Long) {}

    override fun getContentProgress(): VideoProgressUpdate {
        val player = retainedDaiSource?.get()?.videoPlayer
        return player?.run {
            val duration = duration
            // A null or non-positive duration reports not ready, and so does a missing DaiSource
            // or player.
            if (duration == null || duration <= 0) VideoProgressUpdate.VIDEO_TIME_NOT_READY
            else VideoProgressUpdate(playhead, duration)
        } ?: VideoProgressUpdate.VIDEO_TIME_NOT_READY
    }

    fun onUserText(value: String) {
        callbacks.forEach { it.onUserTextReceived(value) }
    }
}
