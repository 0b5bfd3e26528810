/*
 * Holds optional notification fields and flattens them into a map under notification_ keys for
 * analytics.
 */
package au.com.raltalin.mobilex.analytics.model

data class AnalyticsDeeplinkAlerts(
    val id: String? = null,
    val title: String? = null,
    val body: String? = null,
    val sentTime: String? = null,
    val topic: String? = null,
    val url: String? = null,
    val imageUrl: String? = null,
    val cidSubgroup: String? = null,
) {
    /**
     * All eight fields are mapped, with sentTime going out as notification_ts; filterNullValues
     * must yield the non-null Map<String, Any> this signature promises, so unset fields never
     * appear as null values.
     */
    fun toMap(): Map<String, Any> {
        return (
            mapOf(
                "notification_id" to id,
                "notification_title" to title,
                "notification_body" to body,
                "notification_ts" to sentTime,
                "notification_topic" to topic,
                "notification_url" to url,
                "notification_image_url" to imageUrl,
                "notification_cid_subgroup" to cidSubgroup,
            )
        ).filterNullValues()
    }
}
