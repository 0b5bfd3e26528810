/*
 * Registers Koin factories: each request makes a new ViewModel around a fresh WebWrapper, and each
 * WebActor gets its WebScene argument plus a new wrapper.
 */
package au.com.raltalin.mobilex.news.modules.web

import au.com.raltalin.mobilex.android.ViewModel
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.module

val webModule = module {

    factory<ViewModel<WebWrapper>>(TypeQualifier(WebWrapper::class)) {
        ViewModel(WebWrapper())
    }

    factory { (args: WebScene) ->
        WebActor(args, get<ViewModel<WebWrapper>>(TypeQualifier(WebWrapper::class)).wrapper)
    }

}
