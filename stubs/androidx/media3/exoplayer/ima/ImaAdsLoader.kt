// Stand-in for media3's IMA extension (androidx.media3.exoplayer.ima.ImaAdsLoader, media3-exoplayer-ima is
// not served here): only the members the app calls. There is no ad server, so every ad request ends
// with an AdErrorEvent and an ad playback state with no ad groups, and the content plays on its own.
package androidx.media3.exoplayer.ima

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.media3.common.AdPlaybackState
import androidx.media3.common.AdViewProvider
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSpec
import androidx.media3.exoplayer.source.ads.AdsLoader
import androidx.media3.exoplayer.source.ads.AdsMediaSource
import com.google.ads.interactivemedia.v3.api.AdError
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import java.io.IOException

@UnstableApi
class ImaAdsLoader private constructor(
    private val adErrorListener: AdErrorEvent.AdErrorListener?,
) : AdsLoader {

    /** No ad media is loaded or played here, so only the error listener is kept. */
    class Builder(private val context: Context) {
        private var adErrorListener: AdErrorEvent.AdErrorListener? = null

        /**
         * The timeout is ignored here, while media3 uses it to give up on ad media that loads too
         * slowly.
         */
        fun setMediaLoadTimeoutMs(timeoutMs: Int): Builder = this

        fun setAdErrorListener(listener: AdErrorEvent.AdErrorListener): Builder = apply { adErrorListener = listener }

        /**
         * The listener is dropped here, unlike media3, which passes IMA's ad events to it.
         */
        fun setAdEventListener(listener: AdEvent.AdEventListener): Builder = this

        fun setVideoAdPlayerCallback(callback: VideoAdPlayer.VideoAdPlayerCallback): Builder = this

        fun build(): ImaAdsLoader = ImaAdsLoader(adErrorListener)
    }

    private val handler = Handler(Looper.getMainLooper())
    private var player: Player? = null

    /** The SDK's own loader; none is ever made here. */
    val adsLoader: com.google.ads.interactivemedia.v3.api.AdsLoader? get() = null

    override fun setPlayer(player: Player?) {
        this.player = player
    }

    override fun release() {
        player = null
        handler.removeCallbacksAndMessages(null)
    }

    override fun setSupportedContentTypes(vararg contentTypes: Int) {}

    override fun start(
        adsMediaSource: AdsMediaSource,
        adTagDataSpec: DataSpec,
        adsId: Any,
        adViewProvider: AdViewProvider,
        eventListener: AdsLoader.EventListener,
    ) {
        // No ad groups: the ads source shows the content timeline as it is.
        eventListener.onAdPlaybackState(AdPlaybackState(adsId))
        // Unlike media3, no ad tag is requested; the error is posted to the main thread after the
        // empty playback state.
        handler.post { adErrorListener?.onAdError(AdErrorEvent(AdError("No ad server: ${adTagDataSpec.uri} not loaded"))) }
    }

    override fun stop(adsMediaSource: AdsMediaSource, eventListener: AdsLoader.EventListener) {}

    override fun handlePrepareComplete(adsMediaSource: AdsMediaSource, adGroupIndex: Int, adIndexInAdGroup: Int) {}

    override fun handlePrepareError(
        adsMediaSource: AdsMediaSource,
        adGroupIndex: Int,
        adIndexInAdGroup: Int,
        exception: IOException,
    ) {}
}
