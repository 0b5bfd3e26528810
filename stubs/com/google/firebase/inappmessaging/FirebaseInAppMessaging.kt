// Stand-in for Firebase In-App Messaging (com.google.firebase:firebase-inappmessaging-display):
// campaigns come from the Firebase console, which is not reachable here, so no campaign is loaded and
// a triggered event shows nothing; the trigger is logged.
package com.google.firebase.inappmessaging

import android.util.Log

class FirebaseInAppMessaging private constructor() {

    fun triggerEvent(eventName: String) {
        Log.d("InAppMessagingStandIn", "event $eventName: no campaigns loaded")
    }

    companion object {
        private val shared by lazy { FirebaseInAppMessaging() }

        @JvmStatic
        fun getInstance() = shared
    }
}
