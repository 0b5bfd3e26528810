/*
 * Builds the Koin module for the news app, where most definitions ask the optional bridge for an
 * object by passing a NewsContract ordinal to produce and safe-casting the result. If the bridge
 * is null or returns an object of another type, that definition resolves to null. Repositories
 * read their endpoint from UserData.shared when each single is first resolved. FeedsRepository
 * pulls the Cache single through get(), so Cache must stay registered here.
 */
package au.com.raltalin.mobilex.news.dependency

import au.com.raltalin.mobilex.bridge.Bridge
import au.com.raltalin.mobilex.cache.Cache
import au.com.raltalin.mobilex.foundation.device.Device
import au.com.raltalin.mobilex.foundation.device.OsType
import au.com.raltalin.mobilex.foundation.utils.TimeUnit
import au.com.raltalin.mobilex.messages.AppMessages
import au.com.raltalin.mobilex.messages.CloudMessages
import au.com.raltalin.mobilex.news.analytics.AdobeEcidProvider
import au.com.raltalin.mobilex.news.analytics.AppReferrer
import au.com.raltalin.mobilex.news.analytics.Chartbeat
import au.com.raltalin.mobilex.news.domain.repository.AlertRepository
import au.com.raltalin.mobilex.news.domain.repository.ConfigRepository
import au.com.raltalin.mobilex.news.domain.repository.FeedsRepository
import au.com.raltalin.mobilex.news.extension.endpoint
import au.com.raltalin.mobilex.news.html.Node
import au.com.raltalin.mobilex.news.modules.player.config.ConfigAssist
import au.com.raltalin.mobilex.news.modules.player.config.NewsConfigAssist
import au.com.raltalin.mobilex.player.cast.CastDelegate
import au.com.raltalin.mobilex.repo.repository.content.ContentRepository
import au.com.raltalin.mobilex.repo.repository.user.UserRepository
import au.com.raltalin.mobilex.shortcuts.Shortcuts
import au.com.raltalin.mobilex.storage.AsyncStorage
import au.com.raltalin.mobilex.userdata.RemoteData
import au.com.raltalin.mobilex.userdata.UserData
import org.koin.core.module.Module
import org.koin.dsl.module

fun appModule(bridge: Bridge?): Module = module {

    single {
        bridge?.produce(what = NewsContract.AppMessages.ordinal) as? AppMessages
    }

    single {
        when (Device.osType) {
            // On Android the referrer comes from the bridge, while on iOS a stub object reports
            // true to the callback at once.
            OsType.Android -> bridge?.produce(what = NewsContract.AppReferrer.ordinal) as? AppReferrer
            OsType.iOS -> object : AppReferrer {
                override fun onComplete(callback: (Boolean?) -> Unit) {
                    callback(true)
                }
            }
        }
    }

    single { Cache(group = "news") }

    single {
        bridge?.produce(what = NewsContract.CastDelegate.ordinal) as? CastDelegate
    }

    single {
        bridge?.produce(what = NewsContract.Chartbeat.ordinal) as? Chartbeat
    }

    single {
        bridge?.produce(what = NewsContract.CloudMessages.ordinal) as? CloudMessages
    }

    // Registered as a factory, so each injection calls produce again instead of sharing one Node.
    factory {
        bridge?.produce(what = NewsContract.HtmlNode.ordinal) as? Node
    }

    single {
        (bridge?.produce(what = NewsContract.RemoteData.ordinal) as? RemoteData).apply {
            this?.initialise(TimeUnit.HOURS.toSeconds(4L).toInt())
        }
    }

    single { Shortcuts() }

    single {
        ConfigRepository(
            endpoint = UserData.shared.endpoint,
            storage = bridge?.produce(what = NewsContract.AsyncStorage.ordinal) as? AsyncStorage
        )
    }

    single {
        ContentRepository(endpoint = UserData.shared.endpoint)
    }

    // Cache comes from the container via get(), but AsyncStorage is requested from the bridge
    // again for this repository.
    single {
        FeedsRepository(
            endpoint = UserData.shared.endpoint,
            cache = get(),
            storage = bridge?.produce(what = NewsContract.AsyncStorage.ordinal) as? AsyncStorage
        )
    }

    single {
        UserRepository(endpoint = UserData.shared.endpoint)
    }

    single {
        AlertRepository(
            cloudMessages = bridge?.produce(what = NewsContract.CloudMessages.ordinal) as? CloudMessages
        )
    }

    // Bound to the ConfigAssist interface, and each resolution wraps the shared ConfigRepository
    // single.
    factory<ConfigAssist> {
        NewsConfigAssist(configRepository = get())
    }

    single {
        bridge?.produce(what = NewsContract.AdobeEcidProvider.ordinal) as? AdobeEcidProvider
    }
}
