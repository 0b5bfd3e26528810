/*
 * Passes each triggered event name straight to the FirebaseInAppMessaging instance and keeps no
 * state of its own.
 */
package au.com.raltalin.mobilex.messages

import com.google.firebase.inappmessaging.FirebaseInAppMessaging

/**
 * AppMessages over Firebase In-App Messaging.
 */
class InAppMessages : AppMessages {

    override fun trigger(event: String) {
        FirebaseInAppMessaging.getInstance().triggerEvent(event)
    }
}
