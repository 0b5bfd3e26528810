/*
 * Serializable holder of a series' optional name, id and slug; absent fields decode as null.
 */
package au.com.raltalin.mobilex.repo.model.video

import kotlinx.serialization.Serializable

@Serializable
data class Series(
    val name: String? = null,

    val id: String? = null,

    val slug: String? = null
)
