/*
 * Serializable holder for the delivery id, label and name nested in the marketing payload.
 */
package au.com.raltalin.mobilex.analytics.model

import kotlinx.serialization.Serializable

@Serializable
data class XdmMarketingSbs(
    val deliveryId: String?,
    val deliveryLabel: String?,
    val deliveryName: String?,
) {
    /**
     * Copies the id and label; deliveryName is set to an empty string, not null.
     */
    constructor(analytics: AnalyticsDeeplinkMarketing) : this(
        analytics.deliveryId,
        analytics.deliveryLabel,
        "",
    )
}
