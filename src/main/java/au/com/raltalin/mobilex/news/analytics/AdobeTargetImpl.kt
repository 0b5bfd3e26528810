/*
 * Implements AdobeTarget with the Adobe Optimize extension, turning each scope name into a
 * DecisionScope for both updating and fetching propositions.
 */
package au.com.raltalin.mobilex.news.analytics

import com.adobe.marketing.mobile.ExperienceEvent
import com.adobe.marketing.mobile.optimize.DecisionScope
import com.adobe.marketing.mobile.optimize.Offer
import com.adobe.marketing.mobile.optimize.Optimize

class AdobeTargetImpl: AdobeTarget {

    override fun getPropositions(
        scopeNames: List<String>,
        completion: (Map<String, List<String>>) -> Unit
    ) {
        // Every requested scope gets a key. A scope missing from the response maps to an empty
        // list; otherwise it maps to each offer's content in order, and each returned offer is
        // reported as displayed.
        val results = mutableMapOf<String, List<String>>()
        val scopes = scopeNames.map { DecisionScope(it) }
        Optimize.getPropositions(scopes) { propositions ->
            for (scope in scopes) {
                val scopedPropositions = propositions[scope]
                val offers = scopedPropositions?.offers ?: emptyList<Offer>()
                results[scope.name] = offers.map { it.content }
                offers.forEach {
                    it.displayed()
                }
            }
            completion(results)
        }
    }

    override fun updatePropositions(
        scopeNames: List<String>,
        xdmSchema: Map<String, Any>,
        data: Map<String, Any?>
    ) {
        val scopes = scopeNames.map { DecisionScope(it) }
        // Both maps pass through an ExperienceEvent builder and are read back from the built event
        // before being handed to Optimize.
        val experienceEvent = ExperienceEvent.Builder()
            .setXdmSchema(xdmSchema)
            .setData(data)
            .build()
        Optimize.updatePropositions(scopes, experienceEvent.xdmSchema, experienceEvent.data)

    }
}
