// Stand-in for the Google Ad Manager view and request (com.google.android.gms.ads.admanager, the
// ads SDK is not served here): the view draws nothing and every load reports a failure to its
// listener, as a device without an ad server would.
package com.google.android.gms.ads.admanager

import android.content.Context
import android.view.View
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError

class AdManagerAdRequest private constructor() {
    class Builder {
        fun build() = AdManagerAdRequest()
    }
}

class AdManagerAdView(context: Context) : View(context) {

    var adListener: AdListener? = null

    var adUnitId: String? = null

    var adSizes: Array<AdSize>? = null
        private set

    fun setAdSizes(vararg sizes: AdSize) {
        adSizes = arrayOf(*sizes)
    }

    fun loadAd(request: AdManagerAdRequest) {
        // Fails at once; the SDK requests an ad and calls onAdLoaded when one is served.
        adListener?.onAdFailedToLoad(LoadAdError("No ad server"))
    }

    fun resume() {}

    fun pause() {}

    fun destroy() {}
}
