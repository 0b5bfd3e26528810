package au.com.raltalin.mobilex.news.modules.accessibility.model

import au.com.raltalin.mobilex.saw.UiModel

/**
 * UI model for the preview of each font size preference in live.
 * @param name The name of the preview module.
 * @param topic The topic of the preview module.
 * @param title The title of the preview module.
 * @param body The body text of the preview module.
 * @param scale The preferred font scale.
 */
data class PreviewUiModel(
    val name: String,
    val topic: String,
    val title: String,
    val body: String,
    val scale: Float
) : UiModel(name)
