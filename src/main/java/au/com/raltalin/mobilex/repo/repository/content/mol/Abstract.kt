/*
 * Serializable wrapper holding one nullable HTML string for an article abstract.
 */
package au.com.raltalin.mobilex.repo.repository.content.mol

import kotlinx.serialization.Serializable

@Serializable
data class Abstract(
    val html: String?
)
