/*
 * Decodes a lead block and builds Photos from its attribute images, sharing the lead's imageAlt
 * and source.
 */
package au.com.raltalin.mobilex.repo.repository.content.mol

import au.com.raltalin.mobilex.repo.model.article.Photo
import kotlinx.serialization.Serializable

@Serializable
internal data class Lead(
    val alt: String? = null,
    val imageAlt: String? = null,
    val source: String? = null,
    val attributes: Attributes? = null,
) {
    /**
     * Null when attributes or its images are null.
     */
    val photos: List<Photo>? get() = attributes?.images
        ?.map {
            Photo(
                width = it.crop,
                height = it.crop,
                description = imageAlt,
                copyright = source.takeIf { !it.isNullOrBlank() },
                url = it.url
            )
        }
}
