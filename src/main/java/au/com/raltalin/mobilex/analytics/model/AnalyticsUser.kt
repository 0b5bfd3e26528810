/*
 * Holds optional user attributes and turns them into a flat map for analytics. toMap exports only
 * six of the fields under "user."-prefixed keys, so deviceId, vendorId and ecid never reach the
 * map.
 */
package au.com.raltalin.mobilex.analytics.model

data class AnalyticsUser(
        var deviceId: String? = null,
        var vendorId: String? = null,
        var pushID: String? = null,
        var loginStatus: String? = null,
        var appleTracking: String? = null,
        var appSubscription: List<String>? = null,
        var edmSubsription: String? = null,
        var notificationStatus: Boolean? = null,
        var ecid: String? = null
) {
        /**
         * The list is joined with ", ", so ["news","sport"] becomes "news, sport". The Boolean
         * becomes "true" or "false". Null fields pass through filterNullValues, and the result is
         * typed to non-null values.
         */
        fun toMap(): Map<String, Any> = mapOf(
                "user.pushID" to pushID,
                "user.loginStatus" to loginStatus,
                "user.appleTracking" to appleTracking,
                "user.appSubscription" to appSubscription?.joinToString(", "),
                "user.edmSubscription" to edmSubsription,
                "user.notificationStatus" to notificationStatus?.toString()
        ).filterNullValues()
}
