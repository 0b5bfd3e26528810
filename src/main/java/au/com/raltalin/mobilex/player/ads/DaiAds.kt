/*
 * Tracks the ad state of a server-side ad stream on top of AdsSource. The three public request
 * methods clear the period and break flags and the recorded events, then pass valid input on to
 * the abstract request methods that subclasses implement; missing input is reported as Error
 * instead. Subclasses then feed each SDK event through onAdsEvent, which updates adsPeriod,
 * adsBreak, adsType and userClicked and emits Loaded, Completed or BreakStarted when the SDK has
 * not sent them. The active and playing properties are read from these flags.
 */
package au.com.raltalin.mobilex.player.ads

/**
 * DAI Ads Source implementation
 *
 * This class provides the base for concrete DAI implementations
 *
 */

abstract class DaiAds(
    timeoutMs: Long,
) : AdsSource(timeoutMs) {

    /**
     * Holds the Loaded and Completed events seen since the last break boundary, so onAdsEvent can
     * tell whether it must emit them itself.
     */
    private val events: MutableSet<AdsEvent> by lazy { mutableSetOf() }
    private var adsPeriod: Boolean = false
    private var adsBreak: Boolean = false
    /**
     * A Started or Progress event as the last event counts as active even when neither flag is
     * set.
     */
    override val active: Boolean
        get() = adsPeriod || playing || lastEvent == AdsEvent.Progress || lastEvent == AdsEvent.Started
    override val playing: Boolean
        get() = adsBreak

    abstract fun requestAds(adTagUrl: String, videoId: String?)

    abstract fun requestLiveStream(assetKey: String, extra: Map<String, String>)
    abstract fun requestVODStream(contentSourceId: String, videoId: String, extra: Map<String, String>)

    final override fun requestAds(
        adTagUrl: String?,
        videoId: String?,
        callbacks: List<Callback>,
    ) {
        // The flags and events are reset after the base call, so state from an earlier stream does
        // not carry over; a null or blank tag reports Error and sends no request.
        super.requestAds( adTagUrl, videoId, callbacks)
        adsPeriod = false
        adsBreak = false
        events.clear()
        if (!adTagUrl.isNullOrBlank())
            requestAds(adTagUrl, videoId)
        else
            notifyEvent(AdsEvent.Error)
    }

    final override fun requestAdsForLiveStream(
        assetKey: String?,
        extra: Map<String, String>,
        callbacks: List<Callback>,
    ) {
        super.requestAdsForLiveStream( assetKey, extra, callbacks)
        adsPeriod = false
        adsBreak = false
        events.clear()
        if (!assetKey.isNullOrBlank())
            requestLiveStream(assetKey, extra)
        else
            notifyEvent(AdsEvent.Error)
    }

    final override fun requestAdsForVodStream(
        contentSourceId: String?,
        videoId: String?,
        extra: Map<String, String>,
        callbacks: List<Callback>,
    ) {
        super.requestAdsForVodStream( contentSourceId, videoId, extra, callbacks)
        adsPeriod = false
        adsBreak = false
        events.clear()
        // Both ids are required: contentSourceId "123" with a blank videoId reports Error.
        if (!contentSourceId.isNullOrBlank() && !videoId.isNullOrBlank())
            requestVODStream(contentSourceId, videoId, extra )
        else
            notifyEvent(AdsEvent.Error)
    }

    abstract override fun getCuePoint(atMillis: Long): Long

    /**
     * Clears only the flags; the recorded events stay in place.
     */
    protected fun onRequestStream() {
        adsPeriod = false
        adsBreak = false
    }

    protected fun onAdsEvent(
        event: AdsEvent,
        ads: Ads? = null,
        type: AdsType? = null,
    ): AdsEvent {
        when (event) {
            AdsEvent.Loaded -> {
                userClicked = false
                events.add(AdsEvent.Loaded)
            }

            AdsEvent.Clicked -> userClicked = true
            AdsEvent.Completed -> events.add(AdsEvent.Completed)
            AdsEvent.PeriodStarted -> {
                userClicked = false
                adsPeriod = true
                adsBreak = false
                adsType = AdsType.MidRoll
            }
            AdsEvent.PeriodEnded -> {
                userClicked = false
                adsPeriod = false
                adsType = AdsType.MidRoll
            }

            // If Loaded was not seen for this break, one is emitted here. The stored Loaded is
            // then removed so the next break checks again.
            AdsEvent.BreakStarted -> {
                adsBreak = true
                adsType = type ?: AdsType.MidRoll
                if (!events.contains(AdsEvent.Loaded))
                    notifyEvent(AdsEvent.Loaded, ads)
                events.remove(AdsEvent.Loaded)
            }
            AdsEvent.BreakEnded -> {
                userClicked = false
                adsBreak = false
                adsType = type ?: AdsType.MidRoll
                // Only pre-roll breaks get an emitted Completed when none arrived.
                if (type == AdsType.PreRoll && !events.contains(AdsEvent.Completed))
                    notifyEvent(AdsEvent.Completed, ads)
                events.remove(AdsEvent.Completed)
            }
            // A Started event outside a break is treated as a pre-roll: it sets the break flag and
            // emits BreakStarted.
            AdsEvent.Started -> {
                if (!adsBreak) {
                    adsType = AdsType.PreRoll
                    adsBreak = true
                    notifyEvent(AdsEvent.BreakStarted, ads)
                }
            }

            else -> {}
        }
        return event
    }

    /**
     * Drops null wrapper ids, appends the creative id and strips spaces: wrapper ids ["a b", null,
     * "c"] with creative id "x" give "ab,c,x".
     */
    internal fun getWrapperId(wrapperIds: List<String?>?, creativeId: String?): String {
        var ids = wrapperIds?.filterNotNull()
        ids = if (ids.isNullOrEmpty()) emptyList() else ids
        val joined = ids.plus(listOf(creativeId ?: "")).joinToString(",")
        return joined.replace(" ", "")
    }
}
