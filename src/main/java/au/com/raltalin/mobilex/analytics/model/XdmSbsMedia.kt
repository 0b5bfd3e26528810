/*
 * Serializable data model that nests one timed media record, with its identity, type, optional
 * audio or video details and optional playback counters, inside an outer media wrapper.
 */
package au.com.raltalin.mobilex.analytics.model

import kotlinx.serialization.Serializable

@Serializable
data class XdmSbsMedia(
    val mediaTimed: XdmSbsMediaTimed
) {

    /**
     * Only mediaId, mediaType and primaryAssetViewDetails must be given; every other field
     * defaults to null.
     */
    @Serializable
    data class XdmSbsMediaTimed(
        val mediaId: XdmSbsMediaId,
        val mediaType: String,
        val audioDetails: XdmSbsMediaAudioDetails? = null,
        val videoDetails: XdmSbsMediaVideoDetails? = null,
        val videoLoaded: XdmCounter? = null,
        val starts: XdmCounter? = null,
        val pauses: XdmCounter? = null,
        val chapterBreak: XdmCounter? = null,
        val progress25: XdmCounter? = null,
        val progress50: XdmCounter? = null,
        val progress75: XdmCounter? = null,
        val progress95: XdmCounter? = null,
        val completes: XdmCounter? = null,
        val primaryAssetViewDetails: XdmPrimaryAssetViewDetails,
        val primaryAssetReference: XdmPrimaryAssetReference? = null
    )

    /**
     * mediaType is a plain String, so this enum's value is the text that goes into it.
     */
    enum class MediaType(val value: String) {
        AUDIO("audio"),
        VIDEO("video")
    }
}
