/*
 * Adapts AnalyticsData to TrackerData, with dots, colons and hyphens turned into underscores in
 * the screen name and in the map keys.
 */
package au.com.raltalin.mobilex.news.analytics.model

import au.com.raltalin.mobilex.analytics.TrackerData
import au.com.raltalin.mobilex.analytics.model.AnalyticsData

data class FacebookTrackerData(val data: AnalyticsData) : TrackerData {

    override val screenName: String
        get() = data.common.screenName.getFormatted()

    /**
     * Formatted keys are cut to 40 characters; "a.b" and "a-b" both become "a_b", and mapKeys then
     * keeps only the later entry.
     */
    override fun toMap(): Map<String, Any?> = data.toMap().mapKeys { key -> key.key.getFormatted().take(n = MAX_KEY_LENGTH) }

    private fun String.getFormatted() = this.replace(oldValue = ".", newValue = "_").replace(":", "_").replace(oldValue = "-", newValue = "_")

    companion object {
        private const val MAX_KEY_LENGTH = 40
    }
}
