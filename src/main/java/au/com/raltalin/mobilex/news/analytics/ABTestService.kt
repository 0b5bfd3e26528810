/*
 * Wraps AdobeTarget calls for four fixed decision scopes. Each method first asks for propositions
 * to be updated for its own scope, then reads them back through getPropositions. The two getters
 * take the first string returned for their scope and deserialize it into a model. They pass null
 * to the callback when the scope has no entry or its list is empty. trackArticlePageView sends
 * page context with the update and ignores the reply, while getTestOffer only prints each key and
 * value.
 */
package au.com.raltalin.mobilex.news.analytics

import au.com.raltalin.mobilex.data.deserialize
import au.com.raltalin.mobilex.news.analytics.model.ABTestArticleData
import au.com.raltalin.mobilex.news.analytics.model.ABTestRecommendedSection
import au.com.raltalin.mobilex.news.analytics.model.ABTestSectionLimit
import kotlinx.serialization.serializer

class ABTestService(private val adobeTarget: AdobeTarget) {

    /**
     * Scope names sent to AdobeTarget; each one is also the key looked up in the map that
     * getPropositions returns.
     */
    private object Scopes {
        const val ARTICLE = "sbs_mobile_news_articlepage"
        const val TEST = "sbs_mobile_news_test"
        const val HOMEPAGE_SECTION_LIMIT = "sbs_mobile_news_homepage_section_limit"
        const val HOMEPAGE_RECOMMENDATIONS = "sbs_mobile_news_homepage_recommendations"
    }


    fun getSectionLimit(completion: (ABTestSectionLimit?) -> Unit) {
        adobeTarget.updatePropositions(
            scopeNames = listOf(Scopes.HOMEPAGE_SECTION_LIMIT),
        )
        // Only the first proposition string for the scope is used. With MockAdobeTargetImpl the
        // map is empty, so completion receives null.
        adobeTarget.getPropositions(
            scopeNames = listOf(Scopes.HOMEPAGE_SECTION_LIMIT)
        ) { propositions ->
            val limit = propositions[Scopes.HOMEPAGE_SECTION_LIMIT]
                ?.firstOrNull()
                ?.let {
                    it.deserialize<ABTestSectionLimit>(serializer())
                }
            completion(limit)
        }
    }

    fun getRecommendedSection(completion: (ABTestRecommendedSection?) -> Unit) {
        adobeTarget.updatePropositions(
            scopeNames = listOf(Scopes.HOMEPAGE_RECOMMENDATIONS),
        )
        adobeTarget.getPropositions(
            scopeNames = listOf(Scopes.HOMEPAGE_RECOMMENDATIONS)
        ) { propositions ->
            val recommendation = propositions[Scopes.HOMEPAGE_RECOMMENDATIONS]
                ?.firstOrNull()
                ?.let {
                    it.deserialize<ABTestRecommendedSection>(serializer())
                }
            completion(recommendation)
        }
    }
    /**
     * The article data is converted with toTargetData and sent together with the given XDM schema.
     * The empty callback means the returned propositions are discarded.
     */
    fun trackArticlePageView(xdmSchema: Map<String, Any>, data: ABTestArticleData) {
        adobeTarget.updatePropositions(
            scopeNames = listOf(Scopes.ARTICLE),
            xdmSchema = xdmSchema,
            data = data.toTargetData()
        )
        adobeTarget.getPropositions(scopeNames= listOf(Scopes.ARTICLE)) {
        }
    }

    fun getTestOffer() {
        adobeTarget.updatePropositions(scopeNames = listOf(Scopes.TEST))
        adobeTarget.getPropositions(scopeNames = listOf(Scopes.TEST)) { propositions ->
            for ((key, values) in propositions) {
                for (value in values) {
                    print("key: $key, value: $value")
                }
            }

        }
    }

}
