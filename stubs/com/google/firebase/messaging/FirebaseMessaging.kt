// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging): the registration
// token and topic subscriptions. There is no FCM server here: the token is made on this device once
// per process, and the subscribed topics are kept in this process. Results come as the Play services
// Task (com.google.android.gms.tasks, the real served package).
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {

    private val registration by lazy { UUID.randomUUID().toString().replace("-", "") }

    private val topics = mutableSetOf<String>()

    /**
     * Already complete; FCM's token task may wait for registration with its servers.
     */
    val token: Task<String>
        get() = Tasks.forResult(registration)

    /**
     * Fails for a name FCM would refuse (letters, digits and -_.~% only, at most 900).
     */
    fun subscribeToTopic(topic: String): Task<Void?> = change(topic) { topics.add(it) }

    fun unsubscribeFromTopic(topic: String): Task<Void?> = change(topic) { topics.remove(it) }

    private fun change(topic: String, update: (String) -> Unit): Task<Void?> {
        val name = topic.removePrefix("/topics/")
        if (!name.matches(Regex("[a-zA-Z0-9-_.~%]{1,900}"))) {
            return Tasks.forException(IllegalArgumentException("Invalid topic name: $topic"))
        }
        synchronized(topics) { update(name) }
        // Completes at once; FCM's completes once its server makes the change.
        return Tasks.forResult(null)
    }

    companion object {
        private val shared by lazy { FirebaseMessaging() }

        @JvmStatic
        fun getInstance() = shared
    }
}
