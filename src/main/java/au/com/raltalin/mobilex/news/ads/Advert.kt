/*
 * Appends source items to a target list and inserts an ad after every adOffset items, counting
 * from the last ad already in the target. With hasSections, the count also restarts whenever the
 * story day changes, so ads are spaced within each day. Copying stops after the first ad item in
 * the source.
 */
package au.com.raltalin.mobilex.news.ads

import au.com.raltalin.mobilex.foundation.utils.randomUuid
import au.com.raltalin.mobilex.news.modules.home.model.StoryUiModel
import au.com.raltalin.mobilex.saw.UiModel
import kotlin.math.min

fun injectAds(
    adsTag: String?,
    adOffset: Int,
    source: List<UiModel>?,
    target: MutableList<UiModel>,
    hasSections: Boolean = false
) {
    // Day of the last story already in the target list
    var day: String? = (target.lastOrNull { it is StoryUiModel } as? StoryUiModel)?.dayOffset
    // Non-story items give null here, so they end the run unless day is null.
    val lastStoryDayIndex = target.indexOfLast { (it as? StoryUiModel)?.dayOffset != day }

    // Number of items since the last injected ad
    var count = if (target.any { it is AdsUiModel }) {
        val lastAddIndex = target.listIterator(target.size).let {
            while (it.hasPrevious()) {
                if (it.previous() is AdsUiModel) {
                    break
                }
            }
            // previous() left the cursor just before the ad, so nextIndex() is the ad's own index.
            it.nextIndex()
        }
        target.size - lastAddIndex - 1
    } else {
        target.size
    }

    val secondCount = if (lastStoryDayIndex >= 0) target.size - lastStoryDayIndex - 1 else target.size
    if (hasSections) {
        count = min(count, secondCount)
    }
    if (source != null) {
        for (item in source) {
            target.add(item)
            if (item.isAds()) {
                break
            } else if (!adsTag.isNullOrBlank()) {
                // A new day restarts the spacing count.
                if (day != (item as? StoryUiModel)?.dayOffset && hasSections) {
                    day = (item as? StoryUiModel)?.dayOffset
                    count = 0
                }
                count++
                if (count >= adOffset) {
                    target.add(AdsUiModel(adsTag, randomUuid, (item as? StoryUiModel)?.dayOffset))
                    count = 0
                }
            } else {
                break
            }
        }
    }

}

fun UiModel.isAds() = this is AdsUiModel
