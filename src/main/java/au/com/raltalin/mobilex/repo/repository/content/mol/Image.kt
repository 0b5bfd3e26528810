/*
 * Converts a serialized image, read from the keys "src" and "name", into the article Photo model.
 */
package au.com.raltalin.mobilex.repo.repository.content.mol

import au.com.raltalin.mobilex.repo.model.article.Photo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Null defaults let either key be missing during decoding.
 */
@Serializable
internal data class Image(
    @SerialName("src")
    val url: String? = null,
    @SerialName("name")
    val crop: String? = null,
)

internal val Image.photo: Photo
    get() = Photo(
        width = crop,
        height = crop,
        url = url
    )
