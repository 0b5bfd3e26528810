// Stand-in for the Adobe Experience Platform Mobile SDK core (com.adobe.marketing.mobile:core, not
// served): MobileCore with its settings, the extension base class, the callback type and the core
// extensions the app registers. No Adobe server is reached: what would be sent is logged.
package com.adobe.marketing.mobile

import android.app.Application
import android.util.Log
import java.util.UUID

fun interface AdobeCallback<T> {
    fun call(value: T)
}

/**
 * What MobileCore.registerExtensions takes: each extension's class.
 */
abstract class Extension

enum class LoggingMode { ERROR, WARNING, DEBUG, VERBOSE }

enum class MobilePrivacyStatus { OPT_IN, OPT_OUT, UNKNOWN }

object MobileCore {

    private var application: Application? = null
    private var logLevel = LoggingMode.ERROR
    private var privacyStatus = MobilePrivacyStatus.UNKNOWN
    private var appId: String? = null
    private var advertisingIdentifier: String? = null
    private val extensions = mutableSetOf<Class<out Extension>>()

    @JvmStatic
    fun setApplication(application: Application) {
        this.application = application
    }

    @JvmStatic
    fun setLogLevel(mode: LoggingMode) {
        logLevel = mode
    }

    @JvmStatic
    fun setPrivacyStatus(status: MobilePrivacyStatus) {
        privacyStatus = status
    }

    /**
     * Registers the extensions, then calls back once they are all in.
     */
    @JvmStatic
    fun registerExtensions(extensions: List<Class<out Extension>>, completion: AdobeCallback<Any?>?) {
        synchronized(this.extensions) { this.extensions.addAll(extensions) }
        // The completion runs at once on the calling thread, while the real SDK registers
        // extensions in the background and calls back when done.
        completion?.call(null)
    }

    @JvmStatic
    fun configureWithAppID(appId: String) {
        // The ID is only stored here, while the real SDK downloads the remote configuration for
        // this app ID.
        this.appId = appId
    }

    @JvmStatic
    fun lifecycleStart(additionalContextData: Map<String, String>?) {
        log(Lifecycle.EXTENSION, "lifecycle start for $appId ${additionalContextData.orEmpty()}")
    }

    @JvmStatic
    fun lifecyclePause() {
        log(Lifecycle.EXTENSION, "lifecycle pause")
    }

    @JvmStatic
    fun setAdvertisingIdentifier(advertisingIdentifier: String?) {
        this.advertisingIdentifier = advertisingIdentifier
    }

    /**
     * An extension acts only once registered, and only for an opted-in user; the log shows what it
     * would send when the level is DEBUG or VERBOSE. False when it does not act.
     */
    internal fun log(extension: Class<out Extension>, message: String): Boolean {
        if (privacyStatus != MobilePrivacyStatus.OPT_IN || synchronized(extensions) { extension !in extensions }) return false
        if (logLevel == LoggingMode.DEBUG || logLevel == LoggingMode.VERBOSE) {
            Log.d("AdobeStandIn", "${extension.simpleName}: $message (app ${application?.packageName}, ad id $advertisingIdentifier)")
        }
        return true
    }
}

class VisitorID {
    enum class AuthenticationState { UNKNOWN, AUTHENTICATED, LOGGED_OUT }
}

/**
 * The core identity extension: the Experience Cloud ID is made on this device, once per process.
 */
class Identity private constructor() : Extension() {
    companion object {
        @JvmField
        val EXTENSION: Class<out Extension> = Identity::class.java

        /**
         * The real SDK keeps the ECID across launches, but this one is new in each process.
         */
        private val ecid by lazy { UUID.randomUUID().toString().replace("-", "") }

        @JvmStatic
        fun getExperienceCloudId(callback: AdobeCallback<String>) {
            callback.call(ecid)
        }

        @JvmStatic
        fun syncIdentifiers(identifiers: Map<String, String>, state: VisitorID.AuthenticationState) {
            MobileCore.log(EXTENSION, "sync $identifiers as $state for $ecid")
        }
    }
}

class Lifecycle private constructor() : Extension() {
    companion object {
        @JvmField
        val EXTENSION: Class<out Extension> = Lifecycle::class.java
    }
}

class Signal private constructor() : Extension() {
    companion object {
        @JvmField
        val EXTENSION: Class<out Extension> = Signal::class.java
    }
}

class UserProfile private constructor() : Extension() {
    companion object {
        @JvmField
        val EXTENSION: Class<out Extension> = UserProfile::class.java
    }
}

class Media private constructor() : Extension() {
    companion object {
        @JvmField
        val EXTENSION: Class<out Extension> = Media::class.java
    }
}

class Assurance private constructor() : Extension() {
    companion object {
        @JvmField
        val EXTENSION: Class<out Extension> = Assurance::class.java
    }
}
