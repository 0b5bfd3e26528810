/*
 * Wraps an error code and message; only the message is exported, under the error key.
 */
package au.com.raltalin.mobilex.analytics.model

data class AnalyticsError(
    val code: String? = null,
    val message: String? = null
) {
    fun toMap(): Map<String, Any> {
        return (
            mapOf(
                "error" to message
            )
        ).filterNullValues()
    }
}
