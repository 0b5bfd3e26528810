/*
 * Base class for an ad source: a subclass implements cue points, pause and resume, while this
 * class keeps the callbacks, the last event and the attached player. Each request call resets
 * userClicked and stores the given callbacks wrapped in WeakRetain, and attach links the source to
 * the player's client. notifyEvent records each event and passes it to every callback whose get()
 * still returns one. release clears the last event and the callbacks, so later events reach no one
 * until the next request.
 */
package au.com.raltalin.mobilex.player.ads

import au.com.raltalin.mobilex.foundation.utils.WeakRetain
import au.com.raltalin.mobilex.foundation.utils.simpleName
import au.com.raltalin.mobilex.logger.Logger
import au.com.raltalin.mobilex.player.video.VideoPlayer
import au.com.raltalin.mobilex.player.video.adsSource

abstract class AdsSource(protected val timeoutMs: Long) {

    protected var adsType = AdsType.Unknown
        protected set
    var lastEvent = AdsEvent.None
        internal set
    var cuepoints: List<Cuepoint>? = null
        internal set
    var userClicked = false
        internal set

    protected var player: VideoPlayer? = null

    interface Callback {
        fun onAdEvent(
            adsSource: AdsSource, event: AdsEvent,
            type: AdsType, ads: Ads? = null, error: String? = null
        )
    }

    /**
     * Null until a request call, and replaced as a whole by each request, so earlier callbacks are
     * dropped.
     */
    private var callbacks: List<WeakRetain<Callback>>? = null

    abstract fun getCuePoint(atMillis: Long): Long

    abstract val active: Boolean

    abstract val playing: Boolean

    abstract fun pause(): Boolean

    abstract fun resume(): Boolean

    open fun requestAds(adTagUrl: String?, videoId: String?, callbacks: List<Callback> = emptyList()) {
        userClicked = false
        this.callbacks = callbacks.map { callback -> WeakRetain(callback) }
    }

    open fun requestAdsForLiveStream(assetKey: String?, extra: Map<String, String> = emptyMap(), callbacks: List<Callback> = emptyList()) {
        userClicked = false
        this.callbacks = callbacks.map { callback -> WeakRetain(callback) }
    }

    open fun requestAdsForVodStream(contentSourceId: String?, videoId: String?,
                               extra: Map<String, String> = emptyMap(), callbacks: List<Callback>)
    {
        userClicked = false
        this.callbacks = callbacks.map { callback -> WeakRetain(callback) }
    }

    open fun attach(player: VideoPlayer?, uiContainer: Any? = null) {
        this.player = player
        // Lets the player's client find this source; a null player or client skips the link.
        player?.client?.adsSource = this
    }

    open fun release(detach: Boolean = true) {
        lastEvent = AdsEvent.None
        callbacks = null
    }

    protected fun notifyEvent(event: AdsEvent, ads: Ads? = null, error: String? = null) {
        // Set before dispatch, so a callback that reads lastEvent sees this event.
        lastEvent = event
        callbacks?.forEach { retain ->
            retain.get()?.onAdEvent(this, event, adsType, ads, error)
        }
    }

    open fun onUserText(value: String) { }

    open fun merge(params: Map<String, Any?>): Any? = null

    // A blank url or a missing player reports an error instead of playing
    fun playStream(url: String): Any {
        // The Any result is what play returns, or Unit when the error is reported.
        return url.takeIf { it.isNotBlank() }?.let {
            player?.play(it, this)
        } ?: notifyEvent(AdsEvent.Error)
    }

    protected fun log(message: String) {
        Logger.d("${this.simpleName}: $message")
    }
}
