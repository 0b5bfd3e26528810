/*
 * Wraps a NotificationCompat.Builder so callers configure a notification through write-only
 * properties, each setter forwarding straight to the current builder, then create its channel,
 * build it and post it under the fixed id. Every property getter throws IllegalAccessException, so
 * values can be set but never read back. setChannel first deletes an existing channel whose
 * importance is not the default, then creates the channel if it is absent. build either finishes
 * the current builder or, given a config lambda, starts a fresh builder and runs the lambda
 * against this object before building.
 */
package au.com.raltalin.mobilex.android

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.media.app.NotificationCompat.MediaStyle
import au.com.raltalin.mobilex.foundation.utils.Manifest

class NotificationBuilder(private val id: Int, private val context: Context, channelId: String? = null) {

    /**
     * Derived from the app manifest: a bundle id of com.x and an app name of My App give
     * com.x.MyApp, since spaces are stripped from the name.
     */
    private val defaultChannelId: String by lazy {
        "${Manifest.bundleId}.${Manifest.appName.replace(" ", "")}"
    }

    // falls back to the app-derived id when no usable channel id is given
    private val channelId: String by lazy {
        channelId?.takeIf { it.isNotBlank() } ?: defaultChannelId
    }

    private val notificationManager by lazy { NotificationManagerCompat.from(context) }

    /**
     * Public and nullable: once set to null, every setter below does nothing and build returns
     * null unless a config lambda is passed. It uses the resolved channelId property, not the raw
     * constructor argument.
     */
    var builder: NotificationCompat.Builder? = NotificationCompat.Builder(context, this.channelId)

    /**
     * Like every property below, this is write-only: reading it throws IllegalAccessException, and
     * each assignment goes to builder at once, so a later assignment overwrites the earlier one.
     */
    var title: CharSequence?
        @Throws(IllegalAccessException::class)
        get() { throw IllegalAccessException(EXCEPTION_GET_METHOD) }
        set(value) { builder?.setContentTitle(value) }

    var text: CharSequence?
        @Throws(IllegalAccessException::class)
        get() { throw IllegalAccessException(EXCEPTION_GET_METHOD) }
        set(value) {
            builder?.setContentText(value)
        }

    var message: CharSequence?
        @Throws(IllegalAccessException::class)
        get() { throw IllegalAccessException(EXCEPTION_GET_METHOD) }
        set(value) {
            // Null or blank text is ignored and leaves any earlier style in place. message,
            // expandedIcon and mediaStyle all call setStyle, and the builder keeps a single style,
            // so whichever of them is assigned last wins.
            if (value != null && value.isNotBlank()) {
                builder?.setStyle(NotificationCompat.BigTextStyle().bigText(value))
            }
        }

    var onlyOnce: Boolean
        @Throws(IllegalAccessException::class)
        get() { throw IllegalAccessException(EXCEPTION_GET_METHOD) }
        set(value) {
            builder?.setOnlyAlertOnce(value)
        }

    var smallIcon: Int
        @Throws(IllegalAccessException::class)
        get() { throw IllegalAccessException(EXCEPTION_GET_METHOD) }
        set(value) {
            builder?.setSmallIcon(value)
        }

    var color: Int
        @Throws(IllegalAccessException::class)
        get() { throw IllegalAccessException(EXCEPTION_GET_METHOD) }
        set(value) {
            builder?.color = value
        }

    var largeIcon: Bitmap?
        @Throws(IllegalAccessException::class)
        get() { throw IllegalAccessException(EXCEPTION_GET_METHOD) }
        set(value) {
            if (value != null) {
                builder?.setLargeIcon(value)
            }
        }

    var expandedIcon: Bitmap?
        @Throws(IllegalAccessException::class)
        get() { throw IllegalAccessException(EXCEPTION_GET_METHOD) }
        set(value) {
            if (value != null) {
                builder?.setStyle(NotificationCompat.BigPictureStyle().bigPicture(value))
            }
        }

    var visibility: Int
        @Throws(IllegalAccessException::class)
        get() { throw IllegalAccessException(EXCEPTION_GET_METHOD) }
        set(value) {
            builder?.setVisibility(value)
        }

