/*
 * Checks FirebaseRemoteData.synchronise against a JSON file named through the system property
 * FirebaseRemoteConfig.SOURCE_PROPERTY. The sync helper turns the completion into a return value,
 * which is null on success and an error otherwise; after a success, the fetched values can be
 * read.
 */
package au.com.raltalin.mobilex.userdata

import android.os.Looper
import au.com.raltalin.mobilex.android.ApplicationDelegate
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationDelegate::class)
class FirebaseRemoteDataTest {

    @After
    fun clear() {
        // Clearing the property after each test keeps a source from one test out of the next,
        // which the no-source test needs.
        System.clearProperty(FirebaseRemoteConfig.SOURCE_PROPERTY)
    }

    /**
     * The completion's argument, once it has come on the main thread.
     */
    private fun RemoteData.sync(): String? {
        // The Result wrapper tells "not called yet" apart from a completion called with null.
        var result: Result<String?>? = null
        synchronise { result = Result.success(it) }
        // The helper makes 200 tries, with a 10 ms sleep after each one that finds no result, so
        // it waits about 2 s before failing.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            result?.let { return it.getOrNull() }
            Thread.sleep(10)
        }
        throw AssertionError("synchronise did not complete")
    }

    @Test
    fun synchroniseActivatesTheFetchedValues() {
        val source = File.createTempFile("remote", ".json").apply {
            writeText("""{"greeting":"hello","count":3}""")
            deleteOnExit()
        }
        System.setProperty(FirebaseRemoteConfig.SOURCE_PROPERTY, source.toURI().toString())
        val data = FirebaseRemoteData().apply { initialise(0) }

        assertNull(data.sync())
        assertEquals("hello", data.getString("greeting"))
        // The number 3 in the JSON is read back as the string "3".
        assertEquals("3", data.getString("count"))
        // A key missing from the file gives an empty string, not null.
        assertEquals("", data.getString("absent"))
    }

    @Test
    fun synchroniseWithoutSourceReportsTheError() {
        val data = FirebaseRemoteData().apply { initialise(0) }
        assertNotNull(data.sync())
    }
}
