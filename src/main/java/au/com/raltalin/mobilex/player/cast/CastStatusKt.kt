@file:JvmName("CastStatusKt")

package au.com.raltalin.mobilex.player.cast

import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.media.RemoteMediaClient

/**
 * Null for any code outside 0..6 rather than falling back to Unknown.
 */
val Int.toCastStatus: CastStatus?
    get() = CastStatus.values().find { it.state == this }

internal val RemoteMediaClient.castStatus: CastStatus?
    get() {
        // Null when the client has no media status.
        val mediaStatus = mediaStatus ?: return null

        // An idle player whose idle reason is "finished" is reported as Finished.
        val isFinished = mediaStatus.playerState ==
                MediaStatus.PLAYER_STATE_IDLE && idleReason == MediaStatus.IDLE_REASON_FINISHED

        return if (isFinished) {
            CastStatus.Finished
        } else {
            mediaStatus.playerState.toCastStatus
        }
    }
