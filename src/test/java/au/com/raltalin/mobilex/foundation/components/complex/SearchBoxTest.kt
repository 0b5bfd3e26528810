/*
 * Drives SearchBox through its text field. Typing followed by the keyboard's action hands the
 * query to onSearch. The trailing icon switches between voice search when the field is empty and a
 * clear button when it holds text. The recorded lists are fields, and JUnit builds a new test
 * instance for each test method, so every test starts with them empty. setUp is a plain function
 * that each test calls to compose the box.
 */
package au.com.raltalin.mobilex.foundation.components.complex

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import au.com.raltalin.mobilex.android.ApplicationDelegate
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationDelegate::class)
class SearchBoxTest {

    @get:Rule
    val rule = createComposeRule()

    private val searches = mutableListOf<String>()
    private val clears = mutableListOf<Boolean>()

    private fun setUp() = rule.setContent {
        SearchBox(
            hint = "Search news",
            cancelButtonLabel = "Cancel",
            isSpeechToTextEnabled = true,
            onSearch = { searches += it },
            onClear = { clears += it },
        )
    }

    @Test
    fun searchActionHandsOnTheTypedQuery() {
        setUp()
        rule.onNodeWithText("Search news").assertExists()
        // The field is found by its set-text action rather than by text, because its visible text
        // changes from the hint to the typed input.
        rule.onNode(hasSetTextAction()).performTextInput("floods")
        rule.onNode(hasSetTextAction()).performImeAction()
        assertEquals(listOf("floods"), searches)
    }

    @Test
    fun clearEmptiesTheFieldAndBringsBackTheMic() {
        setUp()
        rule.onNodeWithContentDescription("Clear text").assertDoesNotExist()
        rule.onNode(hasSetTextAction()).performTextInput("floods")
        rule.onNodeWithContentDescription("Voice search").assertDoesNotExist()
        rule.onNodeWithContentDescription("Clear text").performClick()
        rule.onNodeWithText("floods").assertDoesNotExist()
        rule.onNodeWithText("Search news").assertExists()
        rule.onNodeWithContentDescription("Voice search").assertExists()
        // The single clear produces exactly one onClear call, with true.
        assertEquals(listOf(true), clears)
    }
}
