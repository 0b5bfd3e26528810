/*
 * Describes a track's store metadata decoded with kotlinx.serialization: image URLs in several
 * sizes, tagging identifiers, buy links with descriptions for track, album and artist, and a
 * preview URL; SerialName maps several properties to differently named JSON keys.
 */
package au.com.raltalin.mobilex.repo.model.audio

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only imageUrl lacks a default, so under default Json settings its key must be present, though it
 * may be null; every other property falls back to null when its key is absent.
 */
@Serializable
data class Itunes(
    val imageUrl: String?,
    val imageUrlSmall: String? = null,
    val imageUrlMedium: String? = null,
    val imageUrlLarge: String? = null,
    @SerialName("imageSource")
    val source: String? = null,
    @SerialName("taggingItunesTrackId")
    val trackId: String? = null,
    @SerialName("taggingItunesCountryCode")
    val countryCode: String? = null,
    @SerialName("buyTrackItunesDesc")
    val desc: String? = null,
    @SerialName("buyTrackItunesUrl")
    val trackUrl: String? = null,
    @SerialName("buyAlbumItunesUrl")
    val albumUrl: String? = null,
    @SerialName("buyAlbumItunesDesc")
    val albumDesc: String? = null,
    @SerialName("buyArtistItunesUrl")
    val artistUrl: String? = null,
    @SerialName("buyArtistItunesDesc")
    val artistDesc: String? = null,
    val previewUrl: String? = null
)
