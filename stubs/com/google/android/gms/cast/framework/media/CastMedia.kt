// Stand-in for the Google Cast framework's media types (com.google.android.gms.cast.framework.media,
// Play services Cast is not had here): only the members the app calls. With no cast session there is
// never a RemoteMediaClient.
package com.google.android.gms.cast.framework.media

import com.google.android.gms.cast.MediaError
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaStatus

interface RemoteMediaClient {
    val mediaStatus: MediaStatus?
    val idleReason: Int
    val mediaInfo: MediaInfo?
    val approximateStreamPosition: Long
    fun load(request: MediaLoadRequestData)
    fun play()
    fun pause()
    fun registerCallback(callback: Callback)
    fun unregisterCallback(callback: Callback)
    fun addProgressListener(listener: ProgressListener, periodMs: Long)
    fun removeProgressListener(listener: ProgressListener)

    abstract class Callback {
        open fun onStatusUpdated() {}
        open fun onMediaError(error: MediaError) {}
    }

    fun interface ProgressListener {
        fun onProgressUpdated(progress: Long, duration: Long)
    }
}

class NotificationOptions private constructor(private val targetActivityClassName: String?) {
    class Builder {
        private var targetActivityClassName: String? = null

        fun setTargetActivityClassName(className: String): Builder = apply { targetActivityClassName = className }

        fun build(): NotificationOptions = NotificationOptions(targetActivityClassName)
    }
}

/**
 * The options are only held: nothing here builds a media notification or opens the expanded
 * controller, as Cast does with them.
 */
class CastMediaOptions private constructor(
    private val notificationOptions: NotificationOptions?,
    private val expandedControllerActivityClassName: String?,
) {
    class Builder {
        private var notificationOptions: NotificationOptions? = null
        private var expandedControllerActivityClassName: String? = null

        fun setNotificationOptions(options: NotificationOptions): Builder = apply { notificationOptions = options }

        fun setExpandedControllerActivityClassName(className: String): Builder =
            apply { expandedControllerActivityClassName = className }

        fun build(): CastMediaOptions = CastMediaOptions(notificationOptions, expandedControllerActivityClassName)
    }
}
