/*
 * Checks UserRepository's newsletter subscribe call against the local server: the PATCH request it
 * sends and which answers count as success. The subscribe() helper turns the callback API into a
 * return value by idling the main looper until the callback fires.
 */
package au.com.raltalin.mobilex.repo

import au.com.raltalin.mobilex.android.ApplicationDelegate
import au.com.raltalin.mobilex.data.Endpoint
import au.com.raltalin.mobilex.repo.model.user.UserStatus
import au.com.raltalin.mobilex.repo.repository.user.UserRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationDelegate::class)
class UserRepositoryTest {

    private val server = LocalServer()
    private val repository = UserRepository(Endpoint.DEV1)

    @After
    fun tearDown() = server.close()

    private fun subscribe(): UserStatus? {
        // The Result wrapper tells "not called yet" (null) apart from a callback that gave a null
        // status.
        var result: Result<UserStatus?>? = null
        repository.subscribe("reader@mail.example", "app", mapOf("daily" to true)) { status, _ -> result = Result.success(status) }
        idleUntil { result != null }
        // If the callback never came within idleUntil's 10 s, the result is also null.
        return result?.getOrThrow()
    }

    @Test
    fun newsletterChoicesArePatchedAsJson() {
        server.answer("/newsletters/email", """{"code":"202","message":"ok"}""")

        assertTrue(subscribe()?.isSuccessful() == true)
        val call = server.calls.single()
        assertEquals("PATCH", call.method)
        // The body is compared as exact text, so key order and spacing matter.
        assertEquals("""{"email":"reader@mail.example","source":"app","subscriptions":{"daily":true}}""", call.body)
    }

    @Test
    fun aRefusedOrEmptyAnswerIsNoSuccess() {
        server.answer("/newsletters/email", """{"code":"400"}""", status = 400)
        // An HTTP 400 gives no status at all.
        assertNull(subscribe())

        server.answer("/newsletters/email", "")
        assertNull(subscribe())

        server.answer("/newsletters/email", """{"code":"200"}""")
        // The body's code decides success: "202" above passed, while "200" here gives a status
        // that is not successful.
        assertFalse(subscribe()?.isSuccessful() == true)
    }
}
