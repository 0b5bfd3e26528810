/*
 * A single-method contract, usable as a lambda, that answers through a Boolean callback.
 */
package au.com.raltalin.mobilex.news.analytics

/**
 * Reports whether the install referrer of a new install was tracked.
 */
fun interface AppReferrer {
    fun trackInstall(callback: (Boolean) -> Unit)
}
