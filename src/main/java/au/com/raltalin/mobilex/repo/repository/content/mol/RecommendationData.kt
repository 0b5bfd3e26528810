/*
 * Deserializes a recommendation block and converts it into the domain Recommendation model. The
 * items list stays private and is reached through stories, and getRecommendation copies the title
 * and stories and reads its two ids from nested analytics fields.
 */
package au.com.raltalin.mobilex.repo.repository.content.mol

import au.com.raltalin.mobilex.repo.model.article.Recommendation
import au.com.raltalin.mobilex.repo.model.article.Story
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class RecommendationData(
    @SerialName("title")
    val title: String? = null,
    @SerialName("items")
    private val items: List<Story>? = null,
    @SerialName("analytics")
    val analytics: Analytics? = null
){
    /**
     * Returns items as is, so it is null whenever the JSON has no "items" key.
     */
    private val stories: List<Story>?
        get() = items

    /**
     * Missing analytics, target or payload yields null analyticsId and tntaId rather than failing.
     */
    internal fun getRecommendation(): Recommendation {
        return Recommendation(
            title = title,
            stories = stories,
            analyticsId = analytics?.target?.id,
            tntaId = analytics?.payload?.tnta
        )
    }
}
