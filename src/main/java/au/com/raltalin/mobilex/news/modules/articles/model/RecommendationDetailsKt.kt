/*
 * Converts a repository recommendation into RecommendationDetails for a given index. A null title
 * becomes an empty string, and null stories become an empty list. Each story is mapped with
 * UiStyle.Story.
 */
package au.com.raltalin.mobilex.news.modules.articles.model

import au.com.raltalin.mobilex.news.modules.home.model.UiStyle
import au.com.raltalin.mobilex.news.modules.home.model.toUiModel
import au.com.raltalin.mobilex.repo.model.article.Recommendation

fun Recommendation.getDetails(atIndex: Int, fromCache: Boolean): RecommendationDetails =
    RecommendationDetails(
        index = atIndex,
        title = title ?: "",
        uiModels = stories?.map {
            it.toUiModel(
                style = UiStyle.Story
            )
        } ?: listOf(),
        fromCache = fromCache,
        tntId = tntaId
    )
