/*
 * Serializable record of four optional media identifiers; a field missing from the input decodes
 * as null.
 */
package au.com.raltalin.mobilex.analytics.model

import kotlinx.serialization.Serializable

@Serializable
data class XdmSbsMediaId(
    val mpxId: String? = null,
    val pilatId: String? = null,
    val brightspotId: String? = null,
    val audioId: String? = null,
)
