/*
 * Builds a Koin module that wires the news app's dependencies. Platform-side objects come from the
 * bridge, looked up by each NewsContract entry's ordinal and cast with as?, so a missing or
 * mismatched object becomes null rather than throwing. One HttpEngine, built from the user's saved
 * endpoint when appModule runs, is shared by every network-backed API. The isMocked flag swaps the
 * topics, featured, configs, content and videos APIs for mock ones fed from static data. Most
 * bindings are single, so each is created once on its first lookup.
 */
package au.com.raltalin.mobilex.news.dependencies

import au.com.raltalin.mobilex.analytics.AdobeEcidProvider
import au.com.raltalin.mobilex.bridge.Bridge
import au.com.raltalin.mobilex.cache.Cache
import au.com.raltalin.mobilex.foundation.device.Device
import au.com.raltalin.mobilex.foundation.device.OsType
import au.com.raltalin.mobilex.foundation.utils.Manifest
import au.com.raltalin.mobilex.foundation.utils.TimeUnit
import au.com.raltalin.mobilex.messages.AppMessages
import au.com.raltalin.mobilex.messages.CloudMessages
import au.com.raltalin.mobilex.network.HttpEngine
import au.com.raltalin.mobilex.news.analytics.AppReferrer
import au.com.raltalin.mobilex.news.analytics.Chartbeat
import au.com.raltalin.mobilex.news.domain.repositories.ConfigRepository
import au.com.raltalin.mobilex.news.domain.repositories.TutorialRepository
import au.com.raltalin.mobilex.news.domain.repositories.VideosRepository
import au.com.raltalin.mobilex.news.extension.endpoint
import au.com.raltalin.mobilex.news.extension.isDev
import au.com.raltalin.mobilex.news.html.Node
import au.com.raltalin.mobilex.news.mock.dataMap
import au.com.raltalin.mobilex.news.modules.alerts.helpers.LegacyAlertV1
import au.com.raltalin.mobilex.news.services.LiveBlogCloudService
import au.com.raltalin.mobilex.player.ads.AdsDelegate
import au.com.raltalin.mobilex.player.ads.AdsSource
import au.com.raltalin.mobilex.player.ads.DaiSource
import au.com.raltalin.mobilex.player.cast.CastDelegate
import au.com.raltalin.mobilex.repo.repository.MolApi
import au.com.raltalin.mobilex.repo.repository.alerts.AlertsRepository
import au.com.raltalin.mobilex.repo.repository.alerts.mol.MolAlertsApi
import au.com.raltalin.mobilex.repo.repository.config.mock.MockConfigsApi
import au.com.raltalin.mobilex.repo.repository.config.mock.MockFeaturedApi
import au.com.raltalin.mobilex.repo.repository.config.mock.MockTopicsApi
import au.com.raltalin.mobilex.repo.repository.config.mol.MolConfigsApi
import au.com.raltalin.mobilex.repo.repository.config.mol.MolFeaturedApi
import au.com.raltalin.mobilex.repo.repository.config.mol.MolTopicsApi
import au.com.raltalin.mobilex.repo.repository.content.ContentRepository
import au.com.raltalin.mobilex.repo.repository.content.mock.MockContentApi
import au.com.raltalin.mobilex.repo.repository.content.mol.MolContentApi
import au.com.raltalin.mobilex.repo.repository.user.UserRepository
import au.com.raltalin.mobilex.repo.repository.videos.mock.MockVideosApi
import au.com.raltalin.mobilex.repo.repository.videos.mol.MolVideosApi
import au.com.raltalin.mobilex.repo.repository.molHttpConfig
import au.com.raltalin.mobilex.services.AdobeExperience
import au.com.raltalin.mobilex.services.AdobeExperienceAppIDs
import au.com.raltalin.mobilex.shortcuts.Shortcuts
import au.com.raltalin.mobilex.storage.AsyncStorage
import au.com.raltalin.mobilex.userdata.RemoteData
import au.com.raltalin.mobilex.userdata.UserData

import org.koin.core.module.Module
import org.koin.dsl.module

