package au.com.raltalin.mobilex.news.di

import au.com.raltalin.mobilex.logger.Logger

/**
 * A default exception handler that forwards exceptions to the previous handler thus maintaining
 * all default behaviour for uncaughtExceptions.
 */
internal class DefaultExceptionHandler(private val handler: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(thread: Thread, throwable: Throwable) {

        try {
            // With no previous handler this does nothing, so the default crash behaviour is lost;
            // a failure inside the previous handler is logged rather than rethrown.
            handler?.uncaughtException(thread, throwable)
        } catch (e: Exception) {
            Logger.d("Uncaught: ${e.message}")
        }
    }
}
