/*
 * Always passes one fixed ID string to completion, without contacting Adobe.
 */
package au.com.raltalin.mobilex.news.analytics

class MockAdobeEcidProviderImpl: AdobeEcidProvider {
    override fun getEcid(completion: (String) -> String) {
        completion("000")
    }
}
