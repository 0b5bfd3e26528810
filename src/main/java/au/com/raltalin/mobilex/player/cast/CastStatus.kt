/*
 * Player states with fixed integer codes, mapped back from codes by toCastStatus.
 */
package au.com.raltalin.mobilex.player.cast

enum class CastStatus(val state: Int) {
    Unknown(0), Idle(1), Playing(2), Paused(3), Buffering(4), Loading(5), Finished(6)
}
