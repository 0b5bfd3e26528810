/*
 * Runs the app under Robolectric from a JUnit entry point and reports what it ends up showing.
 * start idles the main looper, launches the app through AppRun, then lets settle run the looper
 * and follow started activities. After that it reads the top activity and any shown dialog.
 * visibleTexts walks views and Compose semantics for text, draw renders a window to a bitmap, and
 * screenshot writes the PNG. The companion's timing constants set how long settle waits and how
 * many starts it follows.
 */
package au.com.raltalin.mobilex

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import au.com.raltalin.mobilex.news.AppRun
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.time.Duration

/**
 * The start command (see the README), not a test: with the stand-in server running, it launches
 * the app as a device would (the manifest's Application, then the activity behind the
 * MAIN/LAUNCHER filter), follows the activities the app starts until it settles, then prints the
 * activity on top and the texts it shows and saves target/screenshot.png. `mvn test` skips it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppRun() {

    /**
     * The only entry point. It prints its findings rather than asserting, so it passes unless
     * something throws.
     */
    @Test
    fun start() {
        println("StartApp: application ${app.javaClass.name}, stand-in server at ${server.baseUrl}")
        // Runs the main-looper tasks already due, such as those posted while the Application was
        // created, before launching.
        idle()
        println("StartApp: starting ${launchApp().javaClass.name}")
        settle()

        // top is read after settling. A finishing activity counts as none, so its texts and
        // screenshot are skipped.
        val activity = top?.get()?.takeUnless { it.isFinishing }
        println("StartApp: on top: ${activity?.javaClass?.name ?: "no activity"}")
        // Only the latest dialog is considered, and only while it is showing.
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        // Without an activity no texts or screenshot are produced, but the error logs and request
        // count below are still printed.
        if (activity != null) {
            println("StartApp: visible texts:")
            visibleTexts(activity.window.decorView).forEach { println("  $it") }
            dialog?.window?.decorView?.let { decor ->
                println("StartApp: dialog texts:")
                visibleTexts(decor).forEach { println("  $it") }
            }
            screenshot(activity, dialog)
        }
        // The last 20 log entries at ERROR level or higher, oldest first.
        ShadowLog.getLogs().filter { it.type >= Log.ERROR }.takeLast(20).forEach { println("StartApp: log ${it.tag}: ${it.msg}") }
        println("StartApp: ${server.log.size} requests to the stand-in server")
    }

    /**
     * Runs the main looper with the clock while background work goes on, drawing the window now
     * and then as a display would (some views start work on their first draw), and starts each
     * activity the app asks for (at most [MAX_STEPS]), until nothing new has started and the
     * server has had no request for [QUIET_MS], and at least [MIN_RUN_MS] of app time has passed
     * since the last start; at most [MAX_MS] in all.
     */
    private fun settle() {
        // Two clocks are kept. Wall time bounds the whole run and measures server quiet, since
        // lastRequestAt is compared with currentTimeMillis. Uptime, which idleFor advances,
        // measures app time since the last start.
        val end = System.currentTimeMillis() + MAX_MS
        var steps = 0
        var startedAt = System.currentTimeMillis()
        var startedAtUptime = SystemClock.uptimeMillis()
        var ticks = 0
        while (System.currentTimeMillis() < end) {
            idle(TICK_MS)
            // Every FRAME_TICKS ticks, i.e. every 200 ms of app time with the defaults, the top
            // window is drawn and the bitmap dropped, which runs draw-time work; the first tick
            // draws too.
            if (ticks++ % FRAME_TICKS == 0) top?.get()?.window?.decorView?.let { draw(it) }
            // The real sleep lets background threads and the server make progress in wall time
            // while the looper is paused.
            Thread.sleep(TICK_MS)
            // Takes the next queued start; any start found skips the quiet check for this tick.
            val next = shadowOf(app).nextStartedActivity
            if (next != null) {
                // Only the app's own activities are launched, at most MAX_STEPS of them. steps
                // counts own-package starts only, so with 5 the sixth and later are only printed.
                if (next.component?.packageName == app.packageName && steps++ < MAX_STEPS) {
                    println("StartApp: starting ${next.component?.className}")
                    launch(next)
                    // A new start resets both waits, so quiet and the minimum run are measured
                    // from it.
                    startedAt = System.currentTimeMillis()
                    startedAtUptime = SystemClock.uptimeMillis()
                } else {
                    println("StartApp: not followed: $next")
                }
                continue
            }
            // Quiet counts from the later of the last start and the last server request. E.g. a
            // request 1 s after a start moves the earliest return to 3 s after that request, as
            // long as 3 s of app time has also passed since the start.
            val quiet = System.currentTimeMillis() - maxOf(startedAt, server.lastRequestAt) >= QUIET_MS
            if (quiet && SystemClock.uptimeMillis() - startedAtUptime >= MIN_RUN_MS) return
        }
        // Reached only when MAX_MS of wall time passes without both conditions holding; start
        // still reports what is shown.
        println("StartApp: still busy after ${MAX_MS / 1000} s")
    }

    /**
     * Runs due main-looper tasks and advances the looper's clock by the given time; 0 runs only
     * what is due now.
     */
    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** The texts of the shown views under the root, in drawing order, Compose text included. */
    private fun visibleTexts(root: View): List<String> {
        val texts = mutableListOf<String>()
        fun visit(view: View) {
            // A view that is not VISIBLE is skipped together with its whole subtree.
            if (view.visibility != View.VISIBLE) return
            // A TextView gives its text, or its hint when the text is blank; a Compose host hands
            // over to the semantics walk.
            when (view) {
                is TextView -> (view.text?.takeIf { it.isNotBlank() } ?: view.hint)?.let { texts += it.toString() }
                is ViewRootForTest -> visit(view.semanticsOwner.unmergedRootSemanticsNode, view.view, texts)
            }
            // Children follow their parent, in index order.
            if (view is ViewGroup) (0 until view.childCount).forEach { visit(view.getChildAt(it)) }
        }
        visit(root)
        // Drops blank entries, such as a blank hint or Compose text.
        return texts.filter { it.isNotBlank() }
    }

    private fun visit(node: SemanticsNode, host: View, texts: MutableList<String>) {
        // A node with no area, or lying wholly beyond the host's left, top, right or bottom edge,
        // is skipped with its children; e.g. a node at left 1200 in a host 1080 wide is cut.
        val bounds = node.boundsInRoot
        if (bounds.width <= 0f || bounds.height <= 0f || bounds.right <= 0f || bounds.bottom <= 0f ||
            bounds.left >= host.width || bounds.top >= host.height
        ) return
        // Unmerged nodes are walked, so each text node counts on its own; editable text comes
        // before the node's other texts.
        node.config.getOrNull(SemanticsProperties.EditableText)?.let { texts += it.text }
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts += it.text }
        node.children.forEach { visit(it, host, texts) }
    }

    /** The window drawn to a bitmap of its size; null while it has none. */
    private fun draw(decor: View): Pair<Bitmap, Canvas>? {
        // A window not yet laid out has zero size, and Bitmap.createBitmap would throw, so it is
        // skipped.
        if (decor.width <= 0 || decor.height <= 0) return null
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Drawing the decor view draws its whole view tree onto the bitmap.
        decor.draw(canvas)
        return bitmap to canvas
    }

    /** The activity's window, and a shown dialog's over it, drawn to target/screenshot.png. */
    private fun screenshot(activity: Activity, dialog: Dialog?) {
        val decor = activity.window.decorView
        // Without a window size the function prints and returns; otherwise the bitmap has the
        // activity window's size.
        val (bitmap, canvas) = draw(decor) ?: return println("StartApp: the window has no size, no screenshot")
        // A shown dialog is drawn over a translucent black layer and centred in the window; e.g. a
        // 900 by 600 dialog on a 1080 by 2340 window goes at 90, 870.
        dialog?.window?.decorView?.takeIf { it.width > 0 && it.height > 0 }?.let { view ->
            canvas.drawColor(Color.argb(0x66, 0, 0, 0))
            canvas.save()
            canvas.translate((decor.width - view.width) / 2f, (decor.height - view.height) / 2f)
            view.draw(canvas)
            canvas.restore()
        }
        // The path is relative to the working directory; the folder is created if missing, and an
        // existing file is overwritten.
        val file = File("target/screenshot.png").absoluteFile
        file.parentFile.mkdirs()
        // PNG is lossless, so the quality argument of 100 has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("StartApp: screenshot ${file.path} (${bitmap.width}x${bitmap.height})")
    }

    /**
     * Times are in milliseconds. TICK_MS is both the app-clock step and the real sleep per loop,
     * so MAX_MS of 60000 allows at most 1200 loops.
     */
    companion object {
        private const val TICK_MS = 50L
        private const val FRAME_TICKS = 4
        private const val QUIET_MS = 3_000L
        private const val MIN_RUN_MS = 3_000L
        private const val MAX_MS = 60_000L
        private const val MAX_STEPS = 5
    }
}
