/*
 * Holds app-wide state for the framework: a status that notifies registered observers on every
 * set, plus the analytics, log type and OS delegate filled in by setup. The application supplies
 * the shared instance by implementing Provider; without that, a single fallback with an empty
 * context is used. The companion also provides a lazily made main scope and the IO dispatcher.
 */
package au.com.raltalin.mobilex.foundation.utils

import au.com.raltalin.mobilex.analytics.Analytics
import au.com.raltalin.mobilex.data.Endpoint
import au.com.raltalin.mobilex.network.HttpConfig
import au.com.raltalin.mobilex.settings.OsDelegate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlin.coroutines.CoroutineContext

/**
 * The app as the framework sees it: its name, its status, what observes the status, and values the
 * app hands to framework code. The application provides the shared one.
 */
class AppProxy(val context: String) {

    companion object {
        private val fallback by lazy { AppProxy("") }

        /**
         * The application's own proxy when it is a [Provider]; else one kept here.
         */
        val shared: AppProxy
            get() = (androidContext as? Provider)?.appProxy ?: fallback

        /**
         * Made on first use and kept for the life of the process. MainScope runs on the main
         * dispatcher with a supervisor job.
         */
        val mainScope: CoroutineScope by lazy { MainScope() }

        val ioDispatcher: CoroutineContext
            get() = Dispatchers.IO
    }

    enum class Status { Initial, Foreground, Background, Terminate }

    interface Observer {
        fun onStatusUpdate(status: Status) {}
    }

    interface Provider {
        val appProxy: AppProxy
    }

    private val observers = mutableListOf<Observer>()

    /**
     * Each new status is handed to every observer.
     */
    var status: Status = Status.Initial
        set(value) {
            field = value
            // The observers are copied under the lock and called outside it, so an observer may
            // add or remove observers during the call. Every set notifies, even when the status is
            // unchanged.
            synchronized(observers) { observers.toList() }.forEach { it.onStatusUpdate(value) }
        }

    var custom: Map<String, Any>? = null

    /**
     * The app's analytics; one with no trackers until setup.
     */
    var analytics: Analytics = Analytics()
        private set

    /**
     * How HTTP configs made after setup log.
     */
    var logType: HttpConfig.LogType = HttpConfig.LogType.None
        private set

    var osDelegate: OsDelegate? = null
        private set

    /**
     * Hands the framework the app's analytics, prepared for the endpoint, and its settings.
     */
    fun setup(
        analytics: Analytics,
        endpoint: Endpoint,
        logType: HttpConfig.LogType = HttpConfig.LogType.None,
        osDelegate: OsDelegate? = null,
    ) {
        // The endpoint setup runs on the given analytics before it replaces the current one.
        this.analytics = analytics.apply { setup(endpoint) }
        this.logType = logType
        this.osDelegate = osDelegate
    }

    fun addObserver(observer: Observer) = synchronized(observers) {
        // Adding an observer twice keeps one entry, so it is notified once per status.
        if (observer !in observers) observers.add(observer)
    }

    fun removeObserver(observer: Observer) = synchronized(observers) {
        observers.remove(observer)
    }
}
