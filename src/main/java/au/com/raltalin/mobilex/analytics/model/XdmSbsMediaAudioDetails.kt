package au.com.raltalin.mobilex.analytics.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Media details for audio events, including podcast metadata and subject tags.
 */
@Serializable
data class XdmSbsMediaAudioDetails(
    val audioType: String,
    val audioTrack: String,
    val programName: String,
    val brand: String,
    val languagePlay: String?,
    val length: String,
    val channel: String?,
    val podcastCollection: String?,
    val podcastGenre: String?,
    val podcastEpisodeType: String?,
    val publishedDate: String,
    @SerialName("subject_v1")
    val subjectTags: List<String>?
)
