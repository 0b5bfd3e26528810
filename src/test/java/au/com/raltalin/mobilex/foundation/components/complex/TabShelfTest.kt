/*
 * Checks that TabShelf marks the first tab as selected at the start. A tap then moves the
 * selection to the tapped tab and calls only that tab's onClick.
 */
package au.com.raltalin.mobilex.foundation.components.complex

import androidx.compose.ui.test.assertIsNotSelected
import androidx.compose.ui.test.assertIsSelected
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
class TabShelfTest {

    @get:Rule
    val rule = createComposeRule()

    @Test
    fun tappedTabBecomesTheSelectedOne() {
        val taps = mutableListOf<String>()
        rule.setContent {
            TabShelf(items = listOf("Latest", "World").map { TabButtonItem(text = it, onClick = { taps += it }) })
        }
        // Before any tap, the first item is the selected one.
        rule.onNodeWithText("Latest").assertIsSelected()
        rule.onNodeWithText("World").assertIsNotSelected().performClick()
        rule.onNodeWithText("World").assertIsSelected()
        rule.onNodeWithText("Latest").assertIsNotSelected()
        // The initial selection of Latest fires no onClick; only the tap on World is recorded.
        assertEquals(listOf("World"), taps)
    }
}
