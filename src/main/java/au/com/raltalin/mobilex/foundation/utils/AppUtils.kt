/*
 * Small helpers over the application context, the clock and text. Durations parse from
 * colon-separated parts: "1:02:03" folds to (1×60+2)×60+3 = 3723 seconds. Times format and parse
 * through SimpleDateFormat with an English locale and a named time zone. The parsing helpers
 * return null or 0 instead of throwing, except parseDate, which they wrap.
 */
package au.com.raltalin.mobilex.foundation.utils

import android.content.Context
import au.com.raltalin.mobilex.android.ApplicationDelegate
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

/**
 * The application, once the ApplicationDelegate has been created.
 */
val androidContext: Context?
    get() = ApplicationDelegate.self

val currentMillis: Long
    get() = System.currentTimeMillis()

val Any.simpleName: String
    get() = this::class.java.simpleName

val randomUuid: String
    get() = UUID.randomUUID().toString()

val osType: String
    get() = "Android"

/**
 * Seconds from "h:mm:ss", "mm:ss" or a plain number; null when it is none of those.
 */
val String.seconds: Long?
    get() = split(":").map { it.trim().toLongOrNull() ?: return null }
        .fold(0L) { total, part -> total * 60 + part }

/**
 * Epoch millis from an ISO-8601 time such as "2024-05-01T10:00:00Z"; 0 when it can't be read.
 */
val String.millis: Long
    get() = listOf("yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss").firstNotNullOfOrNull {
        // The pattern with an offset is tried first; text without one is read by the second
        // pattern as UTC.
        toMillis(this, it)
    } ?: 0L

val Long.toDate: String
    get() = toDateTime("d MMM yyyy")

val Long.toTime: String
    get() = toDateTime("h:mm a")

/**
 * A duration as "m:ss", or with hours ("h:mm:ss") when it has any or when parts asks for three.
 */
fun Long.toTimeLabel(parts: Int = 2): String {
    val seconds = TimeUnit.MILLISECONDS.toSeconds(this)
    val hours = seconds / 3600
    // 3,723,000 ms gives 3723 s and 1 hour, so "1:02:03". 125,000 ms gives "2:05", or "0:02:05"
    // with parts 3.
    return if (hours > 0 || parts > 2) {
        String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60)
    } else {
        String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60)
    }
}

/**
 * In the device's time zone unless one is named.
 */
fun Long.toDateTime(pattern: String, timeZone: String? = null): String =
    formatDate(pattern, this, timeZone ?: TimeZone.getDefault().id)

@JvmName("stringToMillis")
fun String.toMillis(pattern: String): Long? = toMillis(this, pattern)

/**
 * A null text, or one that does not match the pattern, gives null instead of an exception.
 */
fun toMillis(text: String?, pattern: String): Long? =
    text?.let { runCatching { parseDate(pattern, it, "UTC") }.getOrNull() }

fun formatDate(format: String, millis: Long, timeZone: String = TimeZone.getDefault().id): String =
    dateFormat(format, timeZone).format(Date(millis))

/**
 * Throws when the text does not match the format.
 */
fun parseDate(format: String, text: String, timeZone: String): Long =
    dateFormat(format, timeZone).parse(text)!!.time

/**
 * Whether Sydney is on daylight saving time now.
 */
fun isDayLightSavings(): Boolean = TimeZone.getTimeZone("Australia/Sydney").inDaylightTime(Date())

/**
 * Makes a fresh formatter on each call, since SimpleDateFormat is not thread-safe. The English
 * locale fixes the month and AM/PM names.
 */
private fun dateFormat(format: String, timeZone: String) =
    SimpleDateFormat(format, Locale.ENGLISH).apply { this.timeZone = TimeZone.getTimeZone(timeZone) }
