/*
 * Groups three nullable parts, page details, referrer and interaction, into one
 * kotlinx-serializable record.
 */
package au.com.raltalin.mobilex.analytics.model

import kotlinx.serialization.Serializable

@Serializable data class XdmWeb(
    val webPageDetails: XdmWebPageDetails?,
    val webReferrer: XdmWebReferrer?,
    val webInteraction: XdmWebInteraction?
)
