/*
 * Checks what CountdownTimer shows and when it calls back. Only the units named in the model
 * appear, and the largest shown unit absorbs the time of any larger units left out. A started
 * timer ticks down once per second, reporting each remainder and then the finish.
 */
package au.com.raltalin.mobilex.foundation.components.complex

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import au.com.raltalin.mobilex.android.ApplicationDelegate
import au.com.raltalin.mobilex.repo.model.components.models.TimerUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationDelegate::class)
class CountdownTimerTest {

    @get:Rule
    val rule = createComposeRule()

    @Test
    fun showsEachUnitOfTheModelWithTheLargestCarryingTheRest() {
        val millis = ((2 * 24 + 3) * 60 + 4) * 60_000L + 5_000L // 2 d 3 h 4 min 5 s
        rule.setContent {
            CountdownTimer(
                CountdownTimerUIModel(millisLeft = millis, isStarted = false, units = setOf(TimerUnit.Hours, TimerUnit.Minutes))
            )
        }
        // Days are not shown, so 2 days and 3 hours become 51 hours. The 5 seconds are dropped,
        // and the minutes are padded to 04.
        rule.onNodeWithText("51").assertExists()
        rule.onNodeWithText("hours").assertExists()
        rule.onNodeWithText("04").assertExists()
        rule.onNodeWithText("mins").assertExists()
        rule.onNodeWithText("days").assertDoesNotExist()
        rule.onNodeWithText("secs").assertDoesNotExist()
    }

    @Test
    fun countsDownWhileStartedAndReportsTheFinish() {
        val updates = mutableListOf<Long>()
        var finished = false
        rule.setContent {
            CountdownTimer(
                CountdownTimerUIModel(millisLeft = 2_000L, units = setOf(TimerUnit.Seconds)),
                onTimeUpdate = { updates += it },
                onTimerFinish = { finished = true }
            )
        }
        rule.waitUntil(5_000) { finished }
        // Starting from 2000 ms, the ticks report 1000 and then 0. isStarted is left at its
        // default here, and the timer counts down, unlike the model above where it is false.
        assertEquals(listOf(1_000L, 0L), updates)
        rule.onNodeWithText("00").assertExists()
        assertTrue(finished)
    }
}
