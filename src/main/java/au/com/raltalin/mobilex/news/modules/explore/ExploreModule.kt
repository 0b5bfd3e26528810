/*
 * Registers the Koin factories for the Explore screen: one gives a ViewModel holding a new
 * ExploreWrapper, the other an actor built from a given scene and that ViewModel's wrapper.
 */
package au.com.raltalin.mobilex.news.modules.explore

import au.com.raltalin.mobilex.android.ViewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.module

val exploreModule: Module = module {
    // The actor factory looks this up by the same qualifier; because it is a factory, every lookup
    // builds a new wrapper.
    factory<ViewModel<ExploreWrapper>>(TypeQualifier(ExploreWrapper::class)) { ViewModel(ExploreWrapper()) }

    factory { (scene: ExploreScene) ->
        ExploreActor(scene, wrapper = get<ViewModel<ExploreWrapper>>(TypeQualifier(ExploreWrapper::class)).wrapper)
    }
}
