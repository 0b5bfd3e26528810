/*
 * Adds an injected video repository and analytics tracker to the base wrapper, and subscribes
 * wrappers that implement LiveFeedObserver to live feeds.
 */
package au.com.raltalin.mobilex.news.modules.common

import au.com.raltalin.mobilex.news.analytics.Chartbeat
import au.com.raltalin.mobilex.news.domain.interfaces.LiveFeedObserver
import au.com.raltalin.mobilex.news.domain.repositories.VideosRepository
import org.koin.core.component.inject

open class Wrapper : au.com.raltalin.mobilex.saw.Wrapper() {

    private val repository by inject<VideosRepository>()

    // Chartbeat tracking
    internal val chartbeat by inject<Chartbeat>()

    override fun onRelease() {
        super.onRelease()
        // Releasing also unsubscribes, so a LiveFeedObserver wrapper leaves the repository; for
        // other wrappers this does nothing.
        unsubscribe()
    }

    /**
     * Subscribes to live feeds if this wrapper is a [LiveFeedObserver].
     */
    fun subscribe() {
        (this as? LiveFeedObserver)?.let { repository?.subscribe(it) }
    }

    fun unsubscribe() {
        (this as? LiveFeedObserver)?.let { repository?.unsubscribe(it) }
    }
}
