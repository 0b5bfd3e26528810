/*
 * Lists the analytics event kinds, each with the event name it reports. It sorts the kinds into
 * video events and interactions, which AdobeEdgeTrackerData uses to decide whether to add a web
 * section.
 */
package au.com.raltalin.mobilex.news.analytics.model

enum class AnalyticsType(
    val eventName: String,
) {
    Lifecycle("lifecycle"),
    PageView("pageView"),
    UserInteraction("userInteraction"),
    VideoLoaded("videoLoaded"),
    VideoStarted("videoStarted"),
    VideoClosed("videoClosed"),
    VideoChapter("videoChapterBreak"),
    VideoCompleted("videoCompleted"),
    Milestone25("videoMilestone25"),
    Milestone50("videoMilestone50"),
    Milestone75("videoMilestone75"),
    Milestone95("videoMilestone95"),
    Deeplink("deeplink"),
    Error("error"),
    ;

    /**
     * Builds a new list of the nine video kinds on each call, so Milestone50 gives true while
     * PageView and Deeplink give false.
     */
    fun isVideoEvent(): Boolean =
        listOf(
            VideoLoaded,
            VideoStarted,
            VideoClosed,
            VideoChapter,
            VideoCompleted,
            Milestone25,
            Milestone50,
            Milestone75,
            Milestone95,
        ).contains(this)

    /**
     * UserInteraction plus every video kind; PageView is not an interaction.
     */
    fun isInteraction(): Boolean = this == UserInteraction || isVideoEvent()
}
