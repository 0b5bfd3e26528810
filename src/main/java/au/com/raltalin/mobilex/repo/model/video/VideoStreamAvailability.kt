/*
 * Serializable availability window; start and end strings become millis on each read.
 */
package au.com.raltalin.mobilex.repo.model.video

import au.com.raltalin.mobilex.foundation.utils.toMillis
import kotlinx.serialization.Serializable

@Serializable
data class VideoStreamAvailability(
    val start: String? = null,
    val end: String? = null
) {
    /**
     * Null when start is absent; no backing field, so not serialized.
     */
    val startMillis: Long?
        get() = start?.toMillis(Constants.TIME_PATTERN)

    val endMillis: Long?
        get() = end?.toMillis(Constants.TIME_PATTERN)

    private object Constants {
        // Quoted Z matches literally.
        const val TIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ss'Z'"
    }
}
