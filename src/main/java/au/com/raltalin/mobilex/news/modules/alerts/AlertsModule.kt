/*
 * Registers Koin factories for the alerts screen: a ViewModel that wraps a new AlertsWrapper under
 * a type qualifier, and an AlertsActor built from a scene given by the caller and that wrapper.
 */
package au.com.raltalin.mobilex.news.modules.alerts

import au.com.raltalin.mobilex.android.ViewModel

import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.module

val alertsModule = module {

    factory(TypeQualifier(AlertsWrapper::class)) { ViewModel(AlertsWrapper()) }

    factory { (scene: AlertsScene) ->
        val wrapper = get<ViewModel<AlertsWrapper>>(TypeQualifier(AlertsWrapper::class)).wrapper
        AlertsActor(scene, wrapper)
    }

}
