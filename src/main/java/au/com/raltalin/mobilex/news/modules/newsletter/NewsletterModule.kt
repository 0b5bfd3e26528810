/*
 * Registers Koin factories that pair a new NewsletterWrapper, held in a type-qualified ViewModel,
 * with a NewsletterActor.
 */
package au.com.raltalin.mobilex.news.modules.newsletter

import au.com.raltalin.mobilex.android.ViewModel

import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.module

val newsletterModule = module {
    factory<ViewModel<NewsletterWrapper>>(TypeQualifier(NewsletterWrapper::class)) { ViewModel(NewsletterWrapper()) }
    // The scene must be passed as a parameter, and each resolution builds a fresh wrapper.
    factory { (scene: NewsletterScene) ->
        NewsletterActor(
            scene,
            get<ViewModel<NewsletterWrapper>>(qualifier = TypeQualifier(NewsletterWrapper::class)).wrapper,
        )
    }
}
