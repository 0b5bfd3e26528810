package au.com.raltalin.mobilex.news.modules.settings

import au.com.raltalin.mobilex.android.ViewModel
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.module

val settingsModule = module {

    // The view model holding the wrapper is looked up by the wrapper's type
    factory<ViewModel<SettingsWrapper>>(TypeQualifier(SettingsWrapper::class)) { ViewModel(SettingsWrapper()) }

    // Each actor resolves its own wrapper through the same qualified view model factory, so two
    // actors never share a wrapper unless the view model itself is retained elsewhere.
    factory<SettingsActor> { (scene: SettingsScene) ->
        val wrapper = get<ViewModel<SettingsWrapper>>(TypeQualifier(SettingsWrapper::class)).wrapper
        SettingsActor(scene, wrapper)
    }

}
