/*
 * Models one aired track decoded from JSON, with a start time string and a duration in seconds.
 * Its derived properties compare that window with the current clock, pushed back by the shared
 * latency, to report playing state, progress and time left.
 */
package au.com.raltalin.mobilex.repo.model.audio

import au.com.raltalin.mobilex.foundation.utils.TimeUnit
import au.com.raltalin.mobilex.foundation.utils.currentMillis
import au.com.raltalin.mobilex.foundation.utils.millis
import au.com.raltalin.mobilex.foundation.utils.seconds
import au.com.raltalin.mobilex.foundation.utils.toMillis
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Computed once as 25 seconds in milliseconds (25,000), and subtracted from the current time in
 * each timing check below.
 */
val latency: Long  by lazy { TimeUnit.SECONDS.toMillis(25L) }

@Serializable
data class Song(
    val album: String? = null,
    val artist: String? = null,
    val cart: String? = null,
    val channel: String? = null,
    val createdAt: String? = null,
    val duration: String = "",
    val itunesId: String? = null,
    @SerialName("links")
    val iTunes: Itunes? = null,
    val partitionKey: String? = null,
    val subtitle: String? = null,
    val time: String = "",
    val title: String = "",
    val type: String? = null,
    val status: String? = null
) {
    /**
     * Start millis plus the duration converted from seconds; with no parsable duration the end
     * equals the start, so the range in isPlaying is empty.
     */
    val endMillis: Long
        get() = time.millis + TimeUnit.SECONDS.toMillis(
            duration.seconds ?: 0
        )

    // Playing if now falls within the song's window, or if it has no duration but is flagged as playing
    fun isPlaying(): Boolean {
        // The status test counts only when the duration is zero or missing, since otherwise takeIf
        // yields null, which never equals "playing".
        return (time.millis until endMillis).contains(currentMillis - latency) || (status?.takeIf {
            (duration.seconds ?: 0L) == 0L
        }.equals(other = "playing", ignoreCase = true))
    }

    /**
     * Whole percent elapsed: a 200 s song started 50 s before the latency-shifted now gives 50 *
     * 100 / 200 = 25, and a zero or missing duration gives 0.
     */
    val progress: Int
        get() = duration.seconds?.takeIf { it > 0 }?.let {
            (TimeUnit.MILLISECONDS.toSeconds(currentMillis - latency - time.millis) * 100 / it).toInt()
        } ?: 0

    /**
     * Equals endMillis minus the shifted now: a 180 s song starting at 1,000,000 with a shifted
     * now of 1,060,000 leaves 120,000 ms.
     */
    val millisLeft: Long
        get() {
            return duration.seconds?.takeIf { it > 0 }?.let {
                // MS * duration_in_seconds - current_millis + start_millis back to milliseconds
                1000 * it - currentMillis + time.millis + latency
            } ?: 0
        }

    /**
     * Blank URLs count as absent, so a blank small URL falls through to the full one.
     */
    val imageUrl: String?
        get() = iTunes?.imageUrlSmall?.takeIf { it.isNotBlank() }
            ?: iTunes?.imageUrl?.takeIf { it.isNotBlank() }

    private object Constants {
        const val PUBLISH_DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
    }

    val durationInSeconds: Long
        get() = duration.seconds ?: 0L

    /**
     * Returns -1 when createdAt is null or toMillis returns null.
     */
    val publishedDate: Long
        get() = createdAt?.toMillis(Constants.PUBLISH_DATE_PATTERN) ?: -1L
}
