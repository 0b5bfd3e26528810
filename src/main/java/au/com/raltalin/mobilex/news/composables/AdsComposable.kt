/*
 * Hosts a cached ad view in Compose and looks it up from AdsManager by unit id.
 */
package au.com.raltalin.mobilex.news.composables

import android.view.ViewGroup

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

import com.google.android.gms.ads.admanager.AdManagerAdView

@Composable
fun AdsComposable(adView: AdManagerAdView, modifier: Modifier = Modifier) {
    // The view may still belong to a parent from an earlier composition, and a View can have only
    // one parent, so it is detached before being returned.
    AndroidView(
        factory = {
            (adView.parent as? ViewGroup)?.removeView(adView)
            adView
        },
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        update = {}
    )

    // Resumes the ad when it enters composition and pauses it when it leaves or when adView
    // changes.
    DisposableEffect(adView) {
        adView.resume()
        onDispose { adView.pause() }
    }
}

@Composable
fun AdsManager.AdsSlot(unitId: String?, modifier: Modifier = Modifier) {
    val adView = getAdView(unitId)
    // A null or blank unit id yields no ad, so nothing is emitted.
    if (adView == null) return
    AdsComposable(adView = adView, modifier = modifier)
}
