package au.com.raltalin.mobilex.news.modules.player

import au.com.raltalin.mobilex.android.ViewModel
import au.com.raltalin.mobilex.news.modules.player.tracker.AdobeHeartbeat
import au.com.raltalin.mobilex.news.modules.player.tracker.MediaAnalytics
import au.com.raltalin.mobilex.news.modules.player.tracker.WeltaZoTracker
import au.com.raltalin.mobilex.news.modules.player.tracker.VideoTracker
import org.koin.core.qualifier.qualifier
import org.koin.dsl.module

/**
 * Each PlayerActor pulls a fresh ViewModel from the qualified factory below, so the wrapper is
 * shared only if ViewModel itself keeps one instance per type.
 */
val playerModule = module {
    factory { (scene: PlayerScene) ->
        PlayerActor(scene, get<ViewModel<PlayerWrapper>>(qualifier<PlayerWrapper>()).wrapper)
    }
    // The player wrapper is held in a ViewModel keyed by the wrapper type
    factory(qualifier<PlayerWrapper>()) {
        ViewModel(PlayerWrapper(get()))
    }
    // Every request builds a new MediaAnalytics holding its own WeltaZo, video and Adobe trackers,
    // so per-session tracker state is never shared.
    factory { MediaAnalytics().add(WeltaZoTracker(), VideoTracker(), AdobeHeartbeat()) }
}
