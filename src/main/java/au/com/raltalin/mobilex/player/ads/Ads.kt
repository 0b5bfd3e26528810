/*
 * Describes one ad, where an index or duration of -1 means the value is unknown.
 */
package au.com.raltalin.mobilex.player.ads

data class Ads (
    val adId: String?,
    val title: String?,
    val adIndex: Int = -1,
    val duration: Long = -1,
    val advertiser: String? = null,
    val wrapperId: String? = null
) {
    /**
     * Map keys that the ads extension reads each field from.
     */
    companion object {
        const val Id = "ads_id"
        const val Title = "ads_title"
        const val Index = "ads_index"
        const val Duration = "ads_duration"
        const val Advertiser = "ads_advertiser"
        const val Wrapper = "ads_wrapper"
    }
}
