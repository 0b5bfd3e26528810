/*
 * Builds and launches a system share sheet. The nested Builder collects an optional title,
 * message, subject, MIME type, extras bundle and PendingIntent factory, and build copies them into
 * a SocialUtils instance. share then composes an ACTION_SEND intent, wraps it in a chooser and
 * starts it from the context. The context is held only weakly, so this object does not keep it
 * alive.
 */
package au.com.raltalin.mobilex.android

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import java.lang.ref.WeakReference

class SocialUtils private constructor(
    original: Context?,
    private val title: String?,
    private val message: String?,
    private val subject: String?,
    private val contentType: String,
    private val pendingIntent: (() -> PendingIntent?)?,
    private val bundle: Bundle?
) {

    /**
     * Null when no context was given. share then does nothing, as it also does once the context
     * has been garbage collected.
     */
    private val retain = original?.let { WeakReference(it) }

    fun share() {
        val context = retain?.get() ?: return
        val intent = compose(Intent(Intent.ACTION_SEND))
        // The factory runs on each share call, not at build time. Its IntentSender lets the system
        // report which target the user picked; with no factory, receiver is null and the chooser
        // has no callback.
        val receiver = pendingIntent?.invoke()?.intentSender
        // A null title leaves the chooser with the system's default heading.
        val chooser = Intent.createChooser(intent, null, receiver)
        // The bundle's keys are package names, and each one's extras override the shared intent's
        // extras for that target.
        bundle?.let { chooser.putExtra(Intent.EXTRA_REPLACEMENT_EXTRAS, it) }
        ContextCompat.startActivity(context, chooser, null)
    }
    
    /**
     * Null or blank text fields are left out rather than sent empty. The type is always set, and
     * it is text/plain unless setType changed it.
     */
    private fun compose(intent: Intent): Intent {
        if (title != null && title.isNotBlank()) intent.putExtra(Intent.EXTRA_TITLE, title)
        if (message != null && message.isNotBlank()) intent.putExtra(Intent.EXTRA_TEXT, message)
        if (subject != null && subject.isNotBlank()) intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.type = contentType
        return intent
    }

    /**
     * Each setter returns the same Builder for chaining. A null context passes through build and
     * gives an instance whose share does nothing.
     */
    class Builder(private val context: Context?) {

        private var title: String? = null
        private var message: String? = null
        private var subject: String? = null
        private var type: String = "text/plain"
        private var pendingIntent: (() -> PendingIntent?)? = null
        private var bundle: Bundle? = null
        
        fun setTitle(title: String?): Builder {
            this.title = title
            return this
        }

        fun setMessage(message: String?): Builder {
            this.message = message
            return this
        }

        fun setSubject(subject: String?): Builder {
            this.subject = subject
            return this
        }

        fun setBundle(bundle: Bundle?): Builder {
            this.bundle = bundle
            return this
        }

        // Setter for the callback (optional)
        fun setIntent(receiver: (() -> PendingIntent?)?): Builder {
            this.pendingIntent = receiver
            return this
        }
        
        fun setType(type: String): Builder {
            this.type = type
            return this
        }

        fun build(): SocialUtils {
            return SocialUtils(
                original = context,
                title = title,
                message = message,
                subject = subject,
                contentType = type,
                pendingIntent = pendingIntent,
                bundle = bundle
            )
        }
    }
}
