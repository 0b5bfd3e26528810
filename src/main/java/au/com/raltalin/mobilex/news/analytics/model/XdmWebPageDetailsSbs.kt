/*
 * Builds a serializable analytics page-details record from common screen and environment data plus
 * optional article attributes. The secondary constructor maps these inputs onto the primary
 * fields. It fixes the site section to "s:news" and derives four nested sub-section paths through
 * a private extension on AnalyticsScreen. Error and page details are wrapped only when their
 * source is non-null.
 */
package au.com.raltalin.mobilex.news.analytics.model

import au.com.raltalin.mobilex.analytics.model.AnalyticsCommon
import au.com.raltalin.mobilex.analytics.model.AnalyticsScreen
import kotlinx.serialization.Serializable

@Serializable
data class XdmWebPageDetailsSbs(
    val title: String,
    val pageId: String,
    val siteSection: String,
    val pageLanguage: String?,
    val siteSubSection1: String?,
    val siteSubSection2: String?,
    val siteSubSection3: String?,
    val siteSubSection4: String?,
    val error: XdmError?,
    val pageDetails: XdmSbsPageDetails?,
) {
    /**
     * A missing screen name or article pageId becomes an empty string. getSiteSubSection runs once
     * per sub-section field, rebuilding all four paths each time.
     */
    constructor(
        analytics: AnalyticsCommon,
        article: AnalyticsArticleAttributes? = null,
    ) : this(
        title = analytics.screen.name.orEmpty(),
        pageId = article?.pageId.orEmpty(),
        siteSection = "s:news",
        pageLanguage = analytics.environment.language,
        siteSubSection1 = analytics.screen.getSiteSubSection().first,
        siteSubSection2 = analytics.screen.getSiteSubSection().second,
        siteSubSection3 = analytics.screen.getSiteSubSection().third,
        siteSubSection4 = analytics.screen.getSiteSubSection().fourth,
        error = analytics.error?.let { XdmError(it) },
        pageDetails = article?.let { XdmSbsPageDetails(article) },
    )

    /**
     * All four paths are non-null and always begin with "s:news".
     */
    private data class SiteSubsection(
        val first: String,
        val second: String,
        val third: String,
        val fourth: String,
    )

    private companion object {
        // Each level appends its formatted category to the previous level's path.
        fun AnalyticsScreen.getSiteSubSection(): SiteSubsection {
            // Emptiness is checked on the raw category, but its formatted form is appended. A
            // skipped level repeats the previous path. For example, with formatted secondary
            // "sport", null tertiary and formatted quaternary "afl", the levels are
            // "s:news:sport", "s:news:sport" and "s:news:sport:afl".
            val first = "s:news" +
                (if (secondaryCategory.isNullOrEmpty()) "" else ":$formattedSecondaryCategory")
            val second = first +
                (if (tertiaryCategory.isNullOrEmpty()) "" else ":$formattedTertiaryCategory")
            val third = second +
                (if (quaternaryCategory.isNullOrEmpty()) "" else ":$formattedQuaternaryCategory")
            val fourth = third +
                (if (quinaryCategory.isNullOrEmpty()) "" else ":$formattedQuinaryCategory")
            return SiteSubsection(
                first,
                second,
                third,
                fourth,
            )
        }
    }
}
