/*
 * Serializable container whose secondary constructor derives its event details, identification and
 * optional media section from a single AppAnalyticsData.
 */
package au.com.raltalin.mobilex.news.analytics.model

import kotlinx.serialization.Serializable

@Serializable
internal data class XdmSbsCustom(
    val eventDetails: XdmEventDetails,
    val identification: XdmIdentification,
    val sbsMedia: XdmSbsMedia?,
) {
    constructor(analytics: AppAnalyticsData) : this(
        eventDetails = XdmEventDetails(analytics.type.eventName, analytics.targetData?.mbox),
        identification = XdmIdentification(analytics.common),
        sbsMedia = analytics.video?.let {
            XdmSbsMedia(analytics.type, it)
        },
    )
}
