/*
 * Serializable record grouping event details, identification and an optional media section.
 */
package au.com.raltalin.mobilex.analytics.model

import kotlinx.serialization.Serializable

@Serializable
data class XdmSbsCustom(
    val eventDetails: XdmEventDetails,
    val identification: XdmIdentification,
    val sbsMedia: XdmSbsMedia?
)
