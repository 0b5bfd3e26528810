/*
 * Reads an Ads from a map keyed by the Ads constants; an empty map gives null.
 */
@file:JvmName("AdsKt")

package au.com.raltalin.mobilex.player.ads

val Map<String, Any>.ads: Ads?
    get() {
        var result: Ads? = null
        if (isNotEmpty()) {
            val id = this[Ads.Id] as? String
            val title = this[Ads.Title] as? String
            val index = this[Ads.Index] as? Int ?: -1
            // A value of the wrong type, such as a duration stored as Int, falls back to -1.
            val duration = this[Ads.Duration] as? Long ?: -1
            val advertiser = this[Ads.Advertiser] as? String
            val wrapper = this[Ads.Wrapper] as? String
            result = Ads(id, title, index, duration, advertiser, wrapper)
        }
        return result
    }
