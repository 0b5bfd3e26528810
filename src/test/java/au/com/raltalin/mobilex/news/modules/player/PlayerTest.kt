/*
 * Opens the player activity through the app's launcher with chosen extras, then checks what the
 * server saw, what the views show and what the trackers log. The server log is read only from the
 * point the test starts, and request lines are compared without their " -> status" part. Mute and
 * resize are checked through ExoPlayer's volume, the requested orientation and each button's
 * drawable. The @After step closes the player so its trackers do not log into later tests.
 */
package au.com.raltalin.mobilex.news.modules.player

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import au.com.raltalin.mobilex.news.AppRun
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.di.AppDelegate
import au.com.raltalin.mobilex.news.modules.common.Component
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

/** Job J8: the player gets a video's stream, decrypts its URL with the remote-config key, plays it, reports the play and the close, and mutes and resizes. */
class PlayerTest : AppRun() {

    /** The user leaves the player (back) and its activity goes; left playing, its trackers would run on into later tests. */
    @After
    fun closePlayer() = closeTop()

    @Test
    fun playsAVideoFromItsEncryptedStreamMutesAndResizes() {
        // The log's size before opening, so that only requests made by this test are compared
        // below.
        val before = server.log.size
        val player = open("extra_video_id" to "1001", "extra_brightspot_id" to "v1", "extra_thumbnail_url" to "")

        // The stream's URL is sent encrypted; ExoPlayer fetches the decrypted one
        await("the video playing") { played(player) }
        // Keeps only stream and media requests, strips everything from " ->" on, and drops
        // repeats. The stream must be asked before the clip is fetched.
        assertEquals(listOf("GET /v1/videos/stream/1001", "GET /media/clip.wav"),
            server.log.drop(before).map { it.substringBefore(" ->") }.filter { "/v1/videos/stream/" in it || "/media/" in it }.distinct())
        // The spinner must be gone once playback has started.
        assertEquals(View.GONE, player.findViewById<View>(R.id.spinner_view)!!.visibility)
        // VideoTracker reports the play to the app's analytics (the Facebook tracker logs what it sends)
        await("the play tracked") { listOf("videoloaded", "videostarted").all { e -> ShadowLog.getLogs().any { "Facebook: logEvent $e " in it.msg } } }

        // The player's own controls: mute (volume 0, then back) and resize (landscape)
        val exo = player.findViewById<PlayerView>(R.id.player_view)!!.player!!
        val mute = player.findViewById<ImageView>(R.id.mute_button)!!
        // The starting volume, kept so that unmuting can be checked to restore exactly this value.
        val volume = exo.volume
        mute.performClick()
        // Both the player's volume and the button's icon must change; shows compares drawables by
        // their constant state.
        await("muted") { exo.volume == 0f && shows(mute, R.drawable.ic_mute) }
        mute.performClick()
        // Unmuting returns to the saved volume, not to a fixed one.
        await("unmuted") { exo.volume == volume && shows(mute, R.drawable.ic_unmute) }
        val resize = player.findViewById<ImageView>(R.id.video_resize)!!
        resize.performClick()
        // Resize requests landscape and swaps the icon to the shrink drawable.
        await("landscape") { player.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && shows(resize, R.drawable.ic_shrink) }

        // Leaving the player reports the close
        player.onBackPressed()
        // The close event is logged only after the back press has left the player.
        await("the close tracked") { ShadowLog.getLogs().any { "Facebook: logEvent videoclosed " in it.msg } }
    }

    @Test
    fun aLiveStreamWithNoAdStreamPlaysItsContent() {
        // 9001 names a DAI asset key; the IMA stand-in has no ad stream and answers with an ad error
        val player = open("extra_video_id" to "9001", "extra_is_live" to true)

        // The ad error must not stop the content: the live stream still reaches playing or ended.
        await("the live content playing") { played(player) }
        // The spinner is hidden even though no ad stream played.
        assertEquals(View.GONE, player.findViewById<View>(R.id.spinner_view)!!.visibility)
    }

    @Test
    fun aVideoWithNoStreamShowsTheStreamError() {
        // The id names a video with no stream, which must end in the error popup rather than a
        // spinner.
        open("extra_video_id" to "4040")

        await("the error popup") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("This video can't be played right now.",
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    /** Playing, or played to the end (the clip is short). */
    private fun played(activity: Activity) = activity.findViewById<PlayerView>(R.id.player_view)!!.player
        ?.run { isPlaying || playbackState == Player.STATE_ENDED } == true

    /**
     * True when the view's current drawable shares a constant state with a fresh load of that
     * resource, meaning both come from the same resource.
     */
    private fun shows(view: ImageView, drawable: Int) = view.drawable.constantState == view.context.getDrawable(drawable)!!.constantState

    /** From the app's start, opens the player as the app's components do. */
    private fun open(vararg extras: Pair<String, Any>): Activity {
        // Starts the app as a returning user so that Main is up before the player is launched over
        // it.
        launchAsReturningUser()
        (app as AppDelegate).launch(Component.Player, mapOf(*extras))
        // The class is matched by its simple name.
        await("the player") { top?.get()?.javaClass?.simpleName == "PlayerActivity" }
        return top!!.get()
    }
}
