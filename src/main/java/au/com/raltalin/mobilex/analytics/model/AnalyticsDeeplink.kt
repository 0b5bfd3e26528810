/*
 * Flattens a deeplink into a source entry plus the alert entries, and marketing is never included
 * in the map.
 */
package au.com.raltalin.mobilex.analytics.model

data class AnalyticsDeeplink(
    val source: String?,
    val alerts: AnalyticsDeeplinkAlerts? = null,
    var marketing: AnalyticsDeeplinkMarketing? = null,
) {

    fun toMap(): Map<String, Any?> {
        return mapOf("deeplink_source" to source).filterNullValues() + (alerts?.toMap() ?: emptyMap())
    }
}
