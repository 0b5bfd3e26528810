package au.com.raltalin.mobilex.news.firebase

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import au.com.raltalin.mobilex.android.NotificationBuilder
import au.com.raltalin.mobilex.android.putParams
import au.com.raltalin.mobilex.foundation.utils.Manifest
import au.com.raltalin.mobilex.foundation.utils.currentMillis
import au.com.raltalin.mobilex.messages.CloudMessages
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.extension.handleRemoteMessage
import au.com.raltalin.mobilex.news.extension.handleToken
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

private const val MESSAGING_NOTIFICATION = 46144

/**
 * CloudMessagingService is an implementation of a Firebase Cloud Messaging Service used to handle the extraction of
 * messages from Remote Messages, and handling Deeplinks.
 */
class CloudMessagingService : FirebaseMessagingService() {

    /**
     * Injection may yield null, in which case the token is not stored but handleToken is still
     * called.
     */
    private val cloudMessages: CloudMessages? by inject { parametersOf(this) }

    override fun onNewToken(token: String) {
        cloudMessages?.token = token
        handleToken(cloudMessages)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        val notification = remoteMessage.notification
        val data = remoteMessage.data
        val params = HashMap<String, Any>().also { map ->
            map.putAll(data)
            // Written after putAll, so this id replaces any data entry with the same key; a
            // missing id is stored as an empty string.
            map[Constants.GSM_ID] = remoteMessage.messageId ?: ""
        }

        if (notification == null) {
            // Data-only message without a notification payload
            handleRemoteMessage(params)
        } else {
            // A null or blank title falls back to the app name, so the notification never shows an
            // empty title.
            val title = notification.title?.takeIf { it.isNotBlank() } ?: getString(R.string.app_name)
            val text = notification.body.orEmpty()
            val image = notification.imageUrl?.toString()
            val cidSubgroup = data[Constants.CID_SUBGROUP_KEY]
            val handled = handleRemoteMessage(title, text, image, cidSubgroup, params)

            // When the extension reports the message as handled, no notification of our own is
            // posted.
            if (handled) {
                return
            }

            val clickAction = createClickPendingIntent(params)

            NotificationBuilder(id = MESSAGING_NOTIFICATION, context = this, channelId = Manifest.bundleId).apply {
                this.title = title
                this.text = text
                // The body is passed both as text and as message.
                message = text
                autoCancel = true
                smallIcon = R.drawable.ic_small_icon_push
                visibility = Notification.VISIBILITY_PUBLIC
                setChannel(name = getString(R.string.app_name), description = getString(R.string.app_name))
                clickIntent = clickAction
                notify(notification = build())
            }
        }
    }

    /**
     * Create the Pendingintent for the click action taken from tapping on the push notification.
     *
     * @param params the data to attach to the intent
     * @return the [PendingIntent]
     */
    private fun createClickPendingIntent(params: HashMap<String, Any>): PendingIntent {
        val intent = Intent(this, NotificationHandler::class.java).apply {
            action = getString(R.string.action_notification_click)
            putParams(params)
        }
        return PendingIntent.getBroadcast(
            this,
            (currentMillis / 1000).toInt(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT.orImmutableFlags()
        )
    }

    /**
     * Append to the given PendingIntent flags the [PendingIntent.FLAG_IMMUTABLE] value to make it
     * immutable.
     *
     * @receiver PendingIntent flags
     * @return the flags with [PendingIntent.FLAG_IMMUTABLE] set
     */
    private fun Int.orImmutableFlags(): Int {
        // Apps targeting Android 12 or later must declare mutability on every PendingIntent, so
        // immutable is always added.
        return this.or(PendingIntent.FLAG_IMMUTABLE)
    }

    private object Constants {
        const val GSM_ID = "google.message_id"
        const val CID_SUBGROUP_KEY = "analytics_cid_subgroup"
    }

}
