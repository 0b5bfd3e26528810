/*
 * Treats an ad source as active when its own flag is set or its last event is an in-play kind.
 */
package au.com.raltalin.mobilex.news.extension

import au.com.raltalin.mobilex.player.ads.AdsEvent
import au.com.raltalin.mobilex.player.ads.AdsSource

val AdsSource.isActive: Boolean get() = active || lastEvent.active

val AdsEvent.active: Boolean get() = when (this) {
    AdsEvent.Loaded, AdsEvent.Progress, AdsEvent.Started, AdsEvent.Paused, AdsEvent.Resumed, AdsEvent.BreakStarted -> true
    else -> false
}
