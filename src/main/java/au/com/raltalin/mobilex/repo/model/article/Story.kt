/*
 * Models a serialized story record, with several JSON keys renamed, and derives display values
 * from it, mainly an Article through toArticle, whose lead images come from the private pictures
 * fallback.
 */
package au.com.raltalin.mobilex.repo.model.article

import au.com.raltalin.mobilex.foundation.utils.TimeUnit
import au.com.raltalin.mobilex.foundation.utils.toTimeLabel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Story(
    val uuid: String? = null,
    @SerialName("title") val name: String? = null,
    val tag: String? = null,
    val type: String? = null,
    val duration: Long? = null,
    val publishDate: String? = null,
    @SerialName("publishDateText") val publishedText: String? = null,
    @SerialName("description") val desc: String? = null,
    val imageUrl: String? = null,
    val images: List<Image>? = null,
    @SerialName("url") private val path: String? = null,
    val isNative: Boolean? = null,
    val isLive: Boolean? = null,
    @SerialName("imageDescription") private val imageDesc: String? = null,
) {
    /**
     * A null publishDate counts as 0, so only a numeric value above zero, such as "5", marks the
     * story published.
     */
    val published: Boolean
        get() = (publishDate?.toLong() ?: 0L) > 0L
    val url: String
        get() = path.orEmpty()
    /**
     * Prefers the first image matching the type, then a non-empty imageUrl, then the first image
     * of any type.
     */
    fun getImageUrl(type: Image.Type? = null): String? {
        return images?.firstOrNull { it.matches(type) }?.url
            ?: imageUrl?.takeIf { it.isNotEmpty() } ?: images?.firstOrNull()?.url
    }

    val toArticle: Article
        get() = Article(
            uuid = uuid.orEmpty(),
            headline = name,
            abstract = Abstract(desc),
            leads = listOf(
                Lead(
                    attributes = Attributes(pictures),
                    imageDesc = imageDesc)
            ),
            display = publishDate?.let { DateTime(it, publishedText) },
            section = tag?.takeIf { it.isNotEmpty() }?.let {
                // The section id reuses the story uuid, and no section is built when tag is null
                // or empty.
                Section(id = uuid.orEmpty(), name = it)
            },
            route = Route(type = type, slug = path),
            isNative = isNative,
            isLive = isLive
        )

    /**
     * Uses images when non-empty, otherwise wraps a non-empty imageUrl as one default-crop image,
     * and gives null if neither exists.
     */
    private val pictures: List<Image>?
        get() = images?.takeIf { it.isNotEmpty() } ?: imageUrl?.takeIf { it.isNotEmpty() }?.let {
            listOf(Image(it, Image.Type.Default.crop))
        }
    /**
     * Treats duration as milliseconds and drops the remainder, so 90500 gives 90 seconds.
     */
    val seconds: Long?
        get() = duration?.let { TimeUnit.MILLISECONDS.toSeconds(it) }
    val timeLabel: String?
        get() = duration?.toTimeLabel()
}
