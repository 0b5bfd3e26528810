/*
 * Declares the push-messaging contract: the token is a readable and writable property, and
 * registration and topic changes report their outcome later through callbacks.
 */
package au.com.raltalin.mobilex.messages

/**
 * Push messaging: the device's token and the topics it is subscribed to.
 */
interface CloudMessages {

    var token: String?

    /**
     * Registers for pushes; the callback gets the token, or null when there is none.
     */
    fun register(callback: (String?) -> Unit)

    /**
     * The completion gets null (or blank) on success, else the error.
     */
    fun subscribe(topic: String, completion: (String?) -> Unit = {})

    /**
     * Reports like subscribe: null on success, otherwise the error text.
     */
    fun unsubscribe(topic: String, completion: (String?) -> Unit = {})
}
