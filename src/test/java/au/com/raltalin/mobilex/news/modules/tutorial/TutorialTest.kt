/*
 * Walks the first-start tutorial through its buttons and bottom sheets, and opens it from Settings
 * in review mode. Pages are identified by the title in the caption view. Buttons are found in the
 * caption first and then in the activity. Each tap is followed by ten steps. Sheets are the last
 * BottomSheetWrapperFragment, whose child fragment shows which sheet is open.
 */
package au.com.raltalin.mobilex.news.modules.tutorial

import android.view.View
import android.widget.TextView
import au.com.raltalin.mobilex.foundation.utils.Manifest
import au.com.raltalin.mobilex.news.AppRun
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.modules.accessibility.AccessibilityFragment
import au.com.raltalin.mobilex.news.modules.alerts.AlertsFragment
import au.com.raltalin.mobilex.news.modules.common.BottomSheetWrapperFragment
import au.com.raltalin.mobilex.news.modules.common.Component
import au.com.raltalin.mobilex.news.modules.common.arguments
import au.com.raltalin.mobilex.news.modules.common.resolve
import au.com.raltalin.mobilex.userdata.UserData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job J2: the first-start tutorial's pages, buttons and sheets, and Settings → Review features. */
class TutorialTest : AppRun() {

    /**
     * Getters, so each use reads the current top activity and its caption view instead of holding
     * an old one.
     */
    private val tutorial get() = top!!.get() as TutorialActivity
    private val caption get() = tutorial.findViewById<View>(R.id.caption_fragment_view)!!

    /**
     * Looks in the caption first and falls back to the whole activity; a missing button fails
     * through the !!.
     */
    private fun button(id: Int): View = (caption.findViewById<View>(id) ?: tutorial.findViewById<View>(id))!!

    /**
     * Null while the caption has no title view, so waits compare against null until a page is
     * shown.
     */
    private fun page() = caption.findViewById<TextView?>(R.id.title)?.text?.toString()

    /**
     * Ten steps after the click let the page change or the sheet open before the next check.
     */
    private fun tap(view: View) {
        view.performClick()
        repeat(10) { step() }
    }

    /**
     * The newest sheet, or null when none is attached.
     */
    private fun sheet() = tutorial.supportFragmentManager.fragments.filterIsInstance<BottomSheetWrapperFragment>().lastOrNull()

    /**
     * The sheet's texts come from its dialog window, because they are not in the activity's views;
     * empty when no sheet is shown.
     */
    private fun sheetTexts() = sheet()?.dialog?.window?.decorView?.let { texts(it) }.orEmpty()

    @Test
    fun newUserPagesOpenTheAlertsAndDisplaySheets() {
        launchApp()
        await("the welcome page") { top?.get() is TutorialActivity && page() == "Welcome" }
        tap(button(R.id.action_button))
        await("the notifications page") { page() == "Live notifications" }

        // On the notifications page, the action button opens the Alerts sheet.
        tap(button(R.id.action_button))
        await("the Alerts sheet with the stand-in's topics") {
            sheet()?.childFragmentManager?.fragments?.any { it is AlertsFragment } == true && "Breaking news" in sheetTexts()
        }
        // Dismissing the sheet returns control to the pages, so the left button can go back.
        sheet()!!.dismiss()
        tap(button(R.id.left_button))
        await("back on the welcome page") { page() == "Welcome" }

        // Two right taps from Welcome reach the text-size page, whose action opens the Display
        // sheet.
        tap(button(R.id.right_button))
        tap(button(R.id.right_button))
        await("the text size page") { page() == "Text size" }
        tap(button(R.id.action_button))
        await("the Display sheet") {
            sheet()?.childFragmentManager?.fragments?.any { it is AccessibilityFragment } == true && "Display" in sheetTexts()
        }
    }

    @Test
    fun reviewFromSettingsShowsThePagesWithoutActionsAndEndsThere() {
        returningUser()
        launch(Component.Tutorial.arguments(mapOf("extra_component" to "Settings")).resolve(app)!!)
        await("the welcome page") { page() == "Welcome" }
        // In review mode the action button is not visible on the pages.
        assertTrue(button(R.id.action_button).visibility != View.VISIBLE)

        val right = button(R.id.right_button) as TextView
        // Three right taps from Welcome reach the last page, where the right button reads "Done".
        repeat(3) { tap(right) }
        await("the last page") { page() == "Display" && right.text == "Done" }
        tap(right)
        // Done finishes the tutorial without opening another screen over it.
        assertTrue(tutorial.isFinishing)
        assertTrue(top?.get() is TutorialActivity)
        // Finishing the review also records the welcome as seen in UserData.
        assertEquals(true, UserData.shared.getBool("${Manifest.bundleId}.tutorial_welcome"))
    }
}
