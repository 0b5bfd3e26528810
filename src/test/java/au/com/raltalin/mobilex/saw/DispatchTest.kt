/*
 * Checks that Dispatch hands each value set to its observers, and that a new observer gets the
 * latest value at once. After release, Dispatch neither delivers values nor calls observers added
 * later.
 */
package au.com.raltalin.mobilex.saw

import au.com.raltalin.mobilex.saw.pulse.Dispatch
import org.junit.Assert.assertEquals
import org.junit.Test

class DispatchTest {

    @Test
    fun handsValuesToObserversUntilReleased() {
        val dispatch = Dispatch<String?>()
        val early = mutableListOf<String?>()
        dispatch.observe(this) { early += it }
        dispatch.value = "one"
        dispatch.value = null
        // A late observer gets the latest value at once
        val late = mutableListOf<String?>()
        dispatch.observe(this) { late += it }
        dispatch.release()
        dispatch.value = "after"
        // An observer added after release is never called, not even with "after".
        dispatch.observe(this) { late += "never" }

        assertEquals(listOf("one", null), early)
        // The late observer gets only null, the value current when it joined, because release
        // stops the "after" value.
        assertEquals(listOf<String?>(null), late)
    }
}
