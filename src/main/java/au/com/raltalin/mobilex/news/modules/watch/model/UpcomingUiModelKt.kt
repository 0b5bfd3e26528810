/*
 * Maps a VideoFeed into an UpcomingUiModel. The two private helpers turn availableDate into
 * display text. One gives an absolute date-time, the other a localised countdown. Both yield an
 * empty string when the date is missing or not ahead of the relevant bound, so the model never
 * holds null text except imageUrl.
 */
@file:JvmName("UpcomingUiModelKt")

package au.com.raltalin.mobilex.news.modules.watch.model

import au.com.raltalin.mobilex.foundation.res.getLocalised
import au.com.raltalin.mobilex.foundation.utils.currentMillis
import au.com.raltalin.mobilex.foundation.utils.toDate
import au.com.raltalin.mobilex.foundation.utils.toTime
import au.com.raltalin.mobilex.foundation.utils.toTimeLabel
import au.com.raltalin.mobilex.repo.model.video.VideoFeed

/**
 * Null, zero or negative availableDate gives "". Otherwise the date and time are joined with " -
 * ".
 */
private fun VideoFeed.getDateTime() =
    availableDate?.takeIf { it > 0 }?.let { it.toDate + " - " + it.toTime }
        .orEmpty()

// Countdown until air time, with the last time component dropped
private fun VideoFeed.getOnAir() =
    (availableDate?.minus(currentMillis)?.takeIf { it > 0L })?.toTimeLabel(3)
        ?.split(":")
        ?.let { it.subList(0, it.size.minus(1)).joinToString(":") }
        ?.let { getLocalised("on_air").uppercase().replace("{ONAIR}", it) }
        .orEmpty()

/**
 * The name is the last ":"-separated segment of programName, or of name when programName is blank.
 * For example, "Show: Episode" yields " Episode" with its leading space kept.
 */
internal val VideoFeed.upcomingUiModel
    get() = UpcomingUiModel(
        (programName?.takeIf { it.isNotBlank() } ?: name)?.split(":")?.lastOrNull() ?: "",
        getDateTime(),
        getOnAir(),
        name ?: "",
        description ?: "",
        thumbnailUrl
    )
