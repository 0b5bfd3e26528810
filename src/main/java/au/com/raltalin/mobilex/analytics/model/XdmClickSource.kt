/*
 * Serializable record of where a click originated; every field is a nullable string, including the
 * row and tile numbers.
 */
package au.com.raltalin.mobilex.analytics.model

import kotlinx.serialization.Serializable

@Serializable
data class XdmClickSource(
    val clickSourceTitle: String?,
    val clickSourceType: String?,
    val clickSourcePlacement: String?,
    val clickSourceRowNumber: String?,
    val clickSourceTileNumber: String?,
)
