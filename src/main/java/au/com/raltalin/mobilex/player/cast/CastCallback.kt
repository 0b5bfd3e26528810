package au.com.raltalin.mobilex.player.cast

import au.com.raltalin.mobilex.foundation.utils.getSimpleName
import au.com.raltalin.mobilex.logger.Logger

import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener

/**
 * Bridges Cast session lifecycle events to the observer; every call is null-safe, so with no
 * observer it only logs.
 */
internal open class CastCallback(val observer: CastDelegate.Observer?) : SessionManagerListener<CastSession> {

    override fun onSessionStarting(session: CastSession) {
        Logger.d("${getSimpleName()} - onSessionStarting: ${session.sessionId}")
    }

    override fun onSessionStarted(session: CastSession, sessionId: String) {
        Logger.d("${getSimpleName()} - onSessionStarted: $sessionId")
        // Connect is reported before the status push so the observer knows the session before
        // receiving its first media update.
        observer?.onCastConnect(sessionId)
        observer?.notifyStatus(session.remoteMediaClient)
    }

    override fun onSessionStartFailed(session: CastSession, reason: Int) {
        Logger.d("${getSimpleName()} - onSessionStartFailed: ${session.sessionId}, error: $reason")
        // Start and resume failures both surface as an error string holding only the numeric
        // reason code.
        observer?.onCastError("Reason: $reason")
    }

    override fun onSessionEnding(session: CastSession) {
        Logger.d("${getSimpleName()} - onSessionEnding: ${session.sessionId}")
    }

    override fun onSessionEnded(session: CastSession, reason: Int) {
        Logger.d("${getSimpleName()} - onSessionEnded: ${session.sessionId}, error: $reason")
        // Every end is reported as a disconnect, whatever the reason code.
        observer?.onCastDisconnect()
    }

    override fun onSessionResuming(session: CastSession, sessionId: String) {
        Logger.d("${getSimpleName()} - onSessionResuming: $sessionId")
    }

    override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) {
        Logger.d("${getSimpleName()} - onSessionResumed: ${session.sessionId}, wasSuspended: $wasSuspended")
        // Resume reuses the start flow: the observer gets the session id, then the current media
        // status.
        observer?.onCastResume(session.sessionId)
        observer?.notifyStatus(session.remoteMediaClient)
    }

    override fun onSessionResumeFailed(session: CastSession, reason: Int) {
        Logger.d("${getSimpleName()} - onSessionResumeFailed: ${session.sessionId}, error: $reason")
        observer?.onCastError("Reason: $reason")
    }

    override fun onSessionSuspended(session: CastSession, reason: Int) {
        Logger.d("${getSimpleName()} - onSessionSuspended: ${session.sessionId}, error: $reason")
    }
}
