package au.com.raltalin.mobilex.analytics

/**
 * Provides an abstract AEP SDK calling using ECID
 */

interface AdobeEcidProvider {
    /**
     * Delivers the ECID through completion; both implementations here ignore its String return
     * value.
     */
    fun getEcid(completion: (String) -> String)
}
