/*
 * Holds the pe and tnta JSON fields, each null when absent.
 */
package au.com.raltalin.mobilex.repo.repository.content.mol

import kotlinx.serialization.Serializable

@Serializable
data class TntaId(
    val pe: String? = null,
    val tnta: String? = null
)
