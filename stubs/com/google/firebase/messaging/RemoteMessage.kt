// Stand-in for Firebase Cloud Messaging's RemoteMessage (com.google.firebase:firebase-messaging):
// read from the message extras as FCM delivers them ("gcm.notification.*" for the notification,
// "google.message_id", every other non-"google."/"gcm." key as data).
package com.google.firebase.messaging

import android.net.Uri
import android.os.Bundle

class RemoteMessage(private val extras: Bundle) {

    /**
     * Only title, body and image; FCM's Notification also carries the channel, icon, click action
     * and more.
     */
    class Notification internal constructor(val title: String?, val body: String?, val imageUrl: Uri?)

    val messageId: String?
        get() = extras.getString("google.message_id") ?: extras.getString("message_id")

    val data: Map<String, String>
        get() = extras.keySet()
            .filterNot { it.startsWith("google.") || it.startsWith("gcm.") || it == "from" || it == "message_id" }
            .mapNotNull { key -> extras.getString(key)?.let { key to it } }
            .toMap()

    /**
     * Null for a data-only message.
     */
    val notification: Notification?
        get() {
            val title = extras.getString("gcm.notification.title")
            val body = extras.getString("gcm.notification.body")
            val image = extras.getString("gcm.notification.image")
            if (title == null && body == null && image == null) return null
            return Notification(title, body, image?.let { Uri.parse(it) })
        }
}
