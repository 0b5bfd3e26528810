/*
 * Serializable identification block built from AnalyticsCommon, where its user fills the core part
 * and the whole object fills the end-user part.
 */
package au.com.raltalin.mobilex.analytics.model

import kotlinx.serialization.Serializable

@Serializable
data class XdmIdentification(
    val core: XdmIdentificationCore,
    val endUser: XdmEndUser,
) {
    constructor(analytics: AnalyticsCommon) : this(
        core = XdmIdentificationCore(analytics.user),
        endUser = XdmEndUser(analytics),
    )
}
