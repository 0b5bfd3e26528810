package au.com.raltalin.mobilex.analytics

import com.adobe.marketing.mobile.Identity

/**
 * Provides an abstract AEP SDK calling using ECID
 */

class AdobeEcidProviderImpl : AdobeEcidProvider {
    override fun getEcid(completion: (String) -> String) {
        // The ECID arrives by callback, and completion's return value is discarded.
        Identity.getExperienceCloudId {
            completion(it)
        }
    }
}
