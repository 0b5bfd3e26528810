/*
 * Wires the app's dependency graph at startup and exposes helpers that read from it. declare
 * starts Koin with the caller's declaration and appModule, initialises Adobe Experience, assembles
 * analytics from trackers produced by the Bridge, then configures AppProxy.shared and stores the
 * alerts repository in its custom map. getAlertsRepository reads that entry back, so it returns
 * null until declare has run. Bridge.get looks objects up by NewsContract ordinal.
 */
package au.com.raltalin.mobilex.news.dependencies

import au.com.raltalin.mobilex.analytics.AdobeEcidProvider
import au.com.raltalin.mobilex.analytics.Tracker
import au.com.raltalin.mobilex.bridge.Bridge
import au.com.raltalin.mobilex.data.Endpoint
import au.com.raltalin.mobilex.foundation.utils.AppProxy
import au.com.raltalin.mobilex.messages.AppMessages
import au.com.raltalin.mobilex.messages.CloudMessages
import au.com.raltalin.mobilex.network.HttpConfig
import au.com.raltalin.mobilex.network.HttpEngine
import au.com.raltalin.mobilex.news.analytics.AppAnalytics
import au.com.raltalin.mobilex.news.extension.endpoint
import au.com.raltalin.mobilex.player.ads.AdsDelegate
import au.com.raltalin.mobilex.player.cast.CastDelegate
import au.com.raltalin.mobilex.repo.repository.molHttpConfig
import au.com.raltalin.mobilex.repo.repository.alerts.AlertsRepository
import au.com.raltalin.mobilex.repo.repository.content.ContentRepository
import au.com.raltalin.mobilex.repo.repository.content.mock.MockContentApi
import au.com.raltalin.mobilex.repo.repository.content.mol.MolContentApi
import au.com.raltalin.mobilex.services.AdobeExperience
import au.com.raltalin.mobilex.settings.OsDelegate
import au.com.raltalin.mobilex.storage.AsyncStorage
import au.com.raltalin.mobilex.userdata.RemoteData
import au.com.raltalin.mobilex.userdata.UserData
import org.koin.core.context.startKoin
import org.koin.dsl.KoinAppDeclaration

/**
 * Casts the produced object to T, returning null on a type mismatch; passing the ordinal ties each
 * lookup to NewsContract's declaration order.
 */
@Throws(Error::class)
internal inline fun <reified T> Bridge.get(contract: NewsContract): T? = produce(contract.ordinal) as? T

fun declare(
    bridge: Bridge,
    isMocked: Boolean,
    delegate: OsDelegate? = null,
    declaration: KoinAppDeclaration = {}
) {
    // The caller's declaration is applied before appModule is loaded, so it can configure Koin
    // first.
    val instance = startKoin {
        declaration(this)
        modules(appModule(bridge, isMocked))
    }

    val adobe = instance.koin.get<AdobeExperience>()

    adobe.initialise()

    // Trackers the bridge cannot supply as Tracker arrive as null entries in this array.
    val analytics = AppAnalytics(
        arrayOf(
            bridge.get<Tracker>(NewsContract.AdobeEdgeTracker),
            bridge.get<Tracker>(NewsContract.FirebaseTracker),
            bridge.get<Tracker>(NewsContract.FacebookTracker),
            bridge.get<Tracker>(NewsContract.NewRelicTracker)
        )
    )

    AppProxy.shared.apply {
        setup(
            analytics,
            UserData.shared.endpoint,
            logType = HttpConfig.LogType.Info,
            osDelegate = delegate
        )
        // Assigning custom replaces any earlier map, leaving only the alerts entry that
        // getAlertsRepository reads.
        custom = mapOf(
            kAlertsRepo to instance.koin.get<AlertsRepository>()
        )
    }
}

private const val kAlertsRepo = "custom_alerts_repo"

/**
 * Overload that supplies an empty declaration, so callers need not pass one.
 */
fun declare(
    bridge: Bridge,
    isMocked: Boolean,
    delegate: OsDelegate?
) = declare(bridge, isMocked, delegate) {}

fun AppProxy.Companion.getAlertsRepository(): AlertsRepository? =
    shared.custom?.get(kAlertsRepo) as? AlertsRepository

/**
 * Builds a repository on the live MolContentApi using the endpoint's HTTP config, without going
 * through Koin.
 */
fun buildContentRepository(endpoint: Endpoint): ContentRepository =
    ContentRepository(MolContentApi(HttpEngine(endpoint.molHttpConfig)))

// Keeps the listed dependency types referenced from this module.
@Suppress("UNUSED_PARAMETER")
fun referenceDependencyTypes(
    appMessages: AppMessages,
    appProxy: AppProxy,
    provider: AppProxy.Provider,
    cloudMessages: CloudMessages,
    remoteData: RemoteData,
    repository: ContentRepository,
    storage: AsyncStorage,
    castDelegate: CastDelegate,
    adsDelegate: AdsDelegate,
    adobeEcidProvider: AdobeEcidProvider,
    adobeInitialiser: AdobeExperience.Initialiser,
    molContentApi: MolContentApi,
    mockContentApi: MockContentApi
) = Unit
