/*
 * Runs AlertsRepository against the local server with a fake cloud-messaging client. It checks
 * when alert groups are fetched and when kept ones are returned, and which subscriptions the
 * repository keeps. The groups JSON holds one group, titled Topics, with two alerts: local, which
 * is marked default, and broken, whose subscribe call the fake always fails.
 */
package au.com.raltalin.mobilex.repo

import au.com.raltalin.mobilex.android.ApplicationDelegate
import au.com.raltalin.mobilex.data.Endpoint
import au.com.raltalin.mobilex.messages.CloudMessages
import au.com.raltalin.mobilex.network.HttpEngine
import au.com.raltalin.mobilex.repo.model.alert.Alert
import au.com.raltalin.mobilex.repo.repository.MolApi
import au.com.raltalin.mobilex.repo.repository.alerts.AlertsRepository
import au.com.raltalin.mobilex.repo.repository.alerts.mol.MolAlertsApi
import au.com.raltalin.mobilex.repo.repository.molHttpConfig
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationDelegate::class)
class AlertsRepositoryTest {

    /** Subscribing fails for topics named "broken". */
    private class Messages : CloudMessages {
        override var token: String? = "t"
        override fun register(callback: (String?) -> Unit) = callback(token)
        /**
         * A null completion argument means success; only the topic "broken" gets the error text.
         */
        override fun subscribe(topic: String, completion: (String?) -> Unit) = completion(if (topic == "broken") "failed" else null)
        override fun unsubscribe(topic: String, completion: (String?) -> Unit) = completion(null)
    }

    private val server = LocalServer()
    /**
     * JUnit makes a new test instance for each test, so every test starts with a fresh repository
     * and no kept groups.
     */
    private val repository = AlertsRepository(MolAlertsApi(HttpEngine(Endpoint.QA.molHttpConfig)), Messages())
    private val groups = """{"data":[{"title":"Topics","groups":[
        {"name":"Local","description":"Local news","tag":"local","cidSubgroup":"c1","default":true},
        {"name":"Broken","description":"Never works","tag":"broken","cidSubgroup":"c2"}]}]}"""

    @After
    fun tearDown() = server.close()

    @Test
    fun alertGroupsAreFetchedOnReloadAndKept() = runBlocking {
        server.answer("/v3/config/topics", groups)
        server.answer("/v1/config/topics", """{"data":[]}""")

        // Before any reload the repository has nothing kept and returns null.
        assertNull(repository.getAlerts())
        // A reload fetches the V3 topics path, and the alert tags come back in the JSON's order.
        assertEquals(listOf("local", "broken"), repository.getAlerts(reload = true)?.single()?.alerts?.map { it.tag })
        server.answer("/v3/config/topics", "", status = 500)
        // With the server now failing, a call without reload still gives the group fetched above.
        assertEquals("Topics", repository.getAlerts()?.single()?.title)
        // The V1 version reads /v1/config/topics; its empty data array gives an empty list rather
        // than null.
        assertEquals(emptyList<Any>(), repository.getAlerts(reload = true, version = MolApi.Version.V1))
    }

    @Test
    fun defaultsAreSubscribedAndOnlySuccessesAreKept() = runBlocking {
        server.answer("/v3/config/topics", groups)
        repository.getAlerts(reload = true)

        // Subscribes the alerts marked default, here only local, which the fake accepts.
        repository.setDefault()
        repository.subscribe("broken", isOptIn = true)

        assertEquals(Alert.Status.OptIn, repository.getStatus("local"))
        // Broken's failed subscription leaves no status at all, not even OptIn.
        assertNull(repository.getStatus("broken"))
    }
}
