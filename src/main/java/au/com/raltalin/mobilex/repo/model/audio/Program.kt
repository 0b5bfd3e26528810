/*
 * Builds and strips topic strings, and derives live timing for a broadcast program. Timing methods
 * compare now, shifted back by latency, against start and end, both read through millis. Progress
 * and time left both depend on getDurationMs, so a zero or negative duration gives 0 for each.
 */
package au.com.raltalin.mobilex.repo.model.audio

import au.com.raltalin.mobilex.foundation.utils.currentMillis
import au.com.raltalin.mobilex.foundation.utils.millis
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Podcast topics
val String.toPodcastTopic: String
  get() = "sbs-${lowercase()}-podcast"

/**
 * Undoes the prefix and suffix of a podcast topic, so "sbs-greek-podcast" gives "greek".
 */
val String.toUuid
  get() = replace("sbs-", "").replace("-podcast", "")

// Live and replay topics
val String.toLiveTopic: String
  get() = "sbs-$format-live"

/**
 * Format keeps parentheses, so "Arabic (rpt)" becomes "sbs-arabic-(rpt)-rpt", and the replace
 * trims it to "sbs-arabic-rpt".
 */
val String.toReplayTopic: String
  get() = "sbs-$format-rpt".replace("-(rpt)", "")

val String.toCatchupTopic: String
  get() = "sbs-$format-catchup"

/**
 * Reverses the live and catchup topics, but not the podcast or replay ones.
 */
val String.toLanguage: String
  get() = replace("sbs-", "").replace("-live", "").replace("-catchup", "")

/**
 * For example, " Children's Hour " gives "childrens-hour".
 */
val String.format: String
  get() = trim().replace(" ", "-").replace("'", "").lowercase()

@Serializable
data class Program(
    private val id: String = "",
    val title: String = "",
    val programId: String = "",
    val description: String? = null,
    val language: String? = null,
    val startDay: String = "",
    val start: String = "",
    val end: String = "",
    val duration: String? = "0",
    private val heroUrl: String? = null,
    @SerialName("imageUrl")
    private val thumbnailUrl: String? = null,
    val hashtag: String? = null,
    val loteDescription: String? = null,
    private val isWorldCup: Boolean? = null,
    @SerialName("programMetadata")
    val metadata: ProgramMetadata? = null,
    val isReplay: Boolean? = null,
    val isFollowable: Boolean? = false
) {
    // The range is half-open, so the start instant counts as playing and the end instant does not.
    fun isPlaying(): Boolean {
        return (start.millis until end.millis)
            .contains(currentMillis - latency)
    }

    fun getProgress(): Int {
        val duration = getDurationMs()
        // The result is not clamped: before start it is negative, and after end it exceeds 100.
        // For example, 15 of 60 minutes elapsed gives 25.
        return if (duration != null) {
            ((currentMillis - latency - start.millis)
                .times(100) / duration).toInt()
        } else {
            0
        }
    }

    fun getTopic(): String? {
        return language?.toLiveTopic
    }

    fun getTopic(isMusic: Boolean): String? {
        // Music programs key the topic by title; all others key it by language.
        return (if (isMusic) title else language)?.toLiveTopic
    }

    fun getDurationMs(): Long? {
        return (end.millis - start.millis).run {
            if (this <= 0) {
                null
            } else {
                this
            }
        }
    }

    fun getMillisLeft(): Long {
        return getDurationMs()?.let {
            // This equals duration minus elapsed time, so 60 minutes starting 20 minutes ago
            // leaves 40 minutes.
            it - currentMillis + start.millis + latency
        } ?: 0L
    }

    // Falls back to the hero image when no thumbnail is set
    fun getImageUrl(): String? {
        return if (thumbnailUrl.isNullOrBlank()) heroUrl else thumbnailUrl
    }

    fun getWorldCup(): Boolean {
        return isWorldCup ?: false
    }

    companion object
}
