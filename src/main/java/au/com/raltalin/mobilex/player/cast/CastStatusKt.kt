@file:JvmName("CastStatusKt")

package au.com.raltalin.mobilex.player.cast

/**
 * Null for any code outside 0..6 rather than falling back to Unknown.
 */
val Int.toCastStatus: CastStatus?
    get() = CastStatus.values().find { it.state == this }
