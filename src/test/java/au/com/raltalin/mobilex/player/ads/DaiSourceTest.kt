/*
 * Checks that DaiSource answers each live or VOD stream request with one Error event on the given
 * callbacks. The message names the asset key, or the content source and video ids, and is null
 * when a key or id is missing. The events are asserted straight after the calls, with no looper
 * idling, so each one must already have arrived when its request call returns.
 */
package au.com.raltalin.mobilex.player.ads

import au.com.raltalin.mobilex.android.ApplicationDelegate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** There is no ad server here: the IMA stand-in answers every stream request with an error naming it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationDelegate::class)
class DaiSourceTest {

    /**
     * Each event is paired with its error message in arrival order, so the assertion checks both
     * the count and the order of the four requests.
     */
    private val events = mutableListOf<Pair<AdsEvent, String?>>()
    private val callback = object : AdsSource.Callback {
        override fun onAdEvent(adsSource: AdsSource, event: AdsEvent, type: AdsType, ads: Ads?, error: String?) {
            events += event to error
        }
    }

    @Test
    fun requestsALiveStreamByAssetKeyAndAVodStreamByContentSourceAndVideo() {
        val source = DaiSource()

        source.requestAdsForLiveStream("live-key", callbacks = listOf(callback))
        source.requestAdsForVodStream("cms-1", "video-9", mapOf("a" to "b"), listOf(callback))
        // Without both ids, or without a key, nothing is requested.
        source.requestAdsForVodStream("cms-1", " ", emptyMap(), listOf(callback))
        source.requestAdsForLiveStream(null, callbacks = listOf(callback))

        assertEquals(
            listOf(
                AdsEvent.Error to "No ad server: live stream live-key not available",
                AdsEvent.Error to "No ad server: VOD stream cms-1/video-9 not available",
                AdsEvent.Error to null,
                AdsEvent.Error to null,
            ),
            events
        )
    }
}
