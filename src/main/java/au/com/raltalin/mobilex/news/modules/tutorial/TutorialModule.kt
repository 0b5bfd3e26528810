/*
 * Registers the wrapper and a factory that builds a `TutorialActor` for a given scene. The actor's
 * wrapper comes from the ViewModel found by the `TutorialWrapper` type qualifier.
 */
package au.com.raltalin.mobilex.news.modules.tutorial

import au.com.raltalin.mobilex.android.ViewModel
import au.com.raltalin.mobilex.android.wrapper
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.module

val tutorialModule = module {
    wrapper { TutorialWrapper() }

    factory { (scene: TutorialScene) ->
        TutorialActor(
            scene,
            wrapper = get<ViewModel<TutorialWrapper>>(TypeQualifier(TutorialWrapper::class)).wrapper
        )
    }
}
