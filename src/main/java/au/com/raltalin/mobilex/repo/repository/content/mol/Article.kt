/*
 * Serializable response envelope whose statusCode key maps to status, defaulting to 200 when
 * absent.
 */
package au.com.raltalin.mobilex.repo.repository.content.mol

import au.com.raltalin.mobilex.repo.model.article.Story
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class Article(
    val message: String? = null,
    @SerialName("statusCode") val status: Int = 200,
    val data: ArticleData?
) {
    /**
     * Null whenever data is null.
     */
    val toStory get() = data?.toStory
}
