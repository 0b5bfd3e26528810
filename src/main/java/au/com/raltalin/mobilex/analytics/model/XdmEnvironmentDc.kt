/*
 * Serializable container holding one optional language value for analytics payloads.
 */
package au.com.raltalin.mobilex.analytics.model

import kotlinx.serialization.Serializable

@Serializable
data class XdmEnvironmentDc(
    val language: String?
)
