/*
 * Registers Koin factories: one wraps a fresh ThemesWrapper in a ViewModel under a type qualifier,
 * the other builds a ThemesActor from a scene parameter and that wrapper.
 */
package au.com.raltalin.mobilex.news.modules.themes

import au.com.raltalin.mobilex.android.ViewModel
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.module

val themesModule = module {
    //#region Wrapper
    factory<ViewModel<ThemesWrapper>>(
        qualifier = TypeQualifier(ThemesWrapper::class)
    ) { ViewModel(ThemesWrapper()) }
    //#endregion Wrapper

    factory { (scene: ThemesScene) ->
        ThemesActor(scene, get<ViewModel<ThemesWrapper>>(qualifier = TypeQualifier(ThemesWrapper::class)).wrapper)
    }
}
