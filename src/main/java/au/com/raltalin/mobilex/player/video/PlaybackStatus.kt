/*
 * Playback states reported to observers; `value` is matched against unmapped player state codes.
 */
package au.com.raltalin.mobilex.player.video

enum class PlaybackStatus(
    internal val value: Int
) {
    None(0),
    Stopped(1),
    Paused(2),
    Playing(3),
    Forwarding(4),
    Rewinding(5),
    Buffering(6),
    Error(7),
    Ended(8)
}
