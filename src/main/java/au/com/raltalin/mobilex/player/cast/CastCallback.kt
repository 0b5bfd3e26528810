/*
 * Relays Cast session lifecycle events from the session manager to an optional
 * CastDelegate.Observer. Every callback logs the event, but only a started, resumed, failed or
 * ended session reaches the observer; starting, ending, resuming and suspended events are only
 * logged. After a start or resume, the observer first gets the session id and then a status
 * snapshot through notifyStatus. That snapshot is skipped when the remote client has no status.
 */
package au.com.raltalin.mobilex.player.cast

import au.com.raltalin.mobilex.foundation.utils.simpleName
import au.com.raltalin.mobilex.logger.Logger

import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener

/**
 * The class is open so it can be subclassed. With a null observer, every callback only logs.
 */
internal open class CastCallback(val observer: CastDelegate.Observer?) : SessionManagerListener<CastSession> {

    override fun onSessionStarting(session: CastSession) {
        Logger.d("${simpleName} - onSessionStarting: ${session.sessionId}")
    }

    override fun onSessionStarted(session: CastSession, sessionId: String) {
        Logger.d("${simpleName} - onSessionStarted: $sessionId")
        observer?.onCastConnect(sessionId)
        observer?.notifyStatus(session.remoteMediaClient)
    }

    /**
     * Start and resume failures reach the observer as the same text (reason 7 becomes "Reason:
     * 7"), so the observer cannot tell the two apart.
     */
    override fun onSessionStartFailed(session: CastSession, reason: Int) {
        Logger.d("${simpleName} - onSessionStartFailed: ${session.sessionId}, error: $reason")
        observer?.onCastError("Reason: $reason")
    }

    override fun onSessionEnding(session: CastSession) {
        Logger.d("${simpleName} - onSessionEnding: ${session.sessionId}")
    }

    override fun onSessionEnded(session: CastSession, reason: Int) {
        Logger.d("${simpleName} - onSessionEnded: ${session.sessionId}, error: $reason")
        observer?.onCastDisconnect()
    }

    override fun onSessionResuming(session: CastSession, sessionId: String) {
        Logger.d("${simpleName} - onSessionResuming: $sessionId")
    }

    override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) {
        Logger.d("${simpleName} - onSessionResumed: ${session.sessionId}, wasSuspended: $wasSuspended")
        observer?.onCastResume(session.sessionId)
        observer?.notifyStatus(session.remoteMediaClient)
    }

    override fun onSessionResumeFailed(session: CastSession, reason: Int) {
        Logger.d("${simpleName} - onSessionResumeFailed: ${session.sessionId}, error: $reason")
        observer?.onCastError("Reason: $reason")
    }

    override fun onSessionSuspended(session: CastSession, reason: Int) {
        Logger.d("${simpleName} - onSessionSuspended: ${session.sessionId}, error: $reason")
    }
}
