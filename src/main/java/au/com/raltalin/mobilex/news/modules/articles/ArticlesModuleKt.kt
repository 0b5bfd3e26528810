/*
 * Registers Koin factories for the articles screen. One builds a ViewModel holding a new
 * ArticlesWrapper under a type qualifier. The other builds an ArticlesActor for a given
 * ArticlesScene, taking its wrapper from the scene's stored ViewModel when the scene owns a
 * ViewModelStore.
 */
@file:JvmName("ArticlesModuleKt")

package au.com.raltalin.mobilex.news.modules.articles

import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner

import au.com.raltalin.mobilex.android.ViewModel
import au.com.raltalin.mobilex.android.getViewModel

import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.module

val articlesModule = module {
    factory(TypeQualifier(ArticlesWrapper::class)) {
        ViewModel(ArticlesWrapper())
    }
    factory { (scene: ArticlesScene) ->
        val qualifier = TypeQualifier(ArticlesWrapper::class)
        val owner = scene as? ViewModelStoreOwner
        // Scenes owning a ViewModelStore get the stored instance; otherwise a fresh one is created
        val viewModel = if (owner != null) {
            // If the store lookup returns null, the code falls back to the qualified factory
            // above, so a fresh wrapper is built just as in the non-owner branch.
            getViewModel(
                ViewModelParameter(ViewModel::class, qualifier, null, null, owner, owner as? SavedStateRegistryOwner)
            ) ?: get<ViewModel<ArticlesWrapper>>(qualifier)
        } else get<ViewModel<ArticlesWrapper>>(qualifier)
        ArticlesActor(scene, (viewModel as ViewModel<*>).wrapper as ArticlesWrapper)
    }
}
