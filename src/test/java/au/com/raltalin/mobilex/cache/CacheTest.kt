/*
 * Checks that Cache stores serializable values under a folder name, so a second Cache with the
 * same name reads what the first one wrote. It also checks that clear removes a key for later
 * instances too.
 */
package au.com.raltalin.mobilex.cache

import au.com.raltalin.mobilex.android.ApplicationDelegate
import kotlinx.serialization.Serializable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationDelegate::class)
class CacheTest {

    @Serializable
    data class Entry(val id: String, val count: Int)

    @Test
    fun keepsEntriesOnDiskUntilCleared() {
        Cache("news").set("key_stories", listOf(Entry("a", 1), Entry("b", 2)))

        // A new cache over the same folder reads what the first one wrote
        val cache = Cache("news")
        assertEquals(listOf(Entry("a", 1), Entry("b", 2)), cache.get<List<Entry>>("key_stories"))
        /**
         * An unknown key gives null rather than an error.
         */
        assertNull(cache.get<Entry>("key_missing"))
        /**
         * set reports false when the value is null.
         */
        assertFalse(cache.set<Entry?>("key_null", null))

        cache.clear("key_stories")
        assertNull(Cache("news").get<List<Entry>>("key_stories"))
    }
}
