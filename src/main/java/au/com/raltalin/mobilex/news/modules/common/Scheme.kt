/*
 * Holds the kTikTokEmbedScheme string as a compile-time constant.
 */
package au.com.raltalin.mobilex.news.modules.common

object Scheme {
    const val kTikTokEmbedScheme = "snssdk1233"
}
