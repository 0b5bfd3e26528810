/*
 * Builds a campaign identifier from a deeplink source and optional tags. ID joins the app context,
 * a mapped source type, OS type and location with colon separators, putting "na" in place of each
 * missing optional part, then URL-decodes, lowercases and strips spaces.
 */
package au.com.raltalin.mobilex.news.deeplink

import au.com.raltalin.mobilex.foundation.net.Url
import au.com.raltalin.mobilex.foundation.utils.AppProxy
import au.com.raltalin.mobilex.foundation.utils.osType

class MarketingCampaign(
    private val source: DeeplinkSource,
    private val subgroup: String? = null,
    private val goal: String? = null,
    private val location: String,
    private val ownership: String? = null
) {
    /**
     * Alert reports as Push and AppLink as External; every other source uses its enum name, so
     * Widget gives Widget before lowercasing.
     */
    private val sourceType: String
        get() = when (source) {
            DeeplinkSource.Alert -> "Push"
            DeeplinkSource.AppLink -> "External"
            else -> source.name
        }

    val ID: String
        get() {
            val string = listOf(
                AppProxy.shared.context,
                sourceType,
                subgroup ?: NA,
                osType,
                goal ?: NA,
                location,
                ownership ?: NA
            ).joinToString(SEPARATOR)
            // A null decode result yields an empty ID instead of failing.
            return Url.decode(string).orEmpty().lowercase().replace(" ", "")
        }

    private companion object {
        @Deprecated("Not needed in mobile")
        const val SEPARATOR = ":"

        @Deprecated("Not needed in mobile")
        const val NA = "na"
    }
}
