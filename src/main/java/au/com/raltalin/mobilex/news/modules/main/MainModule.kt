/*
 * Registers Koin factories: a ViewModel wrapping a new MainWrapper under a MainWrapper qualifier,
 * and a MainActor built from a scene parameter.
 */
package au.com.raltalin.mobilex.news.modules.main

import au.com.raltalin.mobilex.android.ViewModel
import org.koin.core.qualifier.qualifier
import org.koin.dsl.module

internal val mainModule = module {
    factory(qualifier<MainWrapper>()) {
        ViewModel(MainWrapper())
    }

    factory { (scene: MainScene) ->
        MainActor(
            scene = scene,
            wrapper = get<ViewModel<MainWrapper>>(qualifier<MainWrapper>()).wrapper
        )
    }
}
