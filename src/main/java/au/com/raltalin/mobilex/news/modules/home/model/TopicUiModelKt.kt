package au.com.raltalin.mobilex.news.modules.home.model

import au.com.raltalin.mobilex.repo.model.config.Topic

/**
 * Custom getter, so every access builds a new TopicUiModel.
 */
val Topic.toUiModel get() = TopicUiModel(
    uuid = uuid,
    title = name,
    _iconUrl = iconUrl
)
