/*
 * Names each analytics event kind and carries the string reported as its event name. The three
 * predicates group kinds by membership in fixed lists, and isInteraction builds on the other two,
 * so one call covers the user, video and audio kinds.
 */
package au.com.raltalin.mobilex.analytics.model

/**
 * eventName is set per entry, so renaming an entry leaves this string unchanged; VideoChapter maps
 * to "videoChapterBreak".
 */
enum class AnalyticsType(val eventName: String) {
    Lifecycle("lifecycle"),
    PageView("pageView"),
    UserInteraction("userInteraction"),
    MediaCastStarted("mediaCastStarted"),
    MediaCastStopped("mediaCastStopped"),
    Deeplink("deeplink"),
    Error("error"),
    AudioStarted("audioStarted"),
    AudioPaused("audioPaused"),
    AudioClosed("audioClosed"),
    AudioCompleted("audioCompleted"),
    AudioMilestone25("audioMilestone25"),
    AudioMilestone50("audioMilestone50"),
    AudioMilestone75("audioMilestone75"),
    AudioMilestone95("audioMilestone95"),
    VideoLoaded("videoLoaded"),
    VideoStarted("videoStarted"),
    VideoClosed("videoClosed"),
    VideoChapter("videoChapterBreak"),
    VideoCompleted("videoCompleted"),
    VideoMilestone25("videoMilestone25"),
    VideoMilestone50("videoMilestone50"),
    VideoMilestone75("videoMilestone75"),
    VideoMilestone95("videoMilestone95");

    /**
     * Builds a new list on every call and checks membership with enum equality; VideoChapter
     * returns true.
     */
    fun isVideoEvent(): Boolean =
        listOf(
            VideoLoaded,
            VideoStarted,
            VideoClosed,
            VideoChapter,
            VideoCompleted,
            VideoMilestone25,
            VideoMilestone50,
            VideoMilestone75,
            VideoMilestone95
        ).contains(this)

    /**
     * Uses the same membership check over the audio entries listed here; any kind not in the list
     * returns false.
     */
    fun isAudioEvent(): Boolean =
        listOf(
            AudioStarted,
            AudioClosed,
            AudioCompleted,
            AudioMilestone25,
            AudioMilestone50,
            AudioMilestone75,
            AudioMilestone95
        ).contains(this)

    /**
     * AudioMilestone50 is true through isAudioEvent, while Deeplink is false because it is neither
     * UserInteraction nor in either list.
     */
    fun isInteraction(): Boolean =
        this == UserInteraction ||
            this.isVideoEvent() ||
            this.isAudioEvent()
}
