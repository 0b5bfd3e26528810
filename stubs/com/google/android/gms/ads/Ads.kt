// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads, play-services-ads-api is not
// served here): only the members the app calls. There is no ad server, so no ad ever loads.
package com.google.android.gms.ads

class AdSize(val width: Int, val height: Int) {
    companion object {
        @JvmField
        val MEDIUM_RECTANGLE = AdSize(300, 250)
    }
}

/**
 * Holds only a message; the SDK's LoadAdError also carries an error code and domain.
 */
class LoadAdError(val message: String)

open class AdListener {
    open fun onAdLoaded() {}

    open fun onAdFailedToLoad(error: LoadAdError) {}
}
