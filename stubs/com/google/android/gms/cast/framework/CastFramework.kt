// Stand-in for the Google Cast framework (com.google.android.gms.cast.framework, Play services Cast is not
// had here): only the members the app calls. It finds no cast device, so its state stays
// NO_DEVICES_AVAILABLE and there is never a current session.
package com.google.android.gms.cast.framework

import android.content.Context
import androidx.mediarouter.app.MediaRouteButton
import com.google.android.gms.cast.CastDevice
import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.google.android.gms.cast.framework.media.RemoteMediaClient

object CastState {
    const val NO_DEVICES_AVAILABLE = 1
}

fun interface CastStateListener {
    fun onCastStateChanged(state: Int)
}

interface CastSession {
    val isConnected: Boolean
    val isConnecting: Boolean
    val sessionId: String?
    val remoteMediaClient: RemoteMediaClient?
    val castDevice: CastDevice?
}

interface SessionManagerListener<T> {
    fun onSessionStarting(session: T)
    fun onSessionStarted(session: T, sessionId: String)
    fun onSessionStartFailed(session: T, error: Int)
    fun onSessionEnding(session: T)
    fun onSessionEnded(session: T, error: Int)
    fun onSessionResuming(session: T, sessionId: String)
    fun onSessionResumed(session: T, wasSuspended: Boolean)
    fun onSessionResumeFailed(session: T, error: Int)
    fun onSessionSuspended(session: T, reason: Int)
}

class SessionManager internal constructor() {
    private val listeners = mutableListOf<SessionManagerListener<*>>()

    /** No device, so no session. */
    val currentCastSession: CastSession? get() = null

    /**
     * The listener is only kept: no session ever starts, so none of its methods is called, while
     * Cast calls them as sessions start, resume and end.
     */
    fun <T> addSessionManagerListener(listener: SessionManagerListener<T>, sessionClass: Class<T>) {
        listeners.add(listener)
    }

    fun <T> removeSessionManagerListener(listener: SessionManagerListener<T>, sessionClass: Class<T>) {
        listeners.remove(listener)
    }
}

class CastContext private constructor() {
    private val listeners = mutableListOf<CastStateListener>()

    val sessionManager = SessionManager()

    val castState: Int get() = CastState.NO_DEVICES_AVAILABLE

    /**
     * Kept but never called, since castState never changes; Cast calls these listeners as devices
     * appear and sessions connect.
     */
    fun addCastStateListener(listener: CastStateListener) {
        listeners.add(listener)
    }

    fun removeCastStateListener(listener: CastStateListener) {
        listeners.remove(listener)
    }

    companion object {
        private val shared by lazy { CastContext() }

        @JvmStatic
        fun getSharedInstance(): CastContext = shared
    }
}

object CastButtonFactory {
    /** There are no cast routes to offer, so the button is left as it is. */
    @JvmStatic
    fun setUpMediaRouteButton(context: Context, button: MediaRouteButton) {}
}

abstract class SessionProvider

class CastOptions private constructor(
    private val receiverApplicationId: String?,
    private val castMediaOptions: CastMediaOptions?,
) {
    class Builder {
        private var receiverApplicationId: String? = null
        private var castMediaOptions: CastMediaOptions? = null

        fun setReceiverApplicationId(id: String): Builder = apply { receiverApplicationId = id }

        fun setCastMediaOptions(options: CastMediaOptions): Builder = apply { castMediaOptions = options }

        fun build(): CastOptions = CastOptions(receiverApplicationId, castMediaOptions)
    }
}

interface OptionsProvider {
    fun getCastOptions(context: Context): CastOptions
    fun getAdditionalSessionProviders(context: Context): List<SessionProvider>?
}
