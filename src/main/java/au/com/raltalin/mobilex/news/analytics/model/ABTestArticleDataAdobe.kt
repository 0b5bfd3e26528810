/*
 * Middle layer that nests the target fields under a "target" key.
 */
package au.com.raltalin.mobilex.news.analytics.model

import kotlinx.serialization.Serializable

@Serializable
data class ABTestArticleDataAdobe(
    private val target: ABTestArticleDataTarget
)
