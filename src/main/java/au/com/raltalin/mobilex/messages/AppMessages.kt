/*
 * Declares the one call by which app code triggers in-app message campaigns by event name.
 */
package au.com.raltalin.mobilex.messages

/**
 * In-app messages: a campaign shows when its event is triggered.
 */
interface AppMessages {
    fun trigger(event: String)
}
