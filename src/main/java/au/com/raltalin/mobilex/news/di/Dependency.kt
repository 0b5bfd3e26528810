/*
 * Builds the app's dependency setup. It creates a Bridge whose factory maps an integer id to a
 * NewsContract entry and returns a matching implementation. It then starts Koin through declare,
 * passing the bridge, the mock flag, the Android context and the listed feature modules.
 * BuildConfig.MOCK decides, for five contracts, whether a mock or the real class is created; the
 * other contracts always get the real class. register is the only public entry point, and it is
 * called from the application's onCreate.
 */
package au.com.raltalin.mobilex.news.di

import android.app.Application
import au.com.raltalin.mobilex.analytics.AdobeEcidProviderImpl
import au.com.raltalin.mobilex.analytics.AdobeEdgeTracker
import au.com.raltalin.mobilex.analytics.FirebaseTracker
import au.com.raltalin.mobilex.analytics.MockAdobeEcidProviderImpl
import au.com.raltalin.mobilex.analytics.NewRelicTracker
import au.com.raltalin.mobilex.bridge.Bridge
import au.com.raltalin.mobilex.foundation.res.Resource
import au.com.raltalin.mobilex.messages.FirebaseCloudMessages
import au.com.raltalin.mobilex.messages.InAppMessages
import au.com.raltalin.mobilex.news.BuildConfig
import au.com.raltalin.mobilex.news.analytics.ChartbeatTracker
import au.com.raltalin.mobilex.news.analytics.FacebookTracker
import au.com.raltalin.mobilex.news.analytics.InstallReferrer
import au.com.raltalin.mobilex.news.analytics.MockChartbeatTracker
import au.com.raltalin.mobilex.news.analytics.MockTracker
import au.com.raltalin.mobilex.news.dependencies.NewsContract
import au.com.raltalin.mobilex.news.dependencies.declare
import au.com.raltalin.mobilex.news.html.SoupNode
import au.com.raltalin.mobilex.news.modules.accessibility.accessibilityModule
import au.com.raltalin.mobilex.news.modules.alerts.alertsModule
import au.com.raltalin.mobilex.news.modules.articles.articlesModule
import au.com.raltalin.mobilex.news.modules.explore.exploreModule
import au.com.raltalin.mobilex.news.modules.home.homeModule
import au.com.raltalin.mobilex.news.modules.main.mainModule
import au.com.raltalin.mobilex.news.modules.newsletter.newsletterModule
import au.com.raltalin.mobilex.news.modules.player.playerModule
import au.com.raltalin.mobilex.news.modules.settings.settingsModule
import au.com.raltalin.mobilex.news.modules.splash.splashModule
import au.com.raltalin.mobilex.news.modules.stories.storiesModule
import au.com.raltalin.mobilex.news.modules.tutorial.tutorialModule
import au.com.raltalin.mobilex.news.modules.watch.watchModule
import au.com.raltalin.mobilex.news.modules.web.webModule
import au.com.raltalin.mobilex.news.modules.widget.widgetModule
import au.com.raltalin.mobilex.player.cast.castDelegate
import au.com.raltalin.mobilex.services.AdobeExperienceInitialiser
import au.com.raltalin.mobilex.storage.RemoteStorage
import au.com.raltalin.mobilex.userdata.FirebaseRemoteData
import org.koin.android.ext.koin.androidContext

/**
 * The private constructor leaves the companion as the only way to use this type.
 */
class Dependency private constructor() {

    companion object {

        /**
         * Ids are matched against enum ordinals, so the mapping depends on the declaration order
         * of NewsContract. Id 0 resolves to the first entry, and a negative id or one not below
         * entries.size yields null. The search walks the entries linearly on each call.
         */
        private fun getTarget(id: Int) =
            NewsContract.entries.find { it.ordinal == id }

        fun register(
            context: Application
        ) {

            // The factory runs the when for the id it is given and constructs a new object in the
            // chosen branch each time it runs. An unknown id falls through to null.
            val bridge = Bridge {

                when (target@getTarget(it)) {

                    NewsContract.AdobeEcidProvider -> {

                        // With MOCK set, the Adobe ECID provider is replaced by its mock. The same
                        // switch applies to the Adobe Edge, Chartbeat, Facebook and Firebase
                        // branches below; Adobe Edge, Facebook and Firebase all share MockTracker.
                        if (BuildConfig.MOCK) {

                            MockAdobeEcidProviderImpl()
                        } else {

                            AdobeEcidProviderImpl()
                        }
                    }
                    NewsContract.AdobeEdgeTracker -> {

                        if (BuildConfig.MOCK) {

                            MockTracker()
                        } else {

                            AdobeEdgeTracker()
                        }
                    }
                    NewsContract.AdobeExperienceInitialiser -> {

                        AdobeExperienceInitialiser()
                    }
                    NewsContract.AppMessages -> {

                        InAppMessages()
                    }
                    NewsContract.AppReferrer -> {

                        // InstallReferrer is the only branch that uses the application context.
                        InstallReferrer(context)
                    }
                    NewsContract.AsyncStorage -> {

                        // The host URL comes from a string resource that is read when this branch
                        // runs, not when register is called.
                        RemoteStorage(
                            hostUrl = Resource.getString("host_url")
                        )
                    }
                    NewsContract.CastDelegate -> {
                        castDelegate()
                    }
                    NewsContract.Chartbeat -> {

                        if (BuildConfig.MOCK) {

                            MockChartbeatTracker()
                        } else {

                            ChartbeatTracker()
                        }
                    }
                    NewsContract.CloudMessages -> {

                        FirebaseCloudMessages()
                    }
                    NewsContract.NewRelicTracker -> {

                        // The New Relic token is likewise read from resources when the tracker is
                        // built.
                        NewRelicTracker(
                            token = Resource.getString("newrelic_app_token")
                        )
                    }
                    NewsContract.FacebookTracker -> {

                        if (BuildConfig.MOCK) {

                            MockTracker()
                        } else {

                            FacebookTracker()
                        }
                    }
                    NewsContract.FirebaseTracker -> {

                        if (BuildConfig.MOCK) {

                            MockTracker()
                        } else {

                            FirebaseTracker()
                        }
                    }
                    NewsContract.HtmlNode -> {

                        SoupNode()
                    }
                    NewsContract.RemoteData -> {

                        FirebaseRemoteData()
                    }
                    else -> {
                        // Covers contracts that have no implementation here and ids that match no
                        // entry.
                        null
                    }
                }
            }

            // declare receives the bridge and the mock flag along with the Koin setup block. That
            // block binds the application context and loads the feature modules in the listed
            // order.
            declare(bridge, BuildConfig.MOCK) {

                androidContext(context)
                modules(
                    splashModule,
                    tutorialModule,
                    newsletterModule,
                    mainModule,
                    homeModule,
                    exploreModule,
                    watchModule,
                    webModule,
                    playerModule,
                    alertsModule,
                    storiesModule,
                    articlesModule,
                    settingsModule,
                    accessibilityModule,
                    widgetModule
                )
            }
        }
    }
}