fun appModule(bridge: Bridge, isMocked: Boolean): Module = module {
    // Created eagerly when appModule is called, not inside a definition, so the endpoint is read
    // once here rather than on each lookup.
    val engine = HttpEngine(UserData.shared.endpoint.molHttpConfig)

    // The first argument is 5 seconds converted to milliseconds, 5000. The delegate is null if the
    // bridge yields nothing or a non-AdsDelegate object.
    single<AdsSource> { DaiSource(TimeUnit.SECONDS.toMillis(5), (bridge.produce(NewsContract.AdsDelegate.ordinal) as? AdsDelegate)) }

    single<AdobeEcidProvider?> { bridge.produce(NewsContract.AdobeEcidProvider.ordinal) as? AdobeEcidProvider }
    // The whole binding is null unless the bridge yields an AdobeExperience.Initialiser. Otherwise
    // the three app ID strings are passed along with the dev and debug flags.
    single<AdobeExperience?> {
        (bridge.produce(NewsContract.AdobeExperienceInitialiser.ordinal) as? AdobeExperience.Initialiser)?.let {
            AdobeExperience(
                it,
                AdobeExperienceAppIDs(
                    "ADOBE_LAUNCH_APP_ID_DEVELOPMENT",
                    "ADOBE_LAUNCH_APP_ID_STAGING",
                    "ADOBE_LAUNCH_APP_ID_PRODUCTION"
                ),
                Manifest.isDev,
                Manifest.isDebug
            )
        }
    }

    single<AppMessages?> { bridge.produce(NewsContract.AppMessages.ordinal) as? AppMessages }

    single<AppReferrer?> {
        // The when covers both OsType values. Only Android asks the bridge. iOS builds an
        // AppReferrer whose lambda calls its callback with true straight away.
        when (Device.osType) {
            OsType.Android -> bridge.produce(NewsContract.AppReferrer.ordinal) as? AppReferrer
            OsType.iOS -> AppReferrer { it(true) }
        }
    }

    single<Cache> { Cache("news") }
    single<CastDelegate?> { bridge.produce(NewsContract.CastDelegate.ordinal) as? CastDelegate }
    single<Chartbeat?> { bridge.produce(NewsContract.Chartbeat.ordinal) as? Chartbeat }
    single<CloudMessages?> { bridge.produce(NewsContract.CloudMessages.ordinal) as? CloudMessages }
    // A factory, not a single, so each lookup calls bridge.produce again and may get a different
    // Node or null.
    factory<Node?> { bridge.produce(NewsContract.HtmlNode.ordinal) as? Node }

    single<RemoteData?> {
        (bridge.produce(NewsContract.RemoteData.ordinal) as? RemoteData)?.also {
            // Initialised with 4 hours in seconds, 14400. Because also returns the same object,
            // the binding holds the initialised RemoteData.
            it.initialise(TimeUnit.HOURS.toSeconds(4).toInt())
        }
    }

    single<LiveBlogCloudService> {
        // Calls the bridge again instead of get(). It therefore shares the CloudMessages bound
        // above only if the bridge hands back the same object each time.
        LiveBlogCloudService(bridge.produce(NewsContract.CloudMessages.ordinal) as? CloudMessages)
    }

    single<Shortcuts> { Shortcuts() }

    // repositories
    single<ConfigRepository> {
        // In mock mode the featured API gets an empty map. Topics otherwise uses the V2 API
        // version.
        ConfigRepository(
            if (isMocked) MockTopicsApi(MockTopicsApi.dataMap) else MolTopicsApi(engine, MolApi.Version.V2),
            if (isMocked) MockFeaturedApi(emptyMap()) else MolFeaturedApi(engine),
            if (isMocked) MockConfigsApi(MockConfigsApi.dataMap) else MolConfigsApi(engine),
            bridge.produce(NewsContract.AsyncStorage.ordinal) as? AsyncStorage
        )
    }

    single<ContentRepository> {
        ContentRepository(
            if (isMocked) MockContentApi(MockContentApi.dataMap) else MolContentApi(engine)
        )
    }

    single<VideosRepository> {
        VideosRepository(
            if (isMocked) MockVideosApi(MockContentApi.dataMap) else MolVideosApi(engine),
            get()
        )
    }

    single<TutorialRepository> {
        // The endpoint and the updates-alert flag are read once, when this single is first
        // resolved. Later changes to UserData are not seen by the repository.
        TutorialRepository(
            UserData.shared.endpoint,
            UserData.shared.getBool(LegacyAlertV1.UPDATES.userKey)
        )
    }

    single<UserRepository> { UserRepository(UserData.shared.endpoint) }

    single<AlertsRepository> {
        // Always uses MolAlertsApi with the shared engine, whatever isMocked is. Like
        // LiveBlogCloudService, it asks the bridge directly for CloudMessages and AsyncStorage.
        AlertsRepository(
            MolAlertsApi(engine),
            bridge.produce(NewsContract.CloudMessages.ordinal) as? CloudMessages,
            bridge.produce(NewsContract.AsyncStorage.ordinal) as? AsyncStorage
        )
    }
}
