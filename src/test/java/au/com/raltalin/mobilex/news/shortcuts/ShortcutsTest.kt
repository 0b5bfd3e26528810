/*
 * Launches the app as a returning user, waits for Main and then for the dynamic launcher shortcuts
 * Home builds, and checks their ids in rank order. It then opens the topic shortcut through its
 * link and checks three things: the stories screen opens, it carries that topic's uuid, and the
 * local server logs a sections request for it.
 */
package au.com.raltalin.mobilex.news.shortcuts

import androidx.core.content.pm.ShortcutManagerCompat
import au.com.raltalin.mobilex.android.getParams
import au.com.raltalin.mobilex.news.AppRun
import au.com.raltalin.mobilex.news.modules.main.MainActivity
import au.com.raltalin.mobilex.news.modules.stories.StoriesActivity
import org.junit.Assert.assertEquals
import org.junit.Test

/** Job J15: Home makes the launcher shortcuts from the stand-in's bubbles; one opens its topic. */
class ShortcutsTest : AppRun() {

    @Test
    fun bubblesMakeShortcutsAndOneOpensItsTopic() {
        returningUser()
        launchApp()
        await("Main") { top?.get() is MainActivity }
        // Only the "just-in" bubble is among the stand-in's bubbles, so no top-stories shortcut
        await("the shortcuts") { ShortcutManagerCompat.getDynamicShortcuts(app).isNotEmpty() }
        val shortcuts = ShortcutManagerCompat.getDynamicShortcuts(app)
        // Sorting by rank makes the assertion about rank, not about the order in which the
        // shortcut manager lists them.
        assertEquals(listOf("Topic_2", "Main_1", "Main_2"), shortcuts.sortedBy { it.rank }.map { it.id })

        openLink(shortcuts.first { it.id == "Topic_2" }.intent.data.toString())
        await("the Latest topic") { top?.get() is StoriesActivity }
        assertEquals("t-latest", top!!.get().intent.getParams()?.get("extra_uuid"))
        // The section request has the form uuid:count:third field, so :\d+ accepts any count while
        // the third field must be 0 and the answer a 200.
        await("its stories from the stand-in") { server.log.any { Regex("sections=t-latest:\\d+:0 -> 200").containsMatchIn(it) } }
    }
}
