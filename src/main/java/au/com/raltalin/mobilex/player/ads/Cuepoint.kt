/*
 * Marks an ad break's start and end in milliseconds and whether it has played.
 */
package au.com.raltalin.mobilex.player.ads

data class Cuepoint(
    val startMillis: Long = 0,
    val endMillis: Long = 0,
    val played: Boolean = false
) {
    companion object {
        const val Start = "cuepoint_start"
        const val End = "cuepoint_end"
        const val Played = "cuepoint_played"
    }
}
