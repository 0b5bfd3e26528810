/*
 * Shows an Ad Manager ad in a recycler row. Binding a model loads an ad for its unit, and
 * attaching or detaching the row resumes or pauses the ad view. The ad view is built on first use
 * with a medium rectangle size and placed in the row's container. Its listener collapses the row
 * when loading fails and expands it when an ad arrives. A unit is assigned and loaded only while
 * the view has no unit yet, so later binds skip loading.
 */
package au.com.raltalin.mobilex.news.widgets.viewholders

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import au.com.raltalin.mobilex.android.view.RecyclerUtils
import au.com.raltalin.mobilex.logger.Logger
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.modules.common.model.AdsUiModel
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView

class AdsHolder(itemView: View): RecyclerUtils.ViewHolder<AdsUiModel>(itemView) {

    override fun onSet(context: Context, value: AdsUiModel) {
        super.onSet(context, value)
        loadAds(adsView, value.adUnit)
    }

    override fun onAttach(data: AdsUiModel) {
        super.onAttach(data)
        adsView.resume()
    }

    override fun onDetach(data: AdsUiModel) {
        super.onDetach(data)
        adsView.pause()
    }

    /**
     * Lazy, so adsContainer, which is declared below, is already assigned when the first bind
     * creates the view.
     */
    private val adsView by lazy {
        val view = AdManagerAdView(itemView.context)
        view.setAdSizes(AdSize.MEDIUM_RECTANGLE).also {
            adsContainer?.addView(view)
        }
        view.adListener = object : AdListener() {
            override fun onAdFailedToLoad(error: LoadAdError) {
                super.onAdFailedToLoad(error)
                setVisible(false)
                Logger.e("onAdFailedToLoad: ${error.message}")
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                setVisible(true)
            }
        }
        view
    }

    private val adsContainer = itemView.findViewById<FrameLayout>(R.id.ad_container)

    private fun setVisible(value: Boolean) {
        (itemView.layoutParams as? RecyclerView.LayoutParams)?.let {
            // A height of 0 together with GONE removes the row's space from the list, and
            // WRAP_CONTENT restores it.
            it.height = if (value) RecyclerView.LayoutParams.WRAP_CONTENT else 0
            itemView.layoutParams = it
        }
        itemView.visibility = when (value) {
            false -> View.GONE
            else -> View.VISIBLE
        }
    }

    private fun loadAds(adsView: AdManagerAdView, adsUnit: String?) {
        // A null or blank unit from the model never triggers a load.
        val unitId = adsUnit?.takeIf { it.isNotBlank() }?.run {
            val adsUnitIsChanged = adsView.getShouldUpdate()
            val shouldLoadAd = adsUnitIsChanged
            if (shouldLoadAd) {
                return@run this
            } else {
                return@run null
            }
        }
        unitId?.run {
            adsView.adUnitId = this
            adsView.loadAd(request)
        }
    }

    private fun AdManagerAdView.getShouldUpdate(): Boolean {
        // For a new view the unit is null, so it becomes "", which is blank. The 300x250 medium
        // rectangle has a positive size, so the result is true. Once a unit is set, the result is
        // false.
        val unitId = this.adUnitId ?: ""
        val currentUnit = unitId.trim()
        val adSizes = this.adSizes
        return when (currentUnit.isBlank()) {
            true -> {
                adSizes?.any {  it.width > 0 && it.height > 0 } ?: false
            }
            false -> false
        }
    }

    /**
     * A fresh request is built on each access.
     */
    private val request: AdManagerAdRequest
        get() = AdManagerAdRequest.Builder().build()
}
