/*
 * Display model for a video item, keyed by uuid, which is empty when null. A start before the end
 * marks it as a timed feed. Only feeds get a time label and a live-now or live-soon status, judged
 * against the current clock.
 */
package au.com.raltalin.mobilex.news.modules.watch.model

import au.com.raltalin.mobilex.foundation.res.getLocalised
import au.com.raltalin.mobilex.foundation.utils.currentMillis
import au.com.raltalin.mobilex.foundation.utils.toTime
import au.com.raltalin.mobilex.foundation.utils.isDayLightSavings
import au.com.raltalin.mobilex.saw.UiModel

data class VideoUiModel(
    private val uuid: String?,
    val name: String,
    val duration: String? = null,
    val imageUrl: String? = null,
    private val startMillis: Long = 0L,
    private val endMillis: Long = 0L,
    val progress: Int = 0,
    val millsLeft: Long = 0L,
    val tag: String? = null
) : UiModel(uuid.orEmpty()) {

    /**
     * True only when startMillis is at least 1 and strictly below endMillis. The default zeros, or
     * start 0 with end 10, give false.
     */
    val isFeed: Boolean by lazy {
        (startMillis in 1L until endMillis)
    }

    val timeLabel: String? by lazy {
        startMillis.takeIf { isFeed }
            ?.let {
                val status = getLocalised(if (isLive()) "live_now" else "live_soon").uppercase()
                val start = it.toTime
                val end = endMillis.toTime
                val timeZone =
                    getLocalised(if (isDayLightSavings()) "timezone_aedt" else "timezone_aest")
                        .uppercase()
                start + " - " + end + " " + timeZone
            }
    }

    /**
     * A getter rather than lazy, so each read rechecks isLive. timeLabel, by contrast, is fixed at
     * first access.
     */
    val status: String?
        get() = takeIf { isFeed }
            ?.let { getLocalised(if (isLive()) "live_now" else "live_soon").uppercase() }

    /**
     * Both ends are inclusive, so a video counts as live at exactly startMillis and at endMillis.
     */
    fun isLive() = (startMillis..endMillis).contains(currentMillis)
}
