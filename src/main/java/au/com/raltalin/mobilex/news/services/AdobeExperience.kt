/*
 * Starts the Adobe mobile SDK. It binds the application, sets the log level and opt-in privacy,
 * then registers the extension set. Only when registration calls back does it configure the SDK
 * with the app ID for the dev or prod environment.
 */
package au.com.raltalin.mobilex.news.services

import android.app.Application
import au.com.raltalin.mobilex.foundation.utils.androidContext
import com.adobe.marketing.mobile.Assurance
import com.adobe.marketing.mobile.Edge
import com.adobe.marketing.mobile.Lifecycle
import com.adobe.marketing.mobile.LoggingMode
import com.adobe.marketing.mobile.Media
import com.adobe.marketing.mobile.MobileCore
import com.adobe.marketing.mobile.MobilePrivacyStatus
import com.adobe.marketing.mobile.Signal
import com.adobe.marketing.mobile.UserProfile
import com.adobe.marketing.mobile.edge.consent.Consent
import com.adobe.marketing.mobile.edge.identity.Identity
import com.adobe.marketing.mobile.optimize.Optimize

class AdobeExperience {
    companion object {

        fun initialise(isDev: Boolean, isDebug: Boolean = false) {
            // Without an Android context the application is not set, but the rest of setup still
            // runs.
            application?.let { MobileCore.setApplication(it) }
            MobileCore.setLogLevel(if (isDebug) LoggingMode.DEBUG else LoggingMode.WARNING)
            MobileCore.setPrivacyStatus(MobilePrivacyStatus.OPT_IN)
            // Both the Edge Identity extension and the core Identity extension are registered; the
            // fully qualified name separates the core one from the imported one.
            MobileCore.registerExtensions(
                listOf(
                    Assurance.EXTENSION,
                    Consent.EXTENSION,
                    Edge.EXTENSION,
                    Identity.EXTENSION,
                    com.adobe.marketing.mobile.Identity.EXTENSION,
                    Lifecycle.EXTENSION,
                    Optimize.EXTENSION,
                    UserProfile.EXTENSION,
                    Signal.EXTENSION,
                    Media.EXTENSION
                )
            ) {
                // This runs in the registration callback, so the app ID is applied only after the
                // extensions are registered.
                val appID = AdobeExperienceConfig.appID(getEnvironment(isDev))
                MobileCore.configureWithAppID(appID)
            }
        }

        // use DEV and PROD constants to switch between dev and prod configuration
        private fun getEnvironment(isDev: Boolean) =
            if (isDev) AdobeExperienceConfig.Endpoint.DEV
            else AdobeExperienceConfig.Endpoint.PROD

        /**
         * Evaluated on every access. It is null when there is no context or when its application
         * context is not an Application.
         */
        private val application: Application?
            get() = androidContext?.applicationContext as? Application
    }
}
