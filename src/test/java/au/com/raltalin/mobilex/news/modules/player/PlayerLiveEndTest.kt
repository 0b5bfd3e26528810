/*
 * Runs the player on a live video against a private copy of StubServer's data whose live feed is
 * empty. The shared server is closed and a new one serves that copy. Once the player finds no live
 * item, it must show the ended popup. The @After step closes the top activity so the player's
 * trackers stop before later tests.
 */
package au.com.raltalin.mobilex.news.modules.player

import android.widget.TextView
import au.com.raltalin.mobilex.news.AppRun
import au.com.raltalin.mobilex.news.di.AppDelegate
import au.com.raltalin.mobilex.news.modules.common.Component
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServer
import java.io.File
import java.nio.file.Files

/** J8's live end: once the feed has no live item, the player stops and says that the live stream ended. */
class PlayerLiveEndTest : AppRun() {

    /** The user leaves the player (back) and its activity goes; left playing, its trackers would run on into later tests. */
    @After
    fun closePlayer() = closeTop()

    @Test
    fun aLiveStreamEndsWhenTheFeedHasNoLiveItem() {
        // The stand-in's data with an empty live feed, on the stand-in's port
        val data = Files.createTempDirectory("stub-data").toFile()
        // Copies all of the server's data into a temporary directory, so the shared data folder is
        // never changed.
        File(StubServer.DATA_DIR).copyRecursively(data)
        // An empty JSON array means the feed holds no live item at all.
        File(data, "api/video_feed.json").writeText("[]")
        // Frees the shared server's port so the server below can serve the modified copy there.
        server.close()
        // use closes this server when the block ends, even if an await fails.
        StubServer(data = data).use {
            launchAsReturningUser()
            (app as AppDelegate).launch(Component.Player, mapOf("extra_video_id" to "9001", "extra_is_live" to true))

            // The availability check comes 5 s after the stream starts
            await("the live-ended popup") { ShadowDialog.getLatestDialog()?.isShowing == true }
            assertEquals("The live stream has ended.",
                ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
        }
        // Deletes the temporary copy; this line is reached only when the block finished without
        // throwing.
        data.deleteRecursively()
    }
}
