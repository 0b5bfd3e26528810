/*
 * Interleaves ad slots into a list of UI models, and lets callers tell ads from other models.
 * injectAds first rebuilds its counting state from the items already in target, so repeated calls
 * on the same list keep the ad spacing instead of restarting it.
 */
@file:JvmName("AdsUiModelKt")

package au.com.raltalin.mobilex.news.modules.common.model

import au.com.raltalin.mobilex.foundation.utils.randomUuid
import au.com.raltalin.mobilex.news.modules.home.model.StoryUiModel
import au.com.raltalin.mobilex.saw.UiModel

// Appends source to target, inserting an ad after every adOffset items (counting restarts per day section when hasSections).
fun injectAds(
    adsTag: String?,
    adOffset: Int,
    source: List<UiModel>?,
    target: MutableList<UiModel>,
    hasSections: Boolean = false
) {
    val lastUiModel = target.findLast { it is StoryUiModel }
    var currentDayOffset: String? = ((lastUiModel as? StoryUiModel))?.dayOffset
    val lastSectionIndex = target.indexOfLast { (it as? StoryUiModel)?.dayOffset != currentDayOffset }
    val countSinceLastSectionIndex: Int = if (lastSectionIndex >= 0) target.size - lastSectionIndex - 1 else target.size
    val lastAdsIndex = target.indexOfLast { it is AdsUiModel }
    // Items after the last ad, or the whole list if there is none. For example, with size 7, an ad
    // at index 4 and adOffset 5, count starts at 2, so the next ad follows the third new item.
    var count = if (target.any { it is AdsUiModel } ) target.size - lastAdsIndex - 1 else target.size
    if (hasSections) {
        count = minOf(count, countSinceLastSectionIndex)
    }

    source?.forEach { v ->
        target.add(v)

        if (v.isAds()) {
            return@forEach
        }

        if (adsTag.isNullOrBlank()) {
            return@forEach
        }

        // A change of day restarts counting, so the first story of the new day counts as 1.
        if ( hasSections && currentDayOffset != (v as? StoryUiModel)?.dayOffset ) {
            currentDayOffset = (v as? StoryUiModel)?.dayOffset
            count = 0
        }
        count++
        if(count < adOffset) {
            return@forEach
        }

        target.add(AdsUiModel(adUnit = adsTag, adUuid = randomUuid, dayOffset = (v as? StoryUiModel)?.dayOffset))
        count = 0
    }
}

fun UiModel.isAds(): Boolean = (this is AdsUiModel)
