// Stand-in for the Google IMA SDK's player types (com.google.ads.interactivemedia.v3.api.player, not
// served here): only the members the app implements or calls.
package com.google.ads.interactivemedia.v3.api.player

/**
 * AdMediaInfo carries no URL here, unlike the IMA class, which gives the ad media's URL.
 */
class AdMediaInfo

class VideoProgressUpdate(val currentTimeMs: Long, val durationMs: Long) {
    companion object {
        @JvmField
        val VIDEO_TIME_NOT_READY = VideoProgressUpdate(-1L, -1L)
    }
}

interface VideoAdPlayer {
    interface VideoAdPlayerCallback {
        fun onAdProgress(adMediaInfo: AdMediaInfo, videoProgressUpdate: VideoProgressUpdate)
        fun onBuffering(adMediaInfo: AdMediaInfo)
        fun onContentComplete()
        fun onEnded(adMediaInfo: AdMediaInfo)
        fun onError(adMediaInfo: AdMediaInfo)
        fun onLoaded(adMediaInfo: AdMediaInfo)
        fun onPause(adMediaInfo: AdMediaInfo)
        fun onPlay(adMediaInfo: AdMediaInfo)
        fun onResume(adMediaInfo: AdMediaInfo)
        fun onVolumeChanged(adMediaInfo: AdMediaInfo, percentage: Int)
    }
}

interface VideoStreamPlayer {
    interface VideoStreamPlayerCallback {
        fun onUserTextReceived(userText: String)
    }

    fun loadUrl(url: String, subtitles: List<HashMap<String, String>>)
    fun addCallback(callback: VideoStreamPlayerCallback)
    fun removeCallback(callback: VideoStreamPlayerCallback)
    fun onAdBreakStarted()
    fun onAdBreakEnded()
    fun onAdPeriodStarted()
    fun onAdPeriodEnded()
    fun pause()
    fun resume()
    fun seek(position: Long)
    fun getContentProgress(): VideoProgressUpdate
    fun getVolume(): Int
}
