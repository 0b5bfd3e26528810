/*
 * Fetches the Experience Cloud ID from the Adobe Identity extension and passes it straight to the
 * caller's completion.
 */
package au.com.raltalin.mobilex.news.analytics

import com.adobe.marketing.mobile.Identity

class AdobeEcidProviderImpl: AdobeEcidProvider {
    override  fun getEcid(completion: (String) -> String) {
        Identity.getExperienceCloudId {
            completion(it)
        }
    }
}
