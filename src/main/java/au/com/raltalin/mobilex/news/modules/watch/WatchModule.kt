package au.com.raltalin.mobilex.news.modules.watch

import au.com.raltalin.mobilex.android.ViewModel
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.module

val watchModule = module {

    // The wrapper lives in a ViewModel that is qualified by the wrapper's type
    factory<ViewModel<WatchWrapper>>(TypeQualifier(WatchWrapper::class)) { ViewModel(WatchWrapper()) }
    // The actor gets the same qualified lookup, so it receives the wrapper held by that ViewModel
    // rather than building its own.
    factory { (scene: WatchScene) ->
        WatchActor(scene, get<ViewModel<WatchWrapper>>(TypeQualifier(WatchWrapper::class)).wrapper)
    }

}
