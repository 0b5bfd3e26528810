/*
 * Converts one app analytics event into the XDM payload sent by the Adobe Edge tracker.
 * AppAdobeEdgeTrackerData rebuilds xdmData from appData each time it is read, and a set of private
 * companion `from` builders turns each part of AppAnalyticsData into the matching Xdm type. The
 * event type selects which parts are filled. Page views get page details and referrer, interaction
 * types get interaction data, and video attributes produce media counters for the one video event
 * the type names. Common screen, environment, error and deeplink data feed the device,
 * environment, identification and marketing sections.
 */
package au.com.raltalin.mobilex.news.analytics.model

import au.com.raltalin.mobilex.analytics.model.AdobeEdgeTrackerData
import au.com.raltalin.mobilex.analytics.model.AnalyticsCommon
import au.com.raltalin.mobilex.analytics.model.AnalyticsType
import au.com.raltalin.mobilex.analytics.model.XdmClickSource
import au.com.raltalin.mobilex.analytics.model.XdmCounter
import au.com.raltalin.mobilex.analytics.model.XdmData
import au.com.raltalin.mobilex.analytics.model.XdmDevice
import au.com.raltalin.mobilex.analytics.model.XdmEnvironment
import au.com.raltalin.mobilex.analytics.model.XdmError
import au.com.raltalin.mobilex.analytics.model.XdmEventDetails
import au.com.raltalin.mobilex.analytics.model.XdmIdentification
import au.com.raltalin.mobilex.analytics.model.XdmMarketing
import au.com.raltalin.mobilex.analytics.model.XdmPlayerSDKVersion
import au.com.raltalin.mobilex.analytics.model.XdmPrimaryAssetReference
import au.com.raltalin.mobilex.analytics.model.XdmPrimaryAssetViewDetails
import au.com.raltalin.mobilex.analytics.model.XdmSbsCustom
import au.com.raltalin.mobilex.analytics.model.XdmSbsMedia
import au.com.raltalin.mobilex.analytics.model.XdmSbsMediaId
import au.com.raltalin.mobilex.analytics.model.XdmSbsMediaVideoDetails
import au.com.raltalin.mobilex.analytics.model.XdmSbsPageDetails
import au.com.raltalin.mobilex.analytics.model.XdmWeb
import au.com.raltalin.mobilex.analytics.model.XdmWebInteraction
import au.com.raltalin.mobilex.analytics.model.XdmWebPageDetails
import au.com.raltalin.mobilex.analytics.model.XdmWebPageDetailsSbs
import au.com.raltalin.mobilex.analytics.model.XdmWebReferrer
import au.com.raltalin.mobilex.extensions.sanitised
import au.com.raltalin.mobilex.foundation.device.Device
import au.com.raltalin.mobilex.foundation.utils.AppProxy
import au.com.raltalin.mobilex.foundation.utils.toDateTime

data class AppAdobeEdgeTrackerData(
    val appData: AppAnalyticsData
) : AdobeEdgeTrackerData (
) {
    companion object {
        /**
         * Site section prefix used both as the page-name prefix and as the siteSection value and
         * sub-section base in XdmWebPageDetailsSbs.
         */
        const val SITE_SECTION = "s:news"
    }

    /**
     * Computed getter: a new XdmData is built on every access, so later changes to appData's
     * mutable parts show up. The web block exists only for PageView or interaction types and is
     * null otherwise. Marketing is null unless the deeplink carries marketing data.
     */
    override val xdmData: XdmData
        get() = XdmData(
            web = appData.let {
                it.takeIf { data ->
                    data.type == AnalyticsType.PageView || data.type.isInteraction()
                }
            }?.let { XdmWeb.from(it) },
            device = XdmDevice.from(appData.common.environment),
            environment = XdmEnvironment(appData.common.environment),
            sbs = XdmSbsCustom.from(appData),
            marketing = appData.common.deeplink?.marketing?.let { XdmMarketing(it) }
        )
}

private fun XdmWeb.Companion.from(
    analytics: AppAnalyticsData
): XdmWeb {
    // Each web part is gated on type: page details and referrer only for PageView, interaction
    // only when the type reports isInteraction().
    return XdmWeb(
        webPageDetails = analytics.takeIf { it.type == AnalyticsType.PageView }?.let {
            XdmWebPageDetails.from(analytics)
        },
        webReferrer = analytics.takeIf { it.type == AnalyticsType.PageView }?.let { it: AppAnalyticsData ->
            XdmWebReferrer.from(it)
        },
        webInteraction = analytics.takeIf { it.type.isInteraction() }?.let { XdmWebInteraction.from(it) }
    )
}

