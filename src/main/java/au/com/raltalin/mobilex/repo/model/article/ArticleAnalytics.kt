/*
 * Serializable article analytics; an absent sections key deserializes to null.
 */
package au.com.raltalin.mobilex.repo.model.article

import kotlinx.serialization.Serializable

@Serializable
data class ArticleAnalytics(
    val sections: String? = null,
)
