/*
 * Holds up to five category levels, a URL and a mutable previous screen name for an analytics
 * screen, and is serialisable with kotlinx.serialization. Each category is normalised by the
 * private formatted() rule through its own getter; name joins the second to fifth levels, and
 * toMap keys all five levels plus url. Every derived value is recomputed on each read.
 */
package au.com.raltalin.mobilex.analytics.model

import au.com.raltalin.mobilex.extensions.sanitised
import kotlinx.serialization.Serializable

@Serializable
data class AnalyticsScreen(
    val primaryCategory: String? = null,
    val secondaryCategory: String? = null,
    val tertiaryCategory: String? = null,
    val quaternaryCategory: String? = null,
    val quinaryCategory: String? = null,
    val url: String? = null,
    var previousScreenName: String? = null
) {

    /**
     * Joins the levels in name: secondary "Sport" and tertiary "AFL" give "sport:afl" before
     * sanitised is applied, and all four being null gives an empty string.
     */
    private object Constants {
        const val CATEGORY_SEPARATOR = ":"
    }

    /**
     * Screen name built from the formatted secondary to quinary categories.
     */
    val name: String
        get() = listOfNotNull(
            formattedSecondaryCategory,
            formattedTertiaryCategory,
            formattedQuaternaryCategory,
            formattedQuinaryCategory
        )
            .joinToString(Constants.CATEGORY_SEPARATOR)
            .sanitised

    /**
     * The primary category appears here but not in name; filterNullValues is applied so the result
     * fits the non-null Map<String, Any> type.
     */
    fun toMap(): Map<String, Any> {
        return mapOf(
            "screen.category.priCat" to formattedPrimaryCategory,
            "screen.category.secCat" to formattedSecondaryCategory,
            "screen.category.terCat" to formattedTertiaryCategory,
            "screen.category.quaCat" to formattedQuaternaryCategory,
            "screen.category.quiCat" to formattedQuinaryCategory,
            "screen.url" to url
        ).filterNullValues()
    }

    /**
     * Lowercases, turns en dashes, commas, spaces and straight apostrophes into hyphens, strips
     * curly apostrophes, double quotes and periods, then collapses each triple hyphen; "News –
     * World" becomes "news---world" and then "news-world".
     */
    private fun String.formatted(): String {
        return this
            .lowercase()
            .replace("[–, ']".toRegex(), "-")
            .replace("[,’'\".]".toRegex(), "")
            .replace("---", "-")
    }

    /**
     * Each formatted getter returns null when its raw category is null and runs formatted() again
     * on every read.
     */
    val formattedPrimaryCategory: String?
        get() {
            return primaryCategory?.formatted()
        }

    val formattedSecondaryCategory: String?
        get() {
            return secondaryCategory?.formatted()
        }

    val formattedTertiaryCategory: String?
        get() {
            return tertiaryCategory?.formatted()
        }

    val formattedQuaternaryCategory: String?
        get() {
            return quaternaryCategory?.formatted()
        }

    val formattedQuinaryCategory: String?
        get() {
            return quinaryCategory?.formatted()
        }
}
