/*
 * Serializable data class holding only a video player name, which the secondary constructor copies
 * from AnalyticsVideoAttributes.videoPlayerName.
 */
package au.com.raltalin.mobilex.news.analytics.model

import kotlinx.serialization.Serializable

@Serializable
internal data class XdmPrimaryAssetViewDetails(
    val playerName: String,
) {

    constructor(analytics: AnalyticsVideoAttributes) : this(
        playerName = analytics.videoPlayerName,
    )
}
