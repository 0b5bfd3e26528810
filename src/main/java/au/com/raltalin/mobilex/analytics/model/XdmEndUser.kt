/*
 * Serializable record of device identifiers whose fields are filled according to the operating
 * system type in an AnalyticsCommon.
 */
package au.com.raltalin.mobilex.analytics.model

import au.com.raltalin.mobilex.foundation.device.OsType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class XdmEndUser(
    @SerialName("gaid") val gaid: String?,
    @SerialName("idfa") val idfa: String?,
    @SerialName("idfv") val idfv: String?,
) {
    /**
     * On Android only gaid is set, on iOS idfa and idfv, and on any other OS all three stay null;
     * orEmpty gives the matching field an empty string rather than null when the id is missing.
     */
    constructor(analytics: AnalyticsCommon) : this(
        gaid = when (analytics.environment.osType) {
            OsType.Android -> analytics.user.deviceId.orEmpty()
            else -> null
        },
        idfa = when (analytics.environment.osType) {
            OsType.iOS -> analytics.user.deviceId.orEmpty()
            else -> null
        },
        idfv = when (analytics.environment.osType) {
            OsType.iOS -> analytics.user.vendorId.orEmpty()
            else -> null
        },
    )
}
