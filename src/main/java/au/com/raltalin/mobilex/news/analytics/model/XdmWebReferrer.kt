/*
 * Maps app analytics data into a serializable web referrer record, nesting the previous page name
 * and click source under the "_sbs" key.
 */
package au.com.raltalin.mobilex.news.analytics.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.text.Regex

@Serializable
data class XdmWebReferrer(
    @SerialName("_sbs")
    val sbs: Custom?,
) {
    /**
     * Built through Custom.from, so sbs is always non-null on this path.
     */
    constructor(analytics: AppAnalyticsData) : this(
        sbs = Custom.from(analytics = analytics),
    )

    @Serializable
    data class Custom(
        val previousPageName: String?,
        val clickSource: XdmClickSource?,
    ) {
        companion object {
            fun from(analytics: AppAnalyticsData): Custom {
                // A null previous screen name stays null; otherwise it is sanitised, e.g. "Sport,
                // Live" becomes "sport-live" and "a--b" becomes "a-b".
                val previousPageName = analytics.common.screen.previousScreenName?.getSanitised()
                // A click source whose title is null or blank is dropped, so clickSource is null.
                val clickSource = with(analytics.clickSource) { if (this?.title.isNullOrBlank()) null else this }?.let {
                    XdmClickSource(it)
                }
                return Custom(previousPageName = previousPageName, clickSource = clickSource)
            }

            // Referrer Page Naming Convention:
            //  - lowercase
            //  - remove special characters e.g "," "'"
            //  - replace whitespace with -
            private fun String.getSanitised(): String = lowercase()
                .replace(Regex("[,’'\"]"), "")
                .replace(Regex("(-{2,})|(\\s+)"), "-")
        }
    }
}
