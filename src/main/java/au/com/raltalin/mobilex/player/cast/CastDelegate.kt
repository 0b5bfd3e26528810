/*
 * Wraps an optional CastClient and fans its events out to observers held through WeakRetain.
 * register builds an internal Observer, passes it to creator to obtain a CastCallback, and stores
 * that as client.callback while registering it with the polling period. That internal observer
 * relays each event to a snapshot of the observer list. release unregisters and clears the
 * callback and drops all observers, so register is needed again afterwards. With a null client,
 * commands do nothing and queries give false or null.
 */
package au.com.raltalin.mobilex.player.cast

import au.com.raltalin.mobilex.foundation.utils.Patterns
import au.com.raltalin.mobilex.foundation.utils.WeakRetain
import au.com.raltalin.mobilex.logger.Logger
import au.com.raltalin.mobilex.player.MediaData

/**
 * creator may return null, in which case client.callback becomes null and no callback is
 * registered.
 */
class CastDelegate internal constructor(
    private val client: CastClient?,
    private val creator: (observer: Observer) -> CastCallback?
) {

    interface Observer {

        fun onCastConnect(sessionId: String?) {}

        fun onCastResume(sessionId: String?) {}

        fun onCastDisconnect() {}

        fun onCastError(message: String?) {}

        fun onCastUpdate(
            status: CastStatus,
            contentUrl: String? = null,
            progress: Long = -1L,
            duration: Long = -1L,
        ) {
        }
    }

    /**
     * Entries whose get() returns null are skipped on dispatch but stay in the list;
     * removeObserver(null) removes exactly those entries.
     */
    private val retains by lazy { mutableListOf<WeakRetain<Observer>>() }

    fun addObserver(observer: Observer?) {
        // Duplicates are detected by equality, so an observer is added once; a new observer is
        // told at once of an existing non-blank session.
        if (observer != null && retains.none { it.get() == observer }) {
            retains.add(WeakRetain(observer))
            client?.sessionId?.ifBlank { null }?.let { sessionId ->
                observer.onCastConnect(sessionId)
            }
        }
    }

    fun removeObserver(observer: Observer?) {
        retains.removeAll { it.get() == observer }
    }

    fun cast(
        mediaData: MediaData?,
        position: Long = 0L,
        autoPlay: Boolean = true,
        audioOnly: Boolean = false
    ): Boolean {

        if (mediaData != null) {
            // Casting needs non-null media and a non-blank session id; true means only that the
            // request was handed to the client.
            if (!client?.sessionId.isNullOrBlank()) {
                client?.cast(mediaData, position, autoPlay, audioOnly)
                return true
            }
        }

        return false
    }

    fun play() {
        client?.play()
    }

    fun pause() {
        client?.pause()
    }

    fun register(periodMs: Long = 1000L) {

        val observer = object : Observer {

            override fun onCastConnect(sessionId: String?) {
                Logger.d("onCastConnect: $sessionId")

                // Before notifying observers, the client is registered again with a null callback
                // and the same period.
                client?.register(null, periodMs)

                // Iterating a copy lets an observer add or remove observers during dispatch
                // without a ConcurrentModificationException.
                retains.toList().forEach {
                    it.get()?.onCastConnect(sessionId)
                }
            }

            override fun onCastResume(sessionId: String?) {
                retains.toList().forEach {
                    it.get()?.onCastResume(sessionId)
                }
            }

            override fun onCastUpdate(
                status: CastStatus,
                contentUrl: String?,
                progress: Long,
                duration: Long
            ) {
                super.onCastUpdate(status, contentUrl, progress, duration)

                retains.toList().forEach {
                    it.get()?.onCastUpdate(status, contentUrl, progress, duration)
                }
            }

            override fun onCastDisconnect() {
                retains.toList().forEach {
                    it.get()?.onCastDisconnect()
                }
            }

            override fun onCastError(message: String?) {
                retains.toList().forEach {
                    it.get()?.onCastError(message)
                }
            }
        }

        // register runs only when creator returned a callback, and the assignment to
        // client.callback happens after that call returns.
        client?.callback = creator(observer)?.apply {
            client?.register(this, periodMs)
        }
    }

    fun release() {
        client?.run {
            unregister(callback)
            callback = null
        }

        retains.clear()
    }

    fun getDevice(): CastDevice? {
        return client?.device
    }

    fun getConnecting(): Boolean {
        return client?.connecting ?: false
    }

    fun getStatus(): CastStatus? {
        return client?.status
    }

    /**
     * True only for a UUID-shaped id: "123e4567-e89b-12d3-a456-426614174000" matches, "abc" or a
     * null id gives false.
     */
    fun getConnected(): Boolean {
        return client?.sessionId?.let {
            Patterns.toRegex(
                "^[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}\$"
            ).matches(it)
        } ?: false
    }

}
