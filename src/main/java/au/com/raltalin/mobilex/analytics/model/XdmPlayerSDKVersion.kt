/*
 * Serializable wrapper that carries a player SDK version as one non-null string.
 */
package au.com.raltalin.mobilex.analytics.model

import kotlinx.serialization.Serializable

@Serializable
data class XdmPlayerSDKVersion(val version: String)
