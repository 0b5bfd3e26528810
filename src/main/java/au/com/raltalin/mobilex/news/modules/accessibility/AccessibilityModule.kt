/*
 * Registers the screen's Koin bindings: a factory that wraps a new AccessibilityWrapper in a
 * ViewModel under a type qualifier, and an actor factory that takes the scene as a parameter and
 * reads the wrapper out of that ViewModel.
 */
package au.com.raltalin.mobilex.news.modules.accessibility

import au.com.raltalin.mobilex.android.ViewModel
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.module

val accessibilityModule = module {
    factory(qualifier = TypeQualifier(AccessibilityWrapper::class)) {
        ViewModel(AccessibilityWrapper())
    }
    factory { (scene: AccessibilityScene) ->
        val wrapper = get<ViewModel<AccessibilityWrapper>>(qualifier = TypeQualifier(AccessibilityWrapper::class)).wrapper
        AccessibilityActor(scene, wrapper)
    }
}
