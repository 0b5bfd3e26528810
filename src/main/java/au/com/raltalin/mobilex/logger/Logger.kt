/*
 * Routes all four levels through one private function, which turns the message into text and
 * passes it to Android's Log.println under a fixed tag.
 */
package au.com.raltalin.mobilex.logger

import android.util.Log

/**
 * The framework's log: one tag for every message; a Throwable is logged with its stack trace.
 */
object Logger {

    private const val TAG = "mobilex"

    fun d(message: Any?) = log(Log.DEBUG, message)

    fun i(message: Any?) = log(Log.INFO, message)

    fun w(message: Any?) = log(Log.WARN, message)

    fun e(message: Any?) = log(Log.ERROR, message)

    private fun log(priority: Int, message: Any?) {
        // A null message prints as the text null, because toString on Any? accepts null.
        val text = if (message is Throwable) Log.getStackTraceString(message) else message.toString()
        Log.println(priority, TAG, text)
    }
}
