/*
 * Serializable record holding an event string and an optional mbox that defaults to null.
 */
package au.com.raltalin.mobilex.analytics.model

import kotlinx.serialization.Serializable

@Serializable
data class XdmEventDetails(
    val event: String,
    val mbox: String? = null,
)
