/*
 * Holds one decoded article entry and maps it onto the Story model through the toStory property.
 */
package au.com.raltalin.mobilex.repo.repository.content.mol

import au.com.raltalin.mobilex.repo.model.article.Photo
import au.com.raltalin.mobilex.repo.model.article.Story
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so entries missing any key still decode.
 */
@Serializable
internal data class ArticleItem(
    val uuid: String? = null,
    val title: String? = null,
    val tag: String? = null,
    val type: String? = null,
    val publishDate: String? = null,
    val description: String? = null,
    val imageUrl: String? = null,
    val images: List<Image>? = null,
    val url: String? = null,
)

/**
 * Without a publishDate, lastUpdLong is 0, and a non-numeric one makes toLong throw. A non-empty
 * images list gives one Photo per image with its crop as photoScale. Otherwise a single Photo is
 * built from imageUrl, even when imageUrl is null.
 */
internal val ArticleItem.toStory: Story
    get() = Story(
        uuid = uuid,
        title = title,
        headline = description,
        storyUrl = url,
        lastUpdLong = publishDate?.toLong() ?: 0L,
        // The tag is carried as a placeholder story whose title is the tag text
        tags = listOf(Story("", tag)),
        photos = this.images?.takeIf { it.isNotEmpty() }
            ?.map { Photo("", photoScale = it.crop, url = it.url) }
            ?: listOf(Photo("", url = this.imageUrl)),
        contentType = type
    )
