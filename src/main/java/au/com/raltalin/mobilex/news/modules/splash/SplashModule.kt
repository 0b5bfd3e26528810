package au.com.raltalin.mobilex.news.modules.splash

import au.com.raltalin.mobilex.android.ViewModel
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.module

/**
 * Both definitions are factories, so every resolution builds new objects. The qualified one wraps
 * a fresh SplashWrapper in a ViewModel, and the actor factory takes the scene parameter and uses
 * that ViewModel's wrapper.
 */
val splashModule = module {
    factory(qualifier = TypeQualifier(SplashWrapper::class)) { ViewModel(wrapper = SplashWrapper()) }
    factory { (scene: SplashScene) ->
        val viewModel = get<ViewModel<SplashWrapper>>(qualifier = TypeQualifier(SplashWrapper::class))
        SplashActor(
            scene = scene,
            wrapper = viewModel.wrapper
        )
    }
}
