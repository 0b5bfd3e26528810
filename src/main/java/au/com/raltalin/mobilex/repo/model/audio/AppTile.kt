/*
 * Serialized podcast tile; formatImageUrls rewrites relative thumbnail paths in place on the
 * tile's Thumbnail objects.
 */
package au.com.raltalin.mobilex.repo.model.audio

import kotlinx.serialization.Serializable

/**
 * A tile of a curated podcast set.
 */
@Serializable
data class AppTile(
    val uuid: String,
    val title: String = "",
    val thumbnails: List<Thumbnail>? = null,
) {
    /** Thumbnail URLs given as a path ("/images/a.png") become full URLs on the host. */
    fun formatImageUrls(host: String) {
        thumbnails?.forEach { if (it.url.startsWith("/")) it.url = "https://$host${it.url}" }
    }
}
