/*
 * Serializable wrapper holding an optional DfpInfo, null when dai is absent.
 */
package au.com.raltalin.mobilex.repo.model.video

import au.com.raltalin.mobilex.repo.model.config.DfpInfo
import kotlinx.serialization.Serializable

@Serializable
data class External(
    val dai: DfpInfo? = null
)
