/*
 * Returns an empty proposition map at once and ignores updates, so the ABTestService getters
 * complete with null.
 */
package au.com.raltalin.mobilex.news.analytics

class MockAdobeTargetImpl: AdobeTarget {

    override fun getPropositions(
        scopeNames: List<String>,
        completion: (Map<String, List<String>>) -> Unit
    ) {
        completion(emptyMap<String, List<String>>())
    }

    override fun updatePropositions(
        scopeNames: List<String>,
        xdmSchema: Map<String, Any>,
        data: Map<String, Any?>
    ) {

    }
}
