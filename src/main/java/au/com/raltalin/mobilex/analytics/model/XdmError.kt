/*
 * Serializable error record whose secondary constructor copies the message from an AnalyticsError
 * unchanged.
 */
package au.com.raltalin.mobilex.analytics.model

import kotlinx.serialization.Serializable

@Serializable
data class XdmError(
    val errorMessage: String?
) {
    constructor(analytics: AnalyticsError) :
            this(errorMessage = analytics.message)
}
