/*
 * Serializable wrapper for an article abstract's HTML, which may be null.
 */
package au.com.raltalin.mobilex.repo.model.article

import kotlinx.serialization.Serializable

@Serializable
data class Abstract(
    val html: String?
)
