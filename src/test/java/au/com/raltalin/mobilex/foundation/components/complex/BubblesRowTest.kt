/*
 * Checks that BubblesRow reports a tap by passing the index of the tapped bubble in the list it
 * was given.
 */
package au.com.raltalin.mobilex.foundation.components.complex

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import au.com.raltalin.mobilex.android.ApplicationDelegate
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationDelegate::class)
class BubblesRowTest {

    @get:Rule
    val rule = createComposeRule()

    @Test
    fun tapReportsTheBubbleIndex() {
        val taps = mutableListOf<Int>()
        rule.setContent {
            BubblesRow(bubbles = listOf("Sport", "Politics").map { BubbleUIModel(text = it) }, onBubbleClick = { taps += it })
        }
        // Politics is second in the list, so the callback gets 1. The single-element list also
        // shows that one tap fires exactly once.
        rule.onNodeWithText("Politics").performClick()
        assertEquals(listOf(1), taps)
    }
}
