/*
 * Checks FirebaseCloudMessages under Robolectric. Registering delivers a token to the callback and
 * keeps it both on the object and in UserData. Subscribe and unsubscribe report through their
 * callbacks, with null on success and an error for an invalid topic. Each test idles the main
 * looper before asserting, since the results only arrive once that looper has run.
 */
package au.com.raltalin.mobilex.messages

import android.os.Looper
import au.com.raltalin.mobilex.android.ApplicationDelegate
import au.com.raltalin.mobilex.data.Keys
import au.com.raltalin.mobilex.userdata.UserData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationDelegate::class)
class FirebaseCloudMessagesTest {

    /**
     * Runs every task queued on the main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun registerHandsOnAndKeepsTheToken() {
        val messages = FirebaseCloudMessages()
        var received: String? = null
        messages.register { received = it }
        idle()

        assertFalse(received.isNullOrBlank())
        assertEquals(received, messages.token)
        assertEquals(received, UserData.shared.getString(Keys.PushToken))
    }

    @Test
    fun subscribeReportsAnErrorOnlyForARefusedTopic() {
        val messages = FirebaseCloudMessages()
        val results = mutableListOf<String?>()
        messages.subscribe("news-alerts") { results.add(it) }
        messages.unsubscribe("news-alerts") { results.add(it) }
        // Topic names don't allow spaces or an exclamation mark, so this subscription has to fail.
        messages.subscribe("not a topic!") { results.add(it) }
        idle()

        // Results are checked by index, so this relies on the callbacks arriving in the order of
        // the calls.
        assertEquals(3, results.size)
        assertNull(results[0])
        assertNull(results[1])
        assertNotNull(results[2])
    }
}
