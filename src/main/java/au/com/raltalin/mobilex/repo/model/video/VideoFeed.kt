/*
 * Serialized feed entry whose derived properties flatten nested fields: the mpx guid, the Pilat
 * id, the first thumbnail, and taxonomy names grouped by scheme.
 */
package au.com.raltalin.mobilex.repo.model.video

import kotlinx.serialization.Serializable

/**
 * A live or scheduled video of the feed; dates are epoch millis. Channels, sections, genres and
 * sub-genres are the names of its taxonomy terms of that scheme.
 */
@Serializable
data class VideoFeed(
    val name: String? = null,
    val description: String? = null,
    val programName: String? = null,
    val availableDate: Long? = null,
    val expirationDate: Long? = null,
    val country: String? = null,
    val ratings: List<VideoFeedRating>? = null,
    val thumbnails: List<VideoFeedThumbnail>? = null,
    val taxonomies: List<VideoFeedTaxonomy>? = null,
    val externalRelations: VideoFeedExternalRelations? = null,
    val pilat: Pilat? = null,
) {
    /**
     * Null when the external relations, the mpx entry or its guid is missing.
     */
    val mpxId: String?
        get() = externalRelations?.mpx?.guid

    val pilatId: String?
        get() = pilat?.id

    /**
     * Only the first thumbnail is used; null for a missing or empty list.
     */
    val thumbnailUrl: String?
        get() = thumbnails?.firstOrNull()?.url

    val channels: List<String>?
        get() = names("channel")

    val sections: List<String>?
        get() = names("section")

    val genres: List<String>?
        get() = names("genre")

    val subGenres: List<String>?
        get() = names("subgenre")

    /**
     * Null when taxonomies is missing. Otherwise it gives a list, possibly empty, of the names
     * whose scheme matches ignoring case, in feed order. E.g. schemes "Genre" and "genre" both
     * count for genres, while "subgenre" never does.
     */
    private fun names(scheme: String) = taxonomies?.filter { it.scheme.equals(scheme, ignoreCase = true) }?.map { it.name }
}
