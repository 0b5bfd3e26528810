package au.com.raltalin.mobilex.news.modules.articles.model

import au.com.raltalin.mobilex.news.modules.home.model.StoryUiModel

// convenience type, index of recommendation, title given, stories
data class RecommendationDetails(
    val index: Int,
    val title: String,
    val uiModels: List<StoryUiModel>,
    val fromCache: Boolean,
    val tntId: String?
)
