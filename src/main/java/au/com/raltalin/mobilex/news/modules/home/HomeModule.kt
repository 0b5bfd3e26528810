/*
 * Koin bindings for the home screen: a HomeActor needs a HomeScene parameter and gets its wrapper
 * from a ViewModel factory looked up by the HomeWrapper type qualifier.
 */
package au.com.raltalin.mobilex.news.modules.home

import au.com.raltalin.mobilex.android.ViewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.module

val homeModule: Module = module {
    factory { (scene: HomeScene) ->
        HomeActor(
            scene = scene,
            wrapper = get<ViewModel<HomeWrapper>>(TypeQualifier(HomeWrapper::class)).wrapper
        )
    }

    factory<ViewModel<HomeWrapper>>(TypeQualifier(HomeWrapper::class)) {
        ViewModel(
            wrapper = HomeWrapper()
        )
    }
}
