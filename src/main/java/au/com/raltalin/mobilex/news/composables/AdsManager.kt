/*
 * Keeps one ad view per unit id. Each view is created and loaded on first request and reused
 * afterwards, until destroyAll destroys and forgets all of them.
 */
package au.com.raltalin.mobilex.news.composables

import android.content.Context
import android.view.View

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView

class AdsManager(private val context: Context) {

    // unitId -> AdManagerAdView
    private val adViewsByUnit = LinkedHashMap<String, AdManagerAdView>()

    fun getAdView(unitId: String?): AdManagerAdView? {
        if (unitId.isNullOrBlank()) return null
        // Through getOrPut, a repeated unit id returns the same view without a new load; a null or
        // blank id returns null before any lookup.
        return adViewsByUnit.getOrPut(unitId) { createAndLoad(unitId) }
    }

    fun destroyAll() {
        adViewsByUnit.values.forEach { it.destroy() }
        // Clearing after destroying means a later getAdView for the same id builds a fresh view
        // rather than returning a destroyed one.
        adViewsByUnit.clear()
    }

    private fun createAndLoad(unitId: String): AdManagerAdView {
        val adRequest = AdManagerAdRequest.Builder().build()
        return AdManagerAdView(context).apply {
            setAdSizes(AdSize.MEDIUM_RECTANGLE)
            // Starts invisible so the slot keeps its layout space but shows nothing until
            // onAdLoaded makes it visible; a failed load keeps it invisible.
            visibility = View.INVISIBLE
            adListener = object : AdListener() {
                override fun onAdLoaded() {
                    super.onAdLoaded()
                    visibility = View.VISIBLE
                }
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    visibility = View.INVISIBLE
                }
            }
            adUnitId = unitId
            loadAd(adRequest)
        }
    }
}
