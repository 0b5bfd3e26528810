/*
 * Serializable analytics model of a web page's details: title, ids, section hierarchy, optional
 * error and page details. Its companion derives four cumulative subsection strings from an
 * AnalyticsScreen's formatted categories.
 */
package au.com.raltalin.mobilex.analytics.model

import kotlinx.serialization.Serializable

@Serializable
data class XdmWebPageDetailsSbs (
    val title: String,
    val pageId: String,
    val siteSection: String,
    val pageLanguage: String?,
    val siteSubSection1: String?,
    val siteSubSection2: String?,
    val siteSubSection3: String?,
    val siteSubSection4: String?,
    val error: XdmError?,
    val pageDetails: XdmSbsPageDetails?
) {
    data class SiteSubsection (
        val first: String?,
        val second: String?,
        val third: String?,
        val fourth: String?,
    )

    companion object {
        /**
         * Each group appends one category to the previous group after a colon: siteSection "shop",
         * secondary "deals" and tertiary "tv" give "shop:deals" then "shop:deals:tv"; a null
         * category makes its own group null.
         */
        fun AnalyticsScreen.getSiteSubSection(siteSection: String): SiteSubsection {
            val firstGroup = formattedSecondaryCategory?.let { "$siteSection:$formattedSecondaryCategory" }
            val secondGroup = formattedTertiaryCategory?.let { "$firstGroup:$formattedTertiaryCategory" }
            val thirdGroup = formattedQuaternaryCategory?.let { "$secondGroup:$formattedQuaternaryCategory" }
            val fourthGroup = formattedQuinaryCategory?.let { "$thirdGroup:$formattedQuinaryCategory" }

            return SiteSubsection(
                first = firstGroup,
                second = secondGroup,
                third = thirdGroup,
                fourth = fourthGroup
            )
        }
    }
}
