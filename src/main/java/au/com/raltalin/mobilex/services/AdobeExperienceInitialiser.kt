/*
 * Sets up the Adobe Mobile SDK. It attaches the Application when androidContext yields one, sets
 * logging and opt-in privacy, registers the extensions, then configures with the given app ID.
 */
package au.com.raltalin.mobilex.services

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

class AdobeExperienceInitialiser: AdobeExperience.Initialiser {
    private fun getApplication(): Application? =
        androidContext?.applicationContext as? Application

    override fun initialise(appId: String, isDebug: Boolean) {
        // Skipped when androidContext is null or not an Application, so no Application is passed
        // from here.
        getApplication()?.let {
            MobileCore.setApplication(it)
        }
        MobileCore.setLogLevel(if (isDebug) LoggingMode.DEBUG else LoggingMode.WARNING)
        MobileCore.setPrivacyStatus(MobilePrivacyStatus.OPT_IN)

        // The edge Identity and the core Identity both register; the core one is fully qualified
        // because its simple name clashes with the import.
        MobileCore.registerExtensions(listOf(
            Assurance.EXTENSION,
            Consent.EXTENSION,
            Edge.EXTENSION,
            Identity.EXTENSION,
            com.adobe.marketing.mobile.Identity.EXTENSION,
            Lifecycle.EXTENSION,
            Optimize.EXTENSION,
            UserProfile.EXTENSION,
            Signal.EXTENSION,
            Media.EXTENSION,
        )) {
            // Runs in the registration callback, so configuration starts only after the extensions
            // are registered.
            MobileCore.configureWithAppID(appId)
        }
    }
}
