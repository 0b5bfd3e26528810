/*
 * Uncaught exception handler that passes each crash on to the handler installed before it.
 */
package au.com.raltalin.mobilex.android

import au.com.raltalin.mobilex.logger.Logger
import java.lang.Thread.UncaughtExceptionHandler

/**
 Uncaught exception handler which forwards to the previously installed handler
 */
internal class DefaultExceptionHandler(private val handler: UncaughtExceptionHandler?)
    : UncaughtExceptionHandler {

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            // With no previous handler nothing happens; exceptions thrown by that handler are
            // logged and swallowed.
            handler?.uncaughtException(thread, throwable)
        } catch (error: Exception) {
            Logger.d("Uncaught: ${error.message}")
        }
    }
}
