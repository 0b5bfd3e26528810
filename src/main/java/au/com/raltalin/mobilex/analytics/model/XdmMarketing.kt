/*
 * Serializable marketing payload built from deeplink marketing data; its delivery details
 * serialize under the JSON key _sbs instead of sbs.
 */
package au.com.raltalin.mobilex.analytics.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class XdmMarketing(
    val trackingCode: String?,
    @SerialName("_sbs") val sbs: XdmMarketingSbs,
) {
    /**
     * Maps the deeplink's campaignId to trackingCode and builds the nested delivery block from the
     * same source.
     */
    constructor(analytics: AnalyticsDeeplinkMarketing) : this(
        analytics.campaignId,
        XdmMarketingSbs(analytics),
    )
}
