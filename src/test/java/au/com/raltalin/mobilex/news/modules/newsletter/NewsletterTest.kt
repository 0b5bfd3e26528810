/*
 * Checks the newsletter prompt that a returning user gets after launch. An invalid address shows
 * the tip and disables submit. A tap on a row's text turns that newsletter off. A valid address
 * sends a PATCH that the server answers with 202. After the success banner shows, the email and
 * the remaining subscriptions are stored in UserData.
 */
package au.com.raltalin.mobilex.news.modules.newsletter

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import au.com.raltalin.mobilex.news.AppRun
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.userdata.UserData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/** Job J10: the newsletter prompt after launch checks the email and subscribes through the user-profile service. */
class NewsletterTest : AppRun() {

    @Test
    fun promptedUserSubscribesWithAValidEmail() {
        // newsletterAsked = false leaves the prompt due, so it opens over Main after launch.
        returningUser(newsletterAsked = false)
        launchApp()
        await("the newsletter prompt") { top?.get() is NewsletterActivity && "Evening edition" in texts() }
        val screen = top!!.get()
        val email = screen.findViewById<EditText>(R.id.email_editor)!!
        val submit = screen.findViewById<View>(R.id.submit_button)!!

        // A bad address is refused
        email.setText("reader@")
        // The tip updates as the text changes, so no step is needed before reading it.
        assertEquals(screen.getString(R.string.newsletter_email_is_invalid), screen.findViewById<TextView>(R.id.tips_text_view)!!.text.toString())
        // Submit stays disabled while the address is invalid.
        assertFalse(submit.isEnabled)

        // Tapping a row's text turns that newsletter off
        val list = screen.findViewById<RecyclerView>(R.id.services_recycler_view)!!
        (0 until list.childCount).map { list.getChildAt(it) }.first { "Evening edition" in texts(it) }
            .performClick()
        // One step lets the row's click take effect before the email is changed.
        step()

        // A valid address clears the tip and enables submit, so the click below is accepted.
        email.setText("reader@example.com")
        submit.performClick()
        // Waits for both the server's 202 and the banner, so the request has gone out and the
        // screen has reacted to it.
        await("the success banner") {
            server.log.any { it.startsWith("PATCH /newsletters/email -> 202") } && screen.getString(R.string.newsletter_update_successful) in texts()
        }
        assertEquals("reader@example.com", UserData.shared.getString("user_email"))
        // The subscriptions left after the toggle are stored as one string joined by ", ".
        assertEquals("news-am, news-we", UserData.shared.getString("key_newsletter_subscriptions"))
    }
}
