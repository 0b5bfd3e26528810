/*
 * Serializable translation record whose fields fall back to an empty locale or to null when
 * absent.
 */
package au.com.raltalin.mobilex.repo.repository.config.mol

import kotlinx.serialization.Serializable

@Serializable
data class Translations(
    val locale: String = "",
    val language: String? = null,
    val headline: String? = null,
    val type: String? = null,
    val description: String? = null
)
