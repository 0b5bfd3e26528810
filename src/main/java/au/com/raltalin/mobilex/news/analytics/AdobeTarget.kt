/*
 * Declares the calls that fetch and refresh decisions per scope. Fetched results arrive later in
 * the completion, as a map from scope name to its offers.
 */
package au.com.raltalin.mobilex.news.analytics

/**
 * Adobe Target decisions: the offers of each scope by name.
 */
interface AdobeTarget {

    fun getPropositions(scopeNames: List<String>, completion: (Map<String, List<String>>) -> Unit)

    fun updatePropositions(
        scopeNames: List<String>,
        xdmSchema: Map<String, Any> = emptyMap(),
        data: Map<String, Any?> = emptyMap()
    )
}
