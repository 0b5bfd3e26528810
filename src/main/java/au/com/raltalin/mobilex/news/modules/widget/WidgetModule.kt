/*
 * Koin wiring: each lookup creates a fresh ViewModel holding a new WidgetWrapper, and each actor
 * receives its scene as a parameter along with that wrapper.
 */
package au.com.raltalin.mobilex.news.modules.widget

import au.com.raltalin.mobilex.android.ViewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.module

val widgetModule: Module = module {
    factory<ViewModel<WidgetWrapper>>(TypeQualifier(WidgetWrapper::class)) { ViewModel(WidgetWrapper()) }

    factory { (scene: WidgetScene) ->
        WidgetActor(scene, wrapper = get<ViewModel<WidgetWrapper>>(TypeQualifier(WidgetWrapper::class)).wrapper)
    }
}
