/*
 * Builds the serializable media payload for one video analytics event. The secondary constructor
 * takes the event type and the video attributes and fills the nested timed record, passing the
 * attributes to the id, video details, view details and asset reference objects. Each of the eight
 * counter fields compares the event type with its own type, so only the matching field gets a
 * counter of 1. For example, Milestone50 sets progress50 and leaves the other seven null.
 */
package au.com.raltalin.mobilex.news.analytics.model

import kotlinx.serialization.Serializable

@Serializable
internal data class XdmSbsMedia(
    val mediaTimed: XdmSbsMediaTimed,
) {
    /**
     * Each counter field is worked out on its own, so a type that matches none of the eight listed
     * leaves every counter null.
     */
    constructor(type: AnalyticsType, analytics: AnalyticsVideoAttributes) : this(
        mediaTimed = XdmSbsMediaTimed(
            mediaId = XdmSbsMediaId(analytics = analytics),
            mediaType = MEDIA_TYPE,
            videoDetails = XdmSbsMediaVideoDetails(analytics = analytics),
            videoLoaded = type.getXdmCounter(AnalyticsType.VideoLoaded),
            starts = type.getXdmCounter(AnalyticsType.VideoStarted),
            chapterBreak = type.getXdmCounter(AnalyticsType.VideoChapter),
            progress25 = type.getXdmCounter(AnalyticsType.Milestone25),
            progress50 = type.getXdmCounter(AnalyticsType.Milestone50),
            progress75 = type.getXdmCounter(AnalyticsType.Milestone75),
            progress95 = type.getXdmCounter(AnalyticsType.Milestone95),
            completes = type.getXdmCounter(AnalyticsType.VideoCompleted),
            primaryAssetViewDetails = XdmPrimaryAssetViewDetails(analytics = analytics),
            primaryAssetReference = XdmPrimaryAssetReference(analytics = analytics),
        ),
    )

    /**
     * Counters are nullable so that events which did not happen stay empty.
     */
    @Serializable
    data class XdmSbsMediaTimed(
        val mediaId: XdmSbsMediaId,
        val mediaType: String,
        val videoDetails: XdmSbsMediaVideoDetails,
        val videoLoaded: XdmCounter?,
        val starts: XdmCounter?,
        val chapterBreak: XdmCounter?,
        val progress25: XdmCounter?,
        val progress50: XdmCounter?,
        val progress75: XdmCounter?,
        val progress95: XdmCounter?,
        val completes: XdmCounter?,
        val primaryAssetViewDetails: XdmPrimaryAssetViewDetails,
        val primaryAssetReference: XdmPrimaryAssetReference,
    )

    /**
     * Keeping the companion private means the extension function can only be used inside this
     * class.
     */
    private companion object {
        @Deprecated("Added temporarily until bff pr story is released and backend are ready")
        const val MEDIA_TYPE = "video"

        // A counter of 1 only when the event matches the given type
        fun AnalyticsType.getXdmCounter(type: AnalyticsType): XdmCounter? =
            if (this != type) null else XdmCounter(value = 1)
    }
}
