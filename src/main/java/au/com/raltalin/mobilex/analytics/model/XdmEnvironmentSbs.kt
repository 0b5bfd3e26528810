/*
 * Serializable platform description whose secondary constructor builds every field from an
 * AnalyticsEnvironment, using fixed constants and lowercased enum names.
 */
package au.com.raltalin.mobilex.analytics.model

import kotlinx.serialization.Serializable

@Serializable
data class XdmEnvironmentSbs (
    val platformType: String?,
    val platformName: String?,
    val theme: String,
    val fontSize: String?
) {
    /**
     * Platform name is the lowercased OS type name plus " app"; a missing theme becomes
     * "notsupported", so theme is never null.
     */
    constructor(analytics: AnalyticsEnvironment) :
        this(
            MOBILE_APP,
            "${analytics.osType?.name?.lowercase()}$PLATFORM_NAME_POSTFIX",
            analytics.theme?.name?.lowercase() ?: NOT_SUPPORTED,
            analytics.fontSize?.toString()
        )

    private companion object {
        const val MOBILE_APP = "mobile app"
        const val NOT_SUPPORTED = "notsupported"

        const val PLATFORM_NAME_POSTFIX = " app"
    }
}
