/*
 * Where an ad break sits relative to content; Unknown until set.
 */
package au.com.raltalin.mobilex.player.ads

enum class AdsType {
    Unknown,
    PreRoll,
    MidRoll,
    PostRoll
}
