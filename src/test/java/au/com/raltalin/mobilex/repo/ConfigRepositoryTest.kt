/*
 * Checks ConfigRepository's topics, app config and upgrade check against the local server. Each
 * suspend call goes through runWithMainLooper, so work the repository posts to the main looper
 * still runs. Topics come from /v2/sections, and the app config and upgrade files come from
 * storage paths on the host_url resource's host. A timestamp kept in UserData decides when the
 * cached app config expires.
 */
package au.com.raltalin.mobilex.repo

import au.com.raltalin.mobilex.android.ApplicationDelegate
import au.com.raltalin.mobilex.data.Endpoint
import au.com.raltalin.mobilex.foundation.res.Resource
import au.com.raltalin.mobilex.foundation.utils.TimeUnit
import au.com.raltalin.mobilex.foundation.utils.currentMillis
import au.com.raltalin.mobilex.network.HttpEngine
import au.com.raltalin.mobilex.repo.repository.MolApi
import au.com.raltalin.mobilex.repo.model.config.Upgrade
import au.com.raltalin.mobilex.repo.repository.config.App
import au.com.raltalin.mobilex.repo.repository.config.ConfigRepository
import au.com.raltalin.mobilex.repo.repository.config.mol.MolConfigsApi
import au.com.raltalin.mobilex.repo.repository.config.mol.MolFeaturedApi
import au.com.raltalin.mobilex.repo.repository.config.mol.MolTopicsApi
import au.com.raltalin.mobilex.repo.repository.molHttpConfig
import au.com.raltalin.mobilex.storage.RemoteStorage
import au.com.raltalin.mobilex.userdata.UserData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationDelegate::class)
class ConfigRepositoryTest {

    private val server = LocalServer()
    /**
     * One engine is shared by the topics, featured and configs APIs.
     */
    private val engine = HttpEngine(Endpoint.QA.molHttpConfig)
    private val repository = ConfigRepository(
        MolTopicsApi(engine, MolApi.Version.V2),
        MolFeaturedApi(engine),
        MolConfigsApi(engine),
        RemoteStorage(Resource.getString("host_url")),
    )
    /**
     * The file name's qa part goes with the Endpoint.QA passed to getAppConfig below.
     */
    private val configFile = "/storage/sbs-news/config/app_config_qa.json"

    @After
    fun tearDown() = server.close()

    @Test
    fun topicsKeepTheEnabledOnesWithTheirIconsAndFallBackToTheCache() {
        // t1 has no isEnabled field and is kept, while t2, with isEnabled false, is dropped.
        server.answer(
            "/v2/sections",
            """{"data":{"home":[{"UUID":"t1","name":"Local","icon":"ic_local"},{"UUID":"t2","name":"Hidden","isEnabled":false}]}}"""
        )
        // Serves the file named by t1's icon at the bubbles path, the URL the topic is expected to
        // carry.
        server.answer("/storage/sbs-news/assets/bubbles/ic_local.png", "")

        val topics = runWithMainLooper { repository.getTopics(listOf("home")) }?.get("home")

        // The list of locations goes out as one locations query.
        assertEquals("locations=home", server.calls("/v2/sections").single().query)
        assertEquals(listOf("Local"), topics?.map { it.name })
        // The URL keeps the configured host and port; only the proxy properties set by LocalServer
        // send it to this server.
        assertEquals("http://localhost:8480/storage/sbs-news/assets/bubbles/ic_local.png", topics?.single()?.iconStorageUrl)

        server.answer("/v2/sections", "", status = 503)
        // With the sections call now failing with 503, the same topics still come back, from the
        // cache.
        assertEquals(topics, runWithMainLooper { repository.getTopics(listOf("home")) }?.get("home"))
    }

    @Test
    fun appConfigComesFromStorageAndIsKeptForAnHour() {
        // No config file is answered yet, so the server gives 404 and the result is null.
        assertNull(runWithMainLooper { repository.getAppConfig(Endpoint.QA) })

        server.answer(configFile, """{"ad_tags":{"native":"/1/first"}}""")
        assertEquals("/1/first", runWithMainLooper { repository.getAppConfig(Endpoint.QA) }?.adsTag?.get("native"))

        server.answer(configFile, """{"ad_tags":{"native":"/1/second"}}""")
        assertEquals("/1/first", runWithMainLooper { repository.getAppConfig(Endpoint.QA) }?.adsTag?.get("native"))
        // Trace: the 404 above and the first success each reached the server, and the third call
        // was served from the cache, so there were two calls and the failed fetch was not cached.
        assertEquals(2, server.calls(configFile).size)

        // Dating the stored timestamp one hour back makes the cached config count as expired, so
        // the next call fetches /1/second.
        UserData.shared.setLong(currentMillis - TimeUnit.HOURS.toMillis(1), "cache_app_config_timestamp")
        assertEquals("/1/second", runWithMainLooper { repository.getAppConfig(Endpoint.QA) }?.adsTag?.get("native"))
    }

    @Test
    fun anUpgradeIsOfferedAtMostMaxTimesAndNoneWithoutItsFile() {
        // With no upgrade file, the callback still hears back, with none
        var heard: Upgrade? = null
        var called = false
        repository.checkUpgrade(App.News) { heard = it; called = true }
        // The callback form of checkUpgrade is used here; idleUntil waits until it has been
        // called.
        idleUntil { called }
        assertTrue(called)
        assertNull(heard)

        // minBuild 5 is above this app's build, frequency 0 allows offers back to back, and
        // maxTimes 2 caps them at two.
        server.answer(
            "/storage/sbs-news/version/version_upgrade.json",
            """{"setting":{"frequency":0,"maxTimes":2,"minBuild":"5"},"configs":{"en":{"title":"Update","message":"A new version"}}}"""
        )

        assertNotNull(runWithMainLooper { repository.checkUpgrade(App.News) })
        assertNotNull(runWithMainLooper { repository.checkUpgrade(App.News) })
        // Trace: offer one, then offer two, then null once the count reaches maxTimes 2, so the
        // count is kept between calls.
        assertNull(runWithMainLooper { repository.checkUpgrade(App.News) })
    }
}
