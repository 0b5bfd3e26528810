/*
 * Carries three nullable marketing identifiers; no map conversion is defined for them.
 */
package au.com.raltalin.mobilex.analytics.model

data class AnalyticsDeeplinkMarketing(
    val campaignId: String?,
    val deliveryId: String?,
    val deliveryLabel: String?,
)