private fun XdmWebPageDetails.Companion.from(
    analytics: AppAnalyticsData
): XdmWebPageDetails {
    return XdmWebPageDetails(
        analytics.run {
            // URL falls back from the screen URL to the article URL, then to an empty string when
            // both are null.
            common.screen.url ?: article?.url ?: ""
        },
        XdmWebPageDetailsSbs.from(analytics.common, analytics.article),
        listOf(AppAdobeEdgeTrackerData.SITE_SECTION, analytics.common.screen.name)
            .joinToString(separator = ":")
            .sanitised,
        analytics.takeIf { it.type == AnalyticsType.PageView }?.let { XdmCounter(1) }
    )
}

private fun XdmWebPageDetailsSbs.Companion.from(
    analytics: AnalyticsCommon,
    article: AnalyticsArticleAttributes? = null
): XdmWebPageDetailsSbs {
    // Arguments are positional, so their order must match the XdmWebPageDetailsSbs constructor.
    // pageId is empty and page details are null when no article is attached.
    return XdmWebPageDetailsSbs(
        analytics.screen.name,
        article?.pageId ?: "",
        AppAdobeEdgeTrackerData.SITE_SECTION,
        analytics.environment.language,
        analytics.screen.getSiteSubSection(AppAdobeEdgeTrackerData.SITE_SECTION).first,
        analytics.screen.getSiteSubSection(AppAdobeEdgeTrackerData.SITE_SECTION).second,
        analytics.screen.getSiteSubSection(AppAdobeEdgeTrackerData.SITE_SECTION).third,
        analytics.screen.getSiteSubSection(AppAdobeEdgeTrackerData.SITE_SECTION).fourth,
        analytics.error?.let { XdmError(it) },
        article?.let { XdmSbsPageDetails.from(it) }
    )
}

private fun XdmSbsPageDetails.Companion.from(
    articles: AnalyticsArticleAttributes
): XdmSbsPageDetails {
    // Positional arguments again. Single optional values such as contentLabel, brand and source
    // become one-element lists, or empty lists when null or blank, and contentTemplate is
    // flattened to one comma-separated string.
    return XdmSbsPageDetails(
        articles.author,
        articles.contentAggregationTag,
        articles.contentLabel?.let { listOf(it) } ?: emptyList(),
        articles.contentTemplate.joinToString(","),
        articles.contentType,
        articles.geography,
        articles.language,
        articles.organisation,
        articles.person,
        articles.brand.takeIf {
            it.isNotBlank()
        }?.let { listOf(it) } ?: emptyList(),
        articles.publishedDate?.toDateTime("yyyy-MM-dd"),
        articles.updatedDate?.toDateTime("yyyy-MM-dd"),
        articles.reportingTag,
        articles.sections,
        articles.source.takeIf { it.isNotBlank() }?.let { listOf(it) } ?: emptyList(),
        articles.subject,
        articles.articleTitle,
        articles.tone,
        articles.wordCount
    )
}


private fun XdmWebReferrer.Companion.from(
    analytics: AppAnalyticsData
): XdmWebReferrer {
    return XdmWebReferrer(
        XdmWebReferrer.Custom(
            previousPageName = analytics.common.screen.previousScreenName?.sanitised,
            clickSource = analytics.clickSource?.let { click ->
                click.takeIf {
                    // A click source with a null or blank title is dropped entirely rather than
                    // sent with empty fields.
                    !it.title.isNullOrBlank()
                }
            }?.let { XdmClickSource.from(it) }
        )
    )
}

private fun XdmClickSource.Companion.from(analytics: AnalyticsClickSource): XdmClickSource {
    return XdmClickSource(
        clickSourceTitle = analytics.title,
        clickSourceType = analytics.type?.value,
        clickSourcePlacement = analytics.placement?.value,
        clickSourceRowNumber = analytics.rowNumber,
        clickSourceTileNumber = analytics.tileNumber
    )
}

