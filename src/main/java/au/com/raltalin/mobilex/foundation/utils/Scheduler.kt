/*
 * Wraps one main-looper Handler. Anonymous blocks are posted directly, optionally tagged with a
 * shared token. Identified blocks are wrapped in runnables and kept in a map until they finish or
 * are replaced.
 */
package au.com.raltalin.mobilex.foundation.utils

import android.os.Handler
import android.os.Looper
import androidx.core.os.HandlerCompat

/**
 * Runs blocks on the main thread after a delay. discard drops every cancelable block still
 * waiting and stops every block queued by identifier.
 */
class Scheduler {

    private val handler = Handler(Looper.getMainLooper())

    // What discard removes: cancelable blocks are posted with this token
    private val cancelables = Any()

    private val identified = mutableMapOf<String, Runnable>()

    fun enqueue(millseconds: Long, cancelable: Boolean = false, block: () -> Unit) {
        // Blocks posted with a null token cannot be removed by discard.
        HandlerCompat.postDelayed(handler, block, if (cancelable) cancelables else null, millseconds)
    }

    /**
     * A later call with the same identifier replaces the earlier one; with repeat the block runs
     * every timeMillis until discard.
     */
    fun enqueue(identifier: String, timeMillis: Long, repeat: Boolean = false, block: () -> Unit) {
        identified.remove(identifier)?.let { handler.removeCallbacks(it) }
        val runnable = object : Runnable {
            override fun run() {
                // A repeating runnable reposts itself before running the block, so the interval is
                // counted from each start. The block can therefore end or replace its own repeat
                // by calling discard or enqueue with its identifier.
                if (repeat) handler.postDelayed(this, timeMillis) else identified.remove(identifier)
                block()
            }
        }
        identified[identifier] = runnable
        handler.postDelayed(runnable, timeMillis)
    }

    fun discard() {
        handler.removeCallbacksAndMessages(cancelables)
        identified.values.forEach { handler.removeCallbacks(it) }
        identified.clear()
    }
}
