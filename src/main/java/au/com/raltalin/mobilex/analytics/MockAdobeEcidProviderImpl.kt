package au.com.raltalin.mobilex.analytics

/**
 * Provides an abstract AEP SDK calling using ECID
 */

class MockAdobeEcidProviderImpl : AdobeEcidProvider {
    override fun getEcid(completion: (String) -> String) {
        // Calls completion synchronously with a fixed ECID and makes no Adobe SDK call.
        completion("000")
    }
}