    var autoCancel: Boolean
        @Throws(IllegalAccessException::class)
        get() { throw IllegalAccessException(EXCEPTION_GET_METHOD) }
        set(value) {
            builder?.setAutoCancel(value)
        }

    var clickIntent: PendingIntent?
        @Throws(IllegalAccessException::class)
        get() { throw IllegalAccessException(EXCEPTION_GET_METHOD) }
        set(value) {
            if (value != null) {
                builder?.setContentIntent(value)
            }
        }

    var deleteIntent: PendingIntent?
        @Throws(IllegalAccessException::class)
        get() { throw IllegalAccessException(EXCEPTION_GET_METHOD) }
        set(value) {
            if (value != null) {
                builder?.setDeleteIntent(value)
            }
        }

    var mediaStyle: MediaStyle
        @Throws(IllegalAccessException::class)
        get() { throw IllegalAccessException(EXCEPTION_GET_METHOD) }
        set(value) {
            builder?.setStyle(value)
        }


    // add accrding to Android version
    fun setServiceBehavior(behaviour: Int) {
        // Below API 31 the requested behaviour is dropped without any error.
        if(Build.VERSION.SDK_INT >= 31) {
            builder?.setForegroundServiceBehavior(behaviour)
        }
    }

    fun setPriority(priority: Int) {
        builder?.priority = priority
    }

    /**
     * Resolves both string resources through context, then delegates to the String overload.
     */
    fun setChannel(nameRes: Int, descriptionRes: Int, silent: Boolean = false) {
        val name = context.getString(nameRes)
        val description = context.getString(descriptionRes)
        setChannel(name, description, silent)
    }

    fun setChannel(name: String, description: String, silent: Boolean = false) {
        // Runs before the existence check so that a channel with non-default importance is deleted
        // and then recreated below. A channel that already has default importance is kept as it
        // is, so a changed name, description or silent flag is not applied to it.
        handleChannelImportanceMigration(name)

        if (shouldCreateChannel().not()) return

        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val newChannel = NotificationChannel(channelId, name, importance).apply {
            this.description = description
            // Clearing the sound and its attributes makes the channel play no sound.
            if (silent) setSound(null, null)
        }

        notificationManager.createNotificationChannel(newChannel)
    }

    // 🔧 Helper 1 — Handle channel importance migration
    private fun handleChannelImportanceMigration(name: String) {
        // The check uses the channel id, so it finds the channel this builder posts to.
        if (channelExists(notificationManager, channelId).not()) return
        val existing = notificationManager.getNotificationChannel(channelId)
        if (existing == null || existing.importance != NotificationManager.IMPORTANCE_DEFAULT) {
            // Deletes the inspected channelId so it can be recreated.
            notificationManager.deleteNotificationChannel(channelId)
        }
    }

    /**
     * Removes the app-derived channel. When no usable custom id was passed, channelId is that same
     * id, so this deletes the channel this builder posts to.
     */
    fun clearOldChannelIfExists() {
        if (channelExists(notificationManager, defaultChannelId)) {
            notificationManager.deleteNotificationChannel(defaultChannelId)
        }
    }

    // 🔧 Helper 2 — Decide if channel should be created now
    private fun shouldCreateChannel(): Boolean {
        return channelExists(notificationManager, channelId).not()
    }

    // 🔧 Utility — Check if channel exists
    private fun channelExists(manager: NotificationManagerCompat, id: String): Boolean {
        return manager.getNotificationChannel(id) != null
    }

    /**
     * Returns this object for chaining; a null action is skipped.
     */
    fun addAction(action: NotificationCompat.Action?) = apply {
        if (action != null) builder?.addAction(action)
    }

    /**
     * With a config, everything set on the previous builder is discarded before config runs.
     * Without one, the current builder is built with every property assigned so far.
     */
    fun build(config: ((NotificationBuilder) -> Unit)? = null): Notification? {
        if (config != null) {
            // fresh builder with channelId
            builder = NotificationCompat.Builder(context, channelId)
            // apply caller configuration
            config(this)
        }
        return builder?.build()
    }

    fun notify(notification: Notification?) {
        if (notification != null) {
            // Posting again with the same id replaces the earlier notification instead of adding a
            // second one. A null notification, such as one from a null builder, is ignored.
            notificationManager.notify(id, notification)
        }
    }
}
