@file:JvmName("CastCallbackKt")

package au.com.raltalin.mobilex.player.cast

import com.google.android.gms.cast.framework.media.RemoteMediaClient

/**
 * Pushes the client's current state to the observer; returns silently when there is no client or
 * no media status yet.
 */
internal fun CastDelegate.Observer.notifyStatus(remoteClient: RemoteMediaClient?) {
    // Player states that map to no CastStatus are dropped rather than forwarded.
    val status = remoteClient?.castStatus ?: return
    val mediaInfo = remoteClient.mediaInfo
    // Missing media info is reported as -1 for both position and duration.
    onCastUpdate(status, mediaInfo?.contentId, if (mediaInfo != null) remoteClient.approximateStreamPosition else -1, mediaInfo?.streamDuration ?: -1)
}
