/*
 * Holds fixed accessibility identifier strings for the ad content, banner and placeholder views.
 */
package au.com.raltalin.mobilex.news.modules.common.model

object AdsAccessibilityIds {
    val contentView: String = "Ads.ContentView"
    val adBannerView: String = "Ads.AdBannerView"
    val placeholder: String = "Ads.PlaceholderView"
}
