/*
 * Checks that values set through one UserData are read by a new instance of the same name, that
 * delete removes a key, and that a missing key gives the default passed in or else an empty
 * string.
 */
package au.com.raltalin.mobilex.userdata

import au.com.raltalin.mobilex.android.ApplicationDelegate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationDelegate::class)
class UserDataTest {

    @Test
    fun valuesOutliveTheInstanceUntilDeleted() {
        UserData("test").apply {
            // The value comes first and the key second, so this stores "value" under "text".
            setString("value", "text")
            setBool(true, "flag")
            setLong(42, "count")
        }
        val again = UserData("test")
        assertEquals("value", again.getString("text"))
        assertTrue(again.getBool("flag"))
        assertEquals(42L, again.getLong("count"))
        assertEquals(mapOf("flag" to true), again.getEntries { it.startsWith("f") })

        again.delete("text")
        assertFalse(UserData("test").exists("text"))
        assertEquals("none", UserData("test").getString("text", "none"))
        // A store named "other" does not see the keys written to "test".
        assertEquals("", UserData("other").getString("flag"))
    }
}
