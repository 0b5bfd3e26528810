/*
 * Decodes one recommended story, reading its name from the serialized key title, and converts it
 * into a Story.
 */
package au.com.raltalin.mobilex.news.analytics.model

import au.com.raltalin.mobilex.repo.model.article.Story
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ABTestRecommendedStory(
    val uuid: String,
    @SerialName("title") val name: String,
    val tag: String,
    val imageUrl: String,
    val url: String,
    val description: String,
    val publishDate: String,
) {
    /**
     * Builds a new Story on each access, fixing id at 0 and isRecommended at true; imageUrl fills
     * imageUrl16x9.
     */
    val toStory: Story
        get() = Story(
            uuid = uuid,
            name = name,
            tag = tag,
            imageUrl16x9 = imageUrl,
            id = 0L,
            datePublished = publishDate,
            description = description,
            link = url,
            isRecommended = true,
        )
}
