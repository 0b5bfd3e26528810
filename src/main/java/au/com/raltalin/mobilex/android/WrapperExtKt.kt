/*
 * Binds Koin-registered wrappers and view models to Android ViewModel stores. Module.wrapper
 * registers a factory that wraps each built Wrapper in a ViewModel under a qualifier, which
 * defaults to the wrapper type. getWrapper looks that ViewModel up through the scene's store when
 * the scene owns one, or straight from the Koin scope otherwise, and then unwraps it. The store
 * path goes through pickFactory and resolve.
 */
package au.com.raltalin.mobilex.android

import androidx.lifecycle.StateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner

import au.com.raltalin.mobilex.saw.Scene
import au.com.raltalin.mobilex.saw.Wrapper

import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.androidx.viewmodel.factory.DefaultViewModelFactory
import org.koin.core.instance.InstanceFactory
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope

/**
 * Registers a [ViewModel] factory holding the [Wrapper] built by [definition].
 * Without a [qualifier] the wrapper type is used as qualifier, matching [getWrapper].
 */
inline fun <reified T : Wrapper> Module.wrapper(
    qualifier: Qualifier? = null,
    noinline definition: Scope.(ParametersHolder) -> T
): Pair<Module, InstanceFactory<ViewModel<T>>> = factory(qualifier ?: TypeQualifier(T::class)) { params ->
    // The definition receives the parameter holder built from the parameters passed to
    // getWrapper.
    ViewModel(definition(this, params))
}

inline fun <reified T : Wrapper> Scope.getWrapper(
    scene: Scene? = null,
    qualifier: Qualifier? = null,
    noinline parameters: ParametersDefinition? = null
): T {
    // The type default matches Module.wrapper. Because this qualifier is never null, resolve keys
    // the store entry by its string, so wrappers of different types can share the ViewModel class
    // in one store without colliding.
    val wrapperQualifier = qualifier ?: TypeQualifier(T::class)
    // When the scene owns a ViewModelStore, repeat calls with the same qualifier return the stored
    // instance. Otherwise the factory from Module.wrapper builds a new wrapper on each call.
    val viewModel: ViewModel<*> = (scene as? ViewModelStoreOwner)?.let {
            getViewModel(
                ViewModelParameter(
                    clazz = ViewModel::class,
                    qualifier = wrapperQualifier,
                    parameters = parameters,
                    viewModelStoreOwner = it,
                    registryOwner = it as? SavedStateRegistryOwner,
                )
            )
        }
        ?: get(clazz = ViewModel::class, wrapperQualifier, parameters)

    // If a different Wrapper type was registered under this qualifier, the cast fails with
    // ClassCastException.
    @Suppress("UNCHECKED_CAST")
    return viewModel.wrapper as T
}

inline fun <reified T : androidx.lifecycle.ViewModel> Scope.getViewModel(
    qualifier: Qualifier? = null,
    owner: ViewModelStoreOwner?,
    noinline parameters: ParametersDefinition? = null
): T {
    // This is the same store-or-scope fallback as getWrapper, but the qualifier may stay null
    // here.
    return owner?.let {
        getViewModel(
            ViewModelParameter(
                clazz = T::class,
                qualifier = qualifier,
                parameters = parameters,
                viewModelStoreOwner = it,
                registryOwner = it as? SavedStateRegistryOwner,
            )
        )
    } ?: get(clazz = T::class, qualifier = qualifier, parameters = parameters)
}

fun <T: androidx.lifecycle.ViewModel> Scope.getViewModel(parameters: ViewModelParameter<T>): T {
    return ViewModelProvider(parameters.viewModelStoreOwner, pickFactory(parameters))
        .resolve(parameters)
}

private fun <T : androidx.lifecycle.ViewModel> Scope.pickFactory(
    parameters: ViewModelParameter<T>
): ViewModelProvider.Factory = when (parameters.registryOwner) {
    // A SavedStateRegistryOwner selects the state-aware factory.
    null -> DefaultViewModelFactory(this, parameters)
    else -> StateViewModelFactory(this, parameters)
}

/**
 * Retrieve a [T] from the [ViewModelProvider].
 */
private fun <T : androidx.lifecycle.ViewModel> ViewModelProvider.resolve(
    parameters: ViewModelParameter<T>
): T {
    // A null qualifier leaves ViewModelProvider's default class-based key in use.
    return parameters.qualifier?.toString()?.let {
        this[it, parameters.clazz.java]
    } ?: this[parameters.clazz.java]
}
