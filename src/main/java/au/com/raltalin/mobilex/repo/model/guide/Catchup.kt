/*
 * Models a serializable catch-up recording and derives its audio URL, display name, length,
 * remaining availability and publish time from stored fields. Start and end times are treated as
 * seconds, so each derived value converts them before comparing with the millisecond clock.
 */
package au.com.raltalin.mobilex.repo.model.guide

import au.com.raltalin.mobilex.foundation.utils.TimeUnit
import au.com.raltalin.mobilex.foundation.utils.currentMillis
import au.com.raltalin.mobilex.foundation.utils.toMillis
import kotlinx.serialization.Serializable

@Serializable
data class Catchup(
    val uuid: String,
    val audioId: String? = null,
    val imageUrl: String,
    val label: String,
    val program: String,
    val channelName: String,
    val startTime: Long,
    val endTime: Long,
    val archiveAudio: ArchiveAudio?,
    val publishDate: String,
    val language: String? = null,
) {
    private object Constants {
        const val PUBLISH_DATE_PATTERN = "EEE, dd MMM yyyy HH:mm:ss zzz"
    }

    val audioUrl: String?
        get() = archiveAudio?.mp3

    val name: String
        get() = "$channelName - $program"

    /**
     * Converts the seconds span to milliseconds.
     */
    val duration: Long
        get() = TimeUnit.SECONDS.toMillis(endTime - startTime)

    /**
     * Subtracts whole days elapsed since endTime from CATCHUP_VALIDITY, so ending 2.5 days ago
     * gives 28.
     */
    val daysRemaining: Int
        get() = CATCHUP_VALIDITY - TimeUnit.SECONDS.toDays(TimeUnit.MILLISECONDS.toSeconds(currentMillis) - endTime).toInt()

    /**
     * Stays true while daysRemaining is at least MIN_CATCH_UP_DAYS.
     */
    val valid: Boolean
        get() = daysRemaining >= MIN_CATCH_UP_DAYS

    /**
     * A null result from toMillis becomes 0L.
     */
    val publishedDateMillis: Long
        get() = toMillis(publishDate, Constants.PUBLISH_DATE_PATTERN) ?: 0L
}

const val MAX_CATCHUP_COUNT = 7
const val CATCHUP_VALIDITY = 30
const val MIN_CATCH_UP_DAYS = 1
