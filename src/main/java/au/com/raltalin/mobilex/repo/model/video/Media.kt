/*
 * Holds a video media entry for kotlinx.serialization; every field has a default, so absent JSON
 * keys give zero, false, empty text or null.
 */
package au.com.raltalin.mobilex.repo.model.video

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key autoplay fills autoPlay.
 */
@Serializable
data class Media(
    val duration: Double = 0.0,
    @SerialName("autoplay")
    val autoPlay: Boolean? = false,
    val staticImage: String? = "",
    val downloadButton: Boolean? = false,
    val shareButton: Boolean? = false,
    val renditions: List<Rendition>? = null,
    val trackingUrls: List<TrackingUrl>? = null,
    val title: String? = ""
)
