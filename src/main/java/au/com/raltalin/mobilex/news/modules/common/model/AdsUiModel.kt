/*
 * Describes one ad slot in a list; its UiModel id is the ad's UUID.
 */
package au.com.raltalin.mobilex.news.modules.common.model

import au.com.raltalin.mobilex.saw.UiModel

data class AdsUiModel(
    val adUnit: String,
    val adUuid: String,
    internal val dayOffset: String?, // offset in days
) : UiModel(id = adUuid) {

}
