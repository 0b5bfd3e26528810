/*
 * Reads a Cuepoint from a map, defaulting missing or mistyped values to 0 and false; never null.
 */
@file:JvmName("CuepointKt")

package au.com.raltalin.mobilex.player.ads

val Map<String, Any>.cuepoint: Cuepoint
    get() {
        val start = this[Cuepoint.Start] as? Long ?: 0
        val end = this[Cuepoint.End] as? Long ?: 0
        val played = this[Cuepoint.Played] as? Boolean ?: false
        return Cuepoint(start, end, played)
    }
