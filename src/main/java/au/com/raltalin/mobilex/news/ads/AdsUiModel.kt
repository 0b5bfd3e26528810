/*
 * List item for one ad, built with its uuid passed to UiModel.
 */
package au.com.raltalin.mobilex.news.ads

import au.com.raltalin.mobilex.saw.UiModel

data class AdsUiModel(val adUnit: String, val adUuid:String, internal val dayOffset: String?): UiModel(adUuid)
