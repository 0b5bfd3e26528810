/*
 * Converts timestamps between strings, seconds and milliseconds, and formats them as localised
 * relative labels. String.timestamp either parses digits or tries each date pattern.
 * Long.timestamp and the private millis decide between seconds and milliseconds by comparing the
 * value with the current time. The lazy values fix the platform's UTC pattern and the current
 * year's text once, at first use.
 */
package au.com.raltalin.mobilex.news.extension

import au.com.raltalin.mobilex.foundation.res.Resource
import au.com.raltalin.mobilex.foundation.res.getLocalised
import au.com.raltalin.mobilex.foundation.utils.TimeUnit
import au.com.raltalin.mobilex.foundation.utils.currentMillis
import au.com.raltalin.mobilex.foundation.utils.formatDate
import au.com.raltalin.mobilex.foundation.utils.osType
import au.com.raltalin.mobilex.foundation.utils.parseDate
import au.com.raltalin.mobilex.foundation.utils.toDateTime
import au.com.raltalin.mobilex.repo.model.video.VideoFeed
import kotlin.math.abs

/**
 * The first pattern that parses to a nonzero value wins, so the order matters.
 */
private val kFormats by lazy {
    listOf("yyyy-MM-dd'T'HH:mm:ss", utcFormat, "yyyy-MM-dd HH:mm:ss")
}

/**
 * On iOS the pattern parses a zone offset, and elsewhere it expects a literal 'Z'.
 */
private val utcFormat by lazy {
    if (osType == "iOS") "yyyy-MM-dd'T'HH:mm:ssZZZZZ" else "yyyy-MM-dd'T'HH:mm:ss'Z'"
}

/**
 * The leading space lets this text be cut from "dd MMM yyyy" without leaving a trailing space.
 */
private val year by lazy {
    currentMillis.toDateTime(" yyyy")
}

val Long.utcTime: String
    get() = formatDate(utcFormat, this, "UTC")

val Long.timestamp: Long
    get() {
        // With currentMillis near 1.7e12, a value of 1.7e9 gives a ratio of 1000, which is over
        // 100, so it is treated as seconds and scaled to milliseconds. A 13-digit value gives a
        // ratio near 1 and is kept. Zero and negative values are returned unchanged.
        return (this.takeIf { it > 0L && it.inSeconds })?.let {
            TimeUnit.SECONDS.toMillis(it)
        } ?: this
    }

val String.timestamp: Long
    get() {
        // Every pattern is attempted and parse errors become 0. If none succeeds, the result is 0.
        if (!matches(Regex("""\d+"""))) {
            return kFormats.map {
                try {
                    parseDate(it, this, "UTC")
                } catch (e: Exception) {
                    0L
                }
            }.firstOrNull { it != 0L } ?: 0
        }

        return this.toLong().timestamp
    }

// Values far below the current time in millis are taken to be in seconds
private val Long.inSeconds
    get() = currentMillis / this > 100

/**
 * Uses the absolute difference, so future times also get "ago" labels. For example, a difference
 * of 90 minutes counts as 1 hour and gives "hour_ago" with {HOUR} set to 1.
 */
fun Long.toRelativeTime(keepYear: Boolean = false): String {
    val millis = this.millis
    val diff = abs(currentMillis - millis)

    return when {
        diff < TimeUnit.MINUTES.toMillis(10) -> {
            Resource.getString("right_now")
        }
        diff < TimeUnit.HOURS.toMillis(1) -> {
            val count = TimeUnit.MILLISECONDS.toMinutes(diff).toInt()
            val key = if (count == 1) "minute_ago" else "minutes_ago"
            Resource.getString(key).replace("{MIN}", "$count")
        }
        diff < TimeUnit.DAYS.toMillis(1) -> {
            val count = TimeUnit.MILLISECONDS.toHours(diff).toInt()
            val key = if (count == 1) "hour_ago" else "hours_ago"
            Resource.getString(key).replace("{HOUR}", "$count")
        }
        diff < TimeUnit.DAYS.toMillis(7) -> {
            val count = TimeUnit.MILLISECONDS.toDays(diff).toInt()
            val key = if (count == 1) "day_ago" else "days_ago"
            Resource.getString(key).replace("{DAY}", "$count")
        }
        else -> {
            // Anything a week or more away shows a date, and the current year is removed unless
            // keepYear is set.
            millis.toDateTime("dd MMM yyyy").let {
                if (keepYear) it else it.replace(year, "")
            }
        }
    }
}

/**
 * Days count whole 24-hour spans, not calendar days, so 30 hours ago is "yesterday".
 */
val Long.relativeDays: String
    get() {
        val diff = abs(currentMillis - millis)
        val days = TimeUnit.MILLISECONDS.toDays(diff).toInt()

        val key = when (days) {
            0 -> "today"
            1 -> "yesterday"
            else -> "past"
        }

        return getLocalised(key)
    }

private val Long.millis
    get() = when {
        // Here the seconds threshold is 900, not the 100 used by inSeconds.
        this <= 0L -> 0L
        currentMillis / this > 900L -> TimeUnit.SECONDS.toMillis(this)
        else -> this
    }

fun VideoFeed.isLive(): Boolean {
    val start = availableDate ?: return false
    val end = expirationDate ?: return false
    // Both ends of the range are inclusive, and a missing date means not live.
    return currentMillis in start..end
}

/**
 * A missing expiration date is compared against 0, so the feed counts as expired.
 */
val VideoFeed.expired
    get() = currentMillis > (expirationDate ?: 0L)
