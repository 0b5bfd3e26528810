/*
 * Serializable holder of the ecid and demdexId identifiers, both reassignable after construction.
 */
package au.com.raltalin.mobilex.analytics.model

import kotlinx.serialization.Serializable

@Serializable
data class XdmIdentificationCore(
    var ecid: String,
    var demdexId: String?,
) {
    /**
     * A null ecid becomes an empty string because the field is non-null, and demdexId is always
     * left null here.
     */
    constructor(analytics: AnalyticsUser) : this(
        ecid = analytics.ecid ?: "",
        demdexId = null,
    )
}
