// Stand-in for the Adobe Mobile SDK v4 (com.adobe.mobile:adobeMobileLibrary, not on this build's
// class path): Config, Analytics, Visitor and their types, with the calls the app makes. No Adobe
// server is reached: while the user is opted in, what would be sent is logged.
package com.adobe.mobile

import android.content.Context
import android.net.Uri
import android.util.Log
import java.util.UUID
import java.util.concurrent.Callable
import kotlin.concurrent.thread

enum class MobilePrivacyStatus {
    MOBILE_PRIVACY_STATUS_OPT_IN,
    MOBILE_PRIVACY_STATUS_OPT_OUT,
    MOBILE_PRIVACY_STATUS_UNKNOWN,
}

object Config {

    private var context: Context? = null
    private var debugLogging = false
    private var privacyStatus = MobilePrivacyStatus.MOBILE_PRIVACY_STATUS_UNKNOWN
    private var lifecycle = false
    @Volatile
    private var advertisingIdentifier: String? = null

    @JvmStatic
    fun setContext(context: Context?) {
        this.context = context?.applicationContext ?: context
    }

    @JvmStatic
    fun setDebugLogging(debug: Boolean) {
        debugLogging = debug
    }

    @JvmStatic
    fun setPrivacyStatus(status: MobilePrivacyStatus) {
        privacyStatus = status
    }

    @JvmStatic
    fun trackAdobeDeepLink(uri: Uri) {
        send("deep link $uri")
    }

    @JvmStatic
    fun collectLifecycleData() {
        lifecycle = true
        send("lifecycle start")
    }

    @JvmStatic
    fun pauseCollectingLifecycleData() {
        lifecycle = false
        send("lifecycle pause")
    }

    /**
     * The task runs off the caller's thread; its result becomes the advertising identifier.
     */
    @JvmStatic
    fun submitAdvertisingIdentifierTask(task: Callable<String>) {
        thread { advertisingIdentifier = runCatching { task.call() }.getOrNull() }
    }

    internal fun send(hit: String) {
        // Hits under UNKNOWN are dropped here, while the v4 SDK holds them until opt-in when
        // offline tracking is enabled.
        if (privacyStatus == MobilePrivacyStatus.MOBILE_PRIVACY_STATUS_OPT_IN && debugLogging) {
            Log.d("AdobeMobileStandIn", "$hit (app ${context?.packageName}, ad id $advertisingIdentifier)")
        }
    }
}

object Analytics {

    @JvmStatic
    fun trackState(state: String, contextData: Map<String, Any?>?) = Config.send("state $state $contextData")

    @JvmStatic
    fun trackAction(action: String, contextData: Map<String, Any?>?) = Config.send("action $action $contextData")
}

class VisitorID {
    enum class VisitorIDAuthenticationState {
        VISITOR_ID_AUTHENTICATION_STATE_UNKNOWN,
        VISITOR_ID_AUTHENTICATION_STATE_AUTHENTICATED,
        VISITOR_ID_AUTHENTICATION_STATE_LOGGED_OUT,
    }
}

object Visitor {

    /**
     * The v4 SDK keeps this ID across launches, but here a new one is made in each process.
     */
    private val cloudId by lazy { UUID.randomUUID().toString().replace("-", "") }

    /**
     * Made on this device, once per process.
     */
    @JvmStatic
    fun getMarketingCloudId(): String = cloudId

    @JvmStatic
    fun syncIdentifiers(identifiers: Map<String, String>, state: VisitorID.VisitorIDAuthenticationState) {
        Config.send("sync $identifiers as $state for $cloudId")
    }
}
