/*
 * Bridges CloudMessages to FirebaseMessaging. register asks Firebase for the token, stores it in
 * UserData through the token property, and then passes it to the callback. Topic changes wrap the
 * Firebase tasks, so the completion gets null on success or an error text.
 */
package au.com.raltalin.mobilex.messages

import au.com.raltalin.mobilex.data.Keys
import au.com.raltalin.mobilex.userdata.UserData
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging

/**
 * CloudMessages over Firebase Cloud Messaging. The token is kept in the shared user data, where
 * analytics reads it.
 */
class FirebaseCloudMessages : CloudMessages {

    /**
     * Looked up on every access rather than held, so each call goes to the FirebaseMessaging
     * instance current at that time.
     */
    private val messaging get() = FirebaseMessaging.getInstance()

    /**
     * A blank stored string reads as null, and writing null or blank deletes the key rather than
     * storing an empty value, so the getter and setter agree.
     */
    override var token: String?
        get() = UserData.shared.getString(Keys.PushToken).ifBlank { null }
        set(value) {
            if (value.isNullOrBlank()) UserData.shared.delete(Keys.PushToken) else UserData.shared.setString(value, Keys.PushToken)
        }

    override fun register(callback: (String?) -> Unit) {
        messaging.token.addOnCompleteListener {
            // The token is stored before the callback runs, so the callback can already read it
            // through the token property.
            if (it.isSuccessful) token = it.result
            // A failed task gives the callback null and leaves the stored token unchanged.
            callback(if (it.isSuccessful) it.result else null)
        }
    }

    override fun subscribe(topic: String, completion: (String?) -> Unit) =
        messaging.subscribeToTopic(topic).complete(completion)

    override fun unsubscribe(topic: String, completion: (String?) -> Unit) =
        messaging.unsubscribeFromTopic(topic).complete(completion)

    private fun Task<*>.complete(completion: (String?) -> Unit) {
        // A failure with no exception message still reports the text failed, so a failure never
        // arrives as null.
        addOnCompleteListener { completion(if (it.isSuccessful) null else it.exception?.message ?: "failed") }
    }
}
