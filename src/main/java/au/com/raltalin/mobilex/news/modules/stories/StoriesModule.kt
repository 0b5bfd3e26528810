package au.com.raltalin.mobilex.news.modules.stories

import au.com.raltalin.mobilex.android.ViewModel

import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.module

val storiesModule = module {
    // The view model is keyed by the type of the wrapper it holds
    factory<ViewModel<StoriesWrapper>>(TypeQualifier(StoriesWrapper::class)) { ViewModel(StoriesWrapper()) }

    // The scene must be passed as a parameter at resolution. Because both definitions are
    // factories, each actor gets a newly built wrapper.
    factory { (scene: StoriesScene) ->
        StoriesActor(
            scene,
            get<ViewModel<StoriesWrapper>>(TypeQualifier(StoriesWrapper::class)).wrapper
        )
    }
}
