/*
 * Ad lifecycle events reported by AdsSource; None means nothing reported since release.
 */
package au.com.raltalin.mobilex.player.ads

enum class AdsEvent {
    None,
    PeriodStarted,
    PeriodEnded,
    BreakStarted,
    BreakEnded,
    Clicked,
    CuePoints,
    Loaded,
    Started,
    Skipped,
    Paused,
    Resumed,
    Completed,
    Progress,
    Error,
}