private fun XdmWebInteraction.Companion.from(
    analytics: AppAnalyticsData
): XdmWebInteraction {
    // linkClicks is always 1 and type is always OTHER. The sbs entry exists only when a user
    // interaction is attached, and the name is set only for video events.
    return XdmWebInteraction(
        sbs = analytics.userInteraction?.let { XdmWebInteraction.Sbs(it.name, 1) },
        linkClicks = XdmCounter(1),
        name = analytics.type.takeIf { it.isVideoEvent() }?.eventName,
        type = XdmWebInteraction.OTHER
    )
}

private fun XdmSbsCustom.Companion.from(
    analytics: AppAnalyticsData
): XdmSbsCustom {
    // The event name always comes from the type, and mbox is null without target data. The media
    // block is built only when video attributes are present.
    return XdmSbsCustom(
        eventDetails = XdmEventDetails(
            event = analytics.type.eventName,
            mbox = analytics.targetData?.mbox
        ),
        identification = XdmIdentification(analytics.common),
        sbsMedia = analytics.video?.let { XdmSbsMedia.from(analytics.type, it, analytics.common.screen.name) }
    )
}

private fun XdmSbsMedia.Companion.from(
    type: AnalyticsType,
    analytics: AnalyticsVideoAttributes,
    screenName: String
): XdmSbsMedia {
    // At most one counter is set. For example, VideoMilestone50 gives progress50 = 1 and leaves
    // all others null, and a type matching none of these leaves every counter null.
    return XdmSbsMedia(
        XdmSbsMedia.XdmSbsMediaTimed(
            mediaId = XdmSbsMediaId.from(analytics),
            mediaType = XdmSbsMedia.MediaType.VIDEO.value,
            videoDetails = XdmSbsMediaVideoDetails.from(analytics),
            videoLoaded = type.takeIf { it == AnalyticsType.VideoLoaded }?.let { XdmCounter(1) },
            starts = type.takeIf { it == AnalyticsType.VideoStarted }?.let { XdmCounter(1) },
            chapterBreak = type.takeIf { it == AnalyticsType.VideoChapter }?.let { XdmCounter(1) },
            progress25 = type.takeIf { it == AnalyticsType.VideoMilestone25 }?.let { XdmCounter(1) },
            progress50 = type.takeIf { it == AnalyticsType.VideoMilestone50 }?.let { XdmCounter(1) },
            progress75 = type.takeIf { it == AnalyticsType.VideoMilestone75 }?.let { XdmCounter(1) },
            progress95 = type.takeIf { it == AnalyticsType.VideoMilestone95 }?.let { XdmCounter(1) },
            completes = type.takeIf { it == AnalyticsType.VideoCompleted }?.let { XdmCounter(1) },
            primaryAssetViewDetails = XdmPrimaryAssetViewDetails.from(screenName = screenName),
            primaryAssetReference = XdmPrimaryAssetReference.from(analytics = analytics)
        )
    )
}

private fun XdmSbsMediaId.Companion.from(analytics: AnalyticsVideoAttributes): XdmSbsMediaId {
    return XdmSbsMediaId(
        mpxId = analytics.mpxId,
        pilatId = analytics.pilatId,
        brightspotId = analytics.brightspotId
    )
}

private fun XdmSbsMediaVideoDetails.Companion.from(analytics: AnalyticsVideoAttributes): XdmSbsMediaVideoDetails {
    return XdmSbsMediaVideoDetails(
        title = analytics.videoName,
        category = analytics.section.joinToString(","),
        channel = analytics.channel,
        contentType = analytics.contentType,
        programName = analytics.programName,
        genre = analytics.genre,
        subgenre = analytics.subGenre,
        language = analytics.language,
        country = listOf(analytics.country)
    )
}

private fun XdmPrimaryAssetViewDetails.Companion.from(screenName: String): XdmPrimaryAssetViewDetails {
    return XdmPrimaryAssetViewDetails(
        playerName = listOf(
            AppProxy.shared.context,
            "app",
            Device.osType.name.lowercase(),
            "Main".lowercase(),
            Device.osVersion
        ).joinToString(separator = ":"),
        playerLocation = screenName,
        playerSDKVersion = XdmPlayerSDKVersion(Device.osVersion)
    )
}

private fun XdmPrimaryAssetReference.Companion.from(analytics: AnalyticsVideoAttributes): XdmPrimaryAssetReference {
    return XdmPrimaryAssetReference(
        id = analytics.mpxId
    )
}
