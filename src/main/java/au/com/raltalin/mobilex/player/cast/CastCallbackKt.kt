@file:JvmName("CastCallbackKt")

package au.com.raltalin.mobilex.player.cast

import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.media.RemoteMediaClient

/**
 * Pushes the client's current state to the observer; returns silently when there is no client or
 * no media status yet.
 */
internal fun CastDelegate.Observer.notifyStatus(remoteClient: RemoteMediaClient?) {
    val mediaStatus = remoteClient?.mediaStatus ?: return
    val mediaInfo = remoteClient.mediaInfo
    // An idle player whose idle reason is "finished" is reported as Finished, as CastClient.status does.
    val status = if (mediaStatus.playerState == MediaStatus.PLAYER_STATE_IDLE && remoteClient.idleReason == MediaStatus.IDLE_REASON_FINISHED) {
        CastStatus.Finished
    } else {
        mediaStatus.playerState.toCastStatus
    }
    // Player states that map to no CastStatus are dropped rather than forwarded.
    status?.let {
        // Missing media info is reported as -1 for both position and duration.
        onCastUpdate(status, mediaInfo?.contentId, if (mediaInfo != null) remoteClient.approximateStreamPosition else -1, mediaInfo?.streamDuration ?: -1)
    }
}
