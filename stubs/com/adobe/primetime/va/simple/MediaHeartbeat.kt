// Stand-in for Adobe's Media Heartbeat library (com.adobe.primetime.va.simple, a downloaded jar, not
// served): only the members the app calls. The media objects are built as plain key-value maps and
// each tracking call is logged instead of sent to Adobe's tracking server.
package com.adobe.primetime.va.simple

import android.util.Log

class MediaObject internal constructor(values: Map<String, Any?>) {
    private val values: MutableMap<String, Any?> = values.toMutableMap()

    fun setValue(key: String, value: Any?) {
        values[key] = value
    }

    fun getValue(key: String): Any? = values[key]

    override fun toString() = values.toString()
}

class MediaHeartbeatConfig {
    var trackingServer: String? = null
    var channel: String? = null
    var appVersion: String? = null
    var ovp: String? = null
    var playerName: String? = null
    var ssl: Boolean = false
    var debugLogging: Boolean = false
}

class MediaHeartbeat(private val delegate: MediaHeartbeatDelegate, private val config: MediaHeartbeatConfig) {

    interface MediaHeartbeatDelegate {
        fun getQoSObject(): MediaObject?
        fun getCurrentPlaybackTime(): Double
    }

    enum class MediaType { Video, Audio }

    enum class Event {
        BufferStart, BufferComplete, AdBreakStart, AdBreakComplete, AdStart, AdComplete, AdSkip, ChapterStart,
        ChapterComplete
    }

    private var session: MediaObject? = null

    /**
     * No heartbeats are scheduled here, while the real library pings its tracking server at
     * intervals during a session and reads the playhead from the delegate.
     */
    fun trackSessionStart(mediaObject: MediaObject, data: Map<String, String>?) {
        session = mediaObject
        log("sessionStart", mediaObject, data)
    }

    fun trackSessionEnd() {
        log("sessionEnd", session, null)
        session = null
    }

    fun trackPlay() = log("play", null, null)

    fun trackPause() = log("pause", null, null)

    fun trackComplete() = log("complete", null, null)

    fun trackError(message: String) = log("error $message", null, null)

    fun trackEvent(event: Event, mediaObject: MediaObject?, data: Map<String, String>?) = log(event.name, mediaObject, data)

    private fun log(name: String, mediaObject: MediaObject?, data: Map<String, String>?) {
        if (session == null && name != "sessionEnd") return
        // The delegate is queried only when debug logging is on, while the real library queries it
        // for its heartbeats whether or not it logs.
        if (config.debugLogging) {
            Log.d(TAG, "$name at ${delegate.getCurrentPlaybackTime()} ${mediaObject ?: ""} ${data.orEmpty()} " +
                "qos=${delegate.getQoSObject() ?: ""} channel=${config.channel}")
        }
    }

    companion object {
        private const val TAG = "MediaHeartbeat"

        @JvmStatic
        fun createMediaObject(name: String, mediaId: String, length: Double, streamType: String, mediaType: MediaType) =
            MediaObject(mapOf("name" to name, "id" to mediaId, "length" to length, "streamType" to streamType,
                "mediaType" to mediaType.name))

        @JvmStatic
        fun createQoSObject(bitrate: Number, startupTime: Number, fps: Number, droppedFrames: Number) =
            MediaObject(mapOf("bitrate" to bitrate.toLong(), "startupTime" to startupTime.toDouble(),
                "fps" to fps.toDouble(), "droppedFrames" to droppedFrames.toLong()))

        @JvmStatic
        fun createAdBreakObject(name: String, position: Long, startTime: Double) =
            MediaObject(mapOf("name" to name, "position" to position, "startTime" to startTime))

        @JvmStatic
        fun createAdObject(name: String?, adId: String?, position: Long, length: Double) =
            MediaObject(mapOf("name" to name, "id" to adId, "position" to position, "length" to length))

        @JvmStatic
        fun createChapterObject(name: String, position: Long, length: Double, startTime: Double) =
            MediaObject(mapOf("name" to name, "position" to position, "length" to length, "startTime" to startTime))
    }
}
