/*
 * Serializable optional type and name pair, both null when absent.
 */
package au.com.raltalin.mobilex.repo.model.video

import kotlinx.serialization.Serializable

@Serializable
data class Entry (
    val type: String? = null,
    val name: String? = null
)
