/*
 * Serializable container for recommended stories; a missing stories field decodes as an empty
 * list.
 */
package au.com.raltalin.mobilex.news.analytics.model

import kotlinx.serialization.Serializable

@Serializable
data class ABTestRecommendedSection(
    val stories: List<ABTestRecommendedStory> = emptyList(),
) {
    companion object {
        const val UUID = "/news/collection/mobile-recommendation"
    }
}
