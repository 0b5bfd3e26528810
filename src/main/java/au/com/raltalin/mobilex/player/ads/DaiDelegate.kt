/*
 * Implements AdsDelegate without doing anything: attach, release and setCallbacks have empty
 * bodies, pause, resume and every request method return false, and getCuePoint always returns 0.
 */
package au.com.raltalin.mobilex.player.ads

class DaiDelegate : AdsDelegate {
    override fun attach(hostView: Any?, player: Any?) {
    }

    override fun release(detach: Boolean) {
    }

    override fun pause(): Boolean = false

    override fun resume(): Boolean = false

    override fun setCallbacks(onAdEvent: (type: String?, event: String?, ads: String?, data: Map<String, Any>?) -> Unit) {
    }

    override fun requestAds(adTagUrl: String, timeoutMs: Long): Boolean = false

    override fun requestLiveStream(assetKey: String, extra: Map<String, String>): Boolean = false

    override fun requestVODStream(contentSourceId: String, videoId: String, extra: Map<String, String>): Boolean = false

    override fun getCuePoint(atMillis: Long): Long {
        return 0
    }
}
