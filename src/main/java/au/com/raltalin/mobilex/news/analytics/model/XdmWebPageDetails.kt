/*
 * Builds the serializable page details of an analytics event from app analytics data: the article
 * URL, a prefixed and sanitised screen name, nested details, and a page view count.
 */
package au.com.raltalin.mobilex.news.analytics.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class XdmWebPageDetails(
    @SerialName("URL") val url: String,
    @SerialName("_sbs") val sbs: XdmWebPageDetailsSbs,
    val name: String?,
    val pageViews: XdmCounter?
) {
    /**
     * With no article the URL is empty, and a null screen name gives a null name; screen "Top
     * Stories" becomes "s:news:top-stories".
     */
    constructor(analytics: AppAnalyticsData) : this(
        url = analytics.article?.url ?: "",
        name = analytics.common.screen.name?.let { "$SITE_SECTION:$it".sanitised },
        sbs = XdmWebPageDetailsSbs(analytics.common, analytics.article),
        pageViews = if (analytics.type == AnalyticsType.PageView) {
            XdmCounter(1)
        } else null
    )

    companion object {

        const val SITE_SECTION: String = "s:news"

        // Lowercases, strips commas and quotes, and turns whitespace and dash runs into a single dash.
        private val String.sanitised: String
            get() = lowercase()
                .replace("[,’'\"]".toRegex(), "")
                .replace("(-{2,})|(\\s+)".toRegex(), "-")
    }
}
