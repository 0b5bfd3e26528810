/*
 * Serializable model holding an optional title, a list of stories and two identifier strings.
 */
package au.com.raltalin.mobilex.repo.model.article

import kotlinx.serialization.Serializable

@Serializable
data class Recommendation(
    val title: String?,
    val stories: List<Story>?,
    val analyticsId: String?,
    val tntaId: String?
)
