/*
 * Holds an article's id, name and url, serialized under the dotted keys "entity.id", "entity.name"
 * and "entity.url".
 */
package au.com.raltalin.mobilex.news.analytics.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ABTestArticleDataTarget(
    @SerialName("entity.id")
    private val id: String,
    @SerialName("entity.name")
    private val name: String,
    @SerialName("entity.url")
    private val url: String
)
